/*
 * Input bar with the regular emoji and keyboard icons and a hint, whose send icon follows the
 * text. The icon is gray while the field is empty and becomes the regular send icon once the field
 * holds text.
 */
package com.elverix.aajachat.chat.inputbar.resource;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.aajachat.R;
import com.elverix.aajachat.chat.input.InputBarView;

public class GrayInputBar extends InputBarView {
    public GrayInputBar(Context context, InputBarListener listener) {
        super(context, listener);
    }

    @Override
    protected void initInputField() {
        super.initInputField();

        inputField.setHint(R.string.send_hint);
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. Deleting the last character turns the icon gray again.
                // Before any edit, getSendIconRes already supplies the gray icon.
                sendButton.setImageResource(TextUtils.isEmpty(s.toString()) ? R.drawable.send_icon_gray : R.drawable.send_icon);
            }
        });
    }

    @Override
    protected int getEmojiIconRes() {
        return R.drawable.emoji_icon;
    }

    @Override
    protected int getKeyBoardIconRes() {
        return R.drawable.keyboard_icon;
    }

    @Override
    protected int getSendIconRes() {
        return R.drawable.send_icon_gray;
    }
}
