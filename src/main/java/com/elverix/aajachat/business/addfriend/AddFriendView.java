/*
 * Friend-request screen built in code: a title bar over a grey vertical section holding a hint
 * line, one text field and a full-width Send button. The field's hint is the caller's addText or,
 * when that is empty, a formatted default containing the current user's nickname. Send passes the
 * typed text to the listener and falls back to the hint when nothing was typed, so an untouched
 * field sends the hint text. Back only hides the keyboard and finishes the activity, and it sends
 * nothing.
 */
package com.elverix.aajachat.business.addfriend;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.util.KeyboardUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class AddFriendView extends FrameLayout {
    private AddFriendListener listener;
    private EditText inputField;

    public AddFriendView(Context context, String addText, AddFriendListener listener) {
        super(context);
        this.listener = listener;
        init(addText);
    }

    private void init(String addText) {
        // The title bar goes into the FrameLayout first, and the input section is then offset 44dp
        // so it starts below the bar instead of under it.
        createTitleBar();
        LinearLayout linearLayout = createInputSection();
        addHintText(linearLayout);
        addInputField(linearLayout, addText);
        addSendButton(linearLayout);
    }

    private LinearLayout createInputSection() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(ThemeTokens.colorF8F8F8);
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = ThemeTokens.dimen44dp;
        addView(linearLayout, params);
        return linearLayout;
    }

    private void createTitleBar() {
        TitleBar titleBar = new TitleBar(getContext());
        titleBar.setTitleText(getResources().getString(R.string.friend_request));
        addView(titleBar, LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
        titleBar.setBackListener(new TitleBar.OnBackListener() {
            @Override
            public void onBack() {
                // submitInput only hides the soft keyboard, so backing out never sends a request.
                submitInput();
                ((Activity) getContext()).finish();
            }
        });
    }

    private void addHintText(LinearLayout linearLayout) {
        LanguageTextView hintView = new LanguageTextView(getContext());
        hintView.setTextById(R.string.add_friend_hint);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        hintView.setTextColor(ThemeTokens.color89898F);
        hintView.setPadding(ThemeTokens.dimen12dp, 0, 0, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The same 7dp gap sits above and below the hint.
        params.topMargin = params.bottomMargin = ThemeTokens.dimen7dp;
        linearLayout.addView(hintView, params);
    }

    private void addInputField(LinearLayout linearLayout, String addText) {
        inputField = new EditText(getContext());
        // Removing the default EditText background drops its underline, and plain white is set in
        // its place.
        inputField.setBackground(null);
        inputField.setBackgroundColor(Color.WHITE);
        inputField.setGravity(Gravity.CENTER_VERTICAL);
        inputField.setPadding(ThemeTokens.dimen12dp, 0, 0, 0);
        inputField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        inputField.setTextColor(ThemeTokens.color25252FAlt);
        // Example: addText "Hi" becomes the hint; a null or empty addText uses the nickname-based
        // default instead.
        if (!TextUtils.isEmpty(addText)) {
            inputField.setHint(addText);
        } else {
            // The format string's single argument is the current user's nickname, read from the
            // account store.
            inputField.setHint(String.format(getResources().getString(R.string.add_friend_edit_hint_no_group),
                    UserAccountManager.getInstance().getAccountRaw().mNickName));
        }
        inputField.setMinHeight(ThemeTokens.dimen48dp);
        TagStyles.setCursorDrawable(inputField);
        linearLayout.addView(inputField, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void addSendButton(LinearLayout linearLayout) {
        LanguageTextView sendButton = new LanguageTextView(getContext());
        sendButton.setTextById(R.string.send);
        sendButton.setBackgroundColor(Color.WHITE);
        sendButton.setTypeface(Typeface.DEFAULT_BOLD);
        sendButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        sendButton.setTextColor(ThemeTokens.colorBlueAlias);
        sendButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen48dp);
        params.topMargin = ThemeTokens.dimen12dp;
        linearLayout.addView(sendButton, params);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input falls back to the hint, which addInputField always sets, so the
                // listener gets either the typed text or the preset or default message.
                String submittedText = inputField.getText().toString();
                if (TextUtils.isEmpty(submittedText)) {
                    submittedText = inputField.getHint().toString();
                }
                listener.onSendRequest(submittedText);
            }
        });
    }

    private void submitInput() {
        KeyboardUtils.hideKeyboard(inputField, getContext());
    }

    /**
     * Implemented by the presenter; receives the final message text on each Send tap.
     */
    interface AddFriendListener {
        void onSendRequest(String addText);
    }
}
