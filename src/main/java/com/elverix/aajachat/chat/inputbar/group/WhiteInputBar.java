package com.elverix.aajachat.chat.inputbar.group;

import android.content.Context;
import android.graphics.Color;

import com.aajachat.R;
import com.elverix.aajachat.chat.input.InputBarView;

/**
 * inputbar with white emoji and send button
 */
public class WhiteInputBar extends InputBarView {
    public WhiteInputBar(Context context, InputBarListener listener) {
        super(context, listener);
        // A transparent background, so whatever is behind the bar shows through and the white
        // icons stay visible.
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected int getEmojiIconRes() {
        return R.drawable.emoji_icon_white;
    }

    @Override
    protected int getKeyBoardIconRes() {
        return R.drawable.keyboard_icon_white;
    }

    @Override
    protected int getSendIconRes() {
        return R.drawable.send_icon_white;
    }

}
