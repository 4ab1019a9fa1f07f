/*
 * Base notice row: a small grey, centered text filled from the message content. onActionSelected
 * sets that text and passes the formatted message time to bindText. textView is protected so
 * subclasses such as NewFriendView can hide or restyle it.
 */
package com.elverix.aajachat.chat.group.item;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import app.util.DrawableUtils;

import com.aajachat.R;
import com.elverix.aajachat.chat.factory.TimeTipView;
import com.elverix.aajachat.chat.media.ChatTimeFormatter;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.business.chat.group.wallpaper.WallpaperPrefs;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.widget.i18n.LanguageTextView;

/**
 * 群文案提示
 */
public class TextNoticeView extends TimeTipView {
    protected LanguageTextView textView;

    /**
     * initView runs inside the constructor, so a subclass constructor body already sees textView
     * created and added.
     */
    public TextNoticeView(Context context) {
        super(context);
        initView();
    }

    private void initView() {

        textView = new LanguageTextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeTokens.dimen12dp);
        textView.setTextColor(getResources().getColor(R.color.black_40p));
        textView.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        noticeParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The top margin comes from a dimension resource in pixels, truncated to an int.
        noticeParams.topMargin = (int)getResources().getDimension(R.dimen.size_10dp);
        addView(textView, noticeParams);
        if(WallpaperPrefs.hasCustomWallpaper()){
            textView.setTextColor(Color.BLACK);
            textView.setPadding(ThemeTokens.dimen3dp,ThemeTokens.dimen3dp,ThemeTokens.dimen3dp,ThemeTokens.dimen3dp);
            textView.setBackground(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen3dp, ThemeTokens.colorNoticeBackground));
        }
    }

    @Override
    public void onActionSelected(int position,ChatMessage message) {
        textView.setTextWithString(message.getContent());
        // RemoveMasterNoticeView and RemoveMemberNoticeView override this method without calling
        // super, so they skip this time binding and call hideText instead.
        bindText(ChatTimeFormatter.formatChatTime(getContext(),message.getTime()));
    }
}
