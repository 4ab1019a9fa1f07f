/*
 * Builds the chat input row: an emoji/keyboard toggle button, a text field of up to five lines and
 * a send button, left to right in a horizontal layout. Subclasses supply the three icons, and taps
 * go to an InputBarListener; send passes the typed text only when it is not blank. Callers also
 * use it to show or hide the soft keyboard, swap the toggle icon, and edit the field by inserting
 * text at the cursor or sending a backspace.
 */
package com.elverix.aajachat.chat.input;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.KeyboardUtils;
import app.util.ViewUtils;

import com.aajachat.R;
import com.elverix.aajachat.chat.util.ChatInputUtils;
import com.elverix.aajachat.chat.input.emoji.EmojiEditText;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.widget.widget.ClickImageView;

public abstract class InputBarView extends FrameLayout {
    protected InputBarListener listener;
    protected LinearLayout rowLayout;
    protected ImageView sendButton;
    protected EmojiEditText inputField;
    protected ImageView emojiButton;

    public InputBarView(Context context, InputBarListener listener) {
        super(context);
        this.listener = listener;
        // Builds the child views right away, so the subclass icon getters run during construction.
        initViews();
    }

    private void addRowLayout() {
        rowLayout = new LinearLayout(getContext());
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rowLayout, lp);
    }

    private void initEmojiButton() {

        emojiButton = new ClickImageView(getContext());
        emojiButton.setImageResource(getEmojiIconRes());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ThemeTokens.dimen24dp,
                ThemeTokens.dimen24dp);
        lp.bottomMargin = lp.leftMargin = lp.rightMargin = lp.topMargin = ThemeTokens.dimen12dp;
        rowLayout.addView(emojiButton, lp);
        emojiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onEmojiIconClick();
            }
        });
    }

    protected abstract int getEmojiIconRes();

    private void initSendButton() {
        sendButton = new ClickImageView(getContext());
        sendButton.setImageResource(getSendIconRes());
        sendButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ThemeTokens.dimen24dp,
                ThemeTokens.dimen24dp);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.leftMargin = lp.rightMargin = ThemeTokens.dimen8dp;
        rowLayout.addView(sendButton, lp);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String inputWord = inputField.getText().toString();

                // Blank means only spaces and newlines, and such input stays in the field with
                // nothing sent. Otherwise the field is cleared and the hint reset before the
                // untrimmed text goes to the listener.
                if (ChatInputUtils.isBlank(inputWord)) {
                    return;
                }
                inputField.setText("");
                inputField.setHint(R.string.moment_comment_hint);
                listener.onSend(inputWord);
            }
        });
        ViewUtils.expandClickAreaAll(sendButton, ThemeTokens.dimen16dp);
    }

    protected abstract int getSendIconRes();

    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(inputField, getContext());
        // Focus is cleared on a later pass of the UI thread, after the hide request has been
        // issued.
        post(new Runnable() {
            @Override
            public void run() {
                inputField.clearFocus();
            }
        });
    }

    protected void initInputField() {
        inputField = new EmojiEditText(getContext());

        inputField.setPadding(ThemeTokens.dimen8dp, ThemeTokens.dimen8dp,
                ThemeTokens.dimen8dp, ThemeTokens.dimen8dp);
        inputField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        inputField.setMaxLines(5);
        inputField.setGravity(android.view.Gravity.CENTER_VERTICAL);
        inputField.setBackground(TagStyles.leftRightGradient(
                new int[]{Color.WHITE, Color.WHITE}, ThemeTokens.dimen4dp));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);

        lp.topMargin = lp.bottomMargin = ThemeTokens.dimen6dp;
        // Width 0 with weight 1 lets the field take all the space the two buttons leave.
        lp.weight = 1;
        rowLayout.addView(inputField, lp);
        TagStyles.setCursorDrawable(inputField);
    }

    protected void initViews() {
        setBackgroundColor(ThemeTokens.colorF8F8F8);
        addRowLayout();
        initEmojiButton();
        initInputField();
        initSendButton();
        // Clickable, so touches on the bar's padding are consumed here instead of reaching views
        // behind it.
        setClickable(true);
    }

    public void showKeyboard() {
        KeyboardUtils.showKeyboard(inputField, getContext());
        // Focus is requested on a later pass, after the show request has been issued.
        post(new Runnable() {
            @Override
            public void run() {
                inputField.requestFocus();
            }
        });
    }

    public void showEmojiIcon() {
        emojiButton.setImageResource(getEmojiIconRes());
    }

    public String getInputContent() {
        String inputWord = inputField.getText().toString();
        // Blank input comes back as an empty string; any other text comes back untrimmed.
        if (ChatInputUtils.isBlank(inputWord)) {
            return "";
        }
        return inputWord;
    }

    public interface InputBarListener {
        void onSend(String typedText);

        void onEmojiIconClick();
    }

    public void showKeyboardIcon() {
        emojiButton.setImageResource(getKeyBoardIconRes());
    }

    protected abstract int getKeyBoardIconRes();

    public void deleteLastChar() {
        // Acts as a backspace key press on the field at its cursor.
        inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    public void setText(String content) {
        inputField.setText(content);
    }

    public void insertText(String text) {
        // Inserts at the selection start and moves the cursor past the inserted text; a selected
        // range is kept, not replaced. For example, with field "ab", cursor at 1 and text "xy",
        // the result is "axyb" with the cursor at 3.
        int index = inputField.getSelectionStart();
        StringBuilder stringBuilder = new StringBuilder(inputField.getText()
                .toString());
        stringBuilder.insert(inputField.getSelectionStart(), text);
        inputField.setText(stringBuilder.toString());
        inputField.setSelection(index + text.length());
    }
}
