/*
 * A white notice editor with a vertical container holding a multi-line emoji-capable text field
 * and an emoji icon below it at the bottom right, inside a KeyboardLayout that reports keyboard
 * changes to the given listener. The view watches its own text and rolls back any edit that would
 * pass maxLength, and insertText applies the same limit to text added at the cursor. Icon clicks
 * go to an optional OnEmojiClickListener, and callers can show or hide the keyboard, delete one
 * character, or read and replace the text.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.notice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.KeyboardUtils;
import app.util.ViewUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.chat.input.emoji.EmojiEditText;
import com.elverix.widget.widget.KeyboardLayout;

public class NoticeInputView2 extends KeyboardLayout implements TextWatcher {

    private LinearLayout container;
    private EmojiEditText inputEdit;
    private ImageView emojiIcon;
    /**
     * Text as of the last accepted change; onTextChanged uses it both to compute the new length
     * and to restore the field when the limit is passed.
     */
    private String lastText = "";
    private int maxLength = Integer.MAX_VALUE;

    private OnEmojiClickListener callback;

    public NoticeInputView2(Context context, KeyboardListener listener) {
        super(context);
        setBackgroundColor(Color.WHITE);
        // The container must exist before the two init calls that add children to it, and the
        // input is added before the icon so the icon sits below it.
        initContainer();
        initInputEdit();
        initEmojiIcon();
        setKeyboardListener(listener);
    }

    private void initContainer() {
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    private void initEmojiIcon() {
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(ThemeTokens.dimen30dp,
                ThemeTokens.dimen24dp);
        emojiIcon = new ImageView(getContext());
        emojiIcon.setImageResource(R.drawable.emoji_icon);
        emojiIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iconLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        iconLp.bottomMargin = ThemeTokens.dimen8dp;
        iconLp.rightMargin = ThemeTokens.dimen16dp;
        container.addView(emojiIcon, iconLp);
        ViewUtils.expandClickAreaAll(emojiIcon, ThemeTokens.dimen16dp);
        emojiIcon.setOnClickListener(v -> {
            if (callback != null) {
                callback.onEmojiClick();
            }
        });
    }

    @SuppressLint("RtlHardcoded")
    private void initInputEdit() {
        inputEdit = new EmojiEditText(getContext());
        inputEdit.setPadding(ThemeTokens.dimen16dp, ThemeTokens.dimen16dp, ThemeTokens.dimen16dp,
                ThemeTokens.dimen10dp);
        inputEdit.setBackground(null);
        inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        inputEdit.setGravity(Gravity.LEFT | Gravity.TOP);
        inputEdit.setTextColor(ThemeTokens.color3C3C3C);
        inputEdit.setMinLines(3);
        inputEdit.setMaxLines(10);
        inputEdit.addTextChangedListener(this);
        LinearLayout.LayoutParams inputLp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.addView(inputEdit, inputLp);
        inputEdit.setHint("What's new");
    }

    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(inputEdit, getContext());
        // Focus is cleared in a posted runnable, so it runs after the current message on the UI
        // thread and not inside the hide call.
        post(() -> inputEdit.clearFocus());
    }

    public void showKeyboard() {
        KeyboardUtils.showKeyboard(inputEdit, getContext());
        post(() -> inputEdit.requestFocus());
    }

    public void deleteLastChar() {
        KeyEvent deleteKey = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        // Sends a single DEL key-down, like a backspace press, so the edit removes the character
        // before the cursor through its normal key handling.
        inputEdit.dispatchKeyEvent(deleteKey);
    }

    public String getInputText() {
        return inputEdit.getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // New length is the old length minus the replaced chars plus the inserted chars; e.g.
        // lastText "abcd" with maxLength 5 and a paste of "xy" at the end gives 2 + 4 - 0 = 6, so
        // the edit is undone.
        int curLen = count + lastText.length() - before;
        // Restore the previous text when the change would exceed the max length
        if (curLen > maxLength) {
            // The watcher is removed while restoring so setText does not re-enter this method,
            // then added back; the cursor goes to the end of the restored text.
            inputEdit.removeTextChangedListener(this);
            inputEdit.setText(lastText);
            inputEdit.setSelection(inputEdit.length());
            inputEdit.addTextChangedListener(this);
        }
        // Runs on both paths, so after a rollback lastText holds the restored text.
        lastText = inputEdit.getText().toString();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public interface OnEmojiClickListener {

        void onEmojiClick();
    }

    public void setCallback(OnEmojiClickListener callback) {
        this.callback = callback;
    }

    public void setInputIcon(int imgResId) {
        emojiIcon.setImageResource(imgResId);
    }

    public void setInputText(String text) {
        inputEdit.setText(text);
        // The cursor moves to the end only when the text is non-empty and fits in maxLength;
        // otherwise it stays where setText left it.
        if (!TextUtils.isEmpty(text) && text.length() <= maxLength) {
            inputEdit.setSelection(text.length());
        }
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        // Stored for onTextChanged and insertText, and also handed to the edit itself.
        inputEdit.setMaxLength(maxLength);
    }

    public void addInputWatcher(TextWatcher watcher) {
        inputEdit.addTextChangedListener(watcher);
    }

    public void insertText(String string) {
        // Rejects the whole string, not a truncated part, when the total would pass maxLength.
        int curLen = inputEdit.length() + string.length();
        if (curLen > maxLength) {
            return;
        }
        int selection = inputEdit.getSelectionStart();
        StringBuilder builder = new StringBuilder(inputEdit.getText().toString());
        // Inserts at the selection start and puts the cursor after the new text; e.g. "hello" with
        // the cursor at 2 and "XY" becomes "heXYllo" with the cursor at 4.
        builder.insert(selection, string);
        inputEdit.setText(builder.toString());
        inputEdit.setSelection(selection + string.length());
    }

}
