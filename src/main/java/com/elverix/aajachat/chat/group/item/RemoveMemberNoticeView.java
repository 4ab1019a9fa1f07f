/*
 * Shows a full-width centered notice whose text depends only on the banned flag fixed at
 * construction; the bound message's content is never read. Under a custom wallpaper the text turns
 * black on a rounded background.
 */
package com.elverix.aajachat.chat.group.item;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.DrawableUtils;

import com.aajachat.R;
import com.elverix.aajachat.chat.factory.TimeTipView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.business.chat.group.wallpaper.WallpaperPrefs;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.widget.i18n.LanguageTextView;

/**
 * 删除成员的提示
 */

public class RemoveMemberNoticeView extends TimeTipView {

    private LanguageTextView textView ;
    /**
     * Fixed once per view, so binding a message cannot change which of the two strings appears.
     */
    private boolean banned;

    public RemoveMemberNoticeView(Context context, boolean banned) {
        super(context);
        this.banned = banned;
        initView();
    }

    private void initView() {
        textView = new LanguageTextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeTokens.dimen12dp);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.black_40p));
        // Unlike the other notices in this package, the text spans the parent's width, with 20dp
        // side margins and 10dp above and below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.leftMargin = layoutParams.rightMargin = ThemeTokens.dimen20dp;
        layoutParams.topMargin = layoutParams.bottomMargin = ThemeTokens.dimen10dp;
        addView(textView, layoutParams);

        if(WallpaperPrefs.hasCustomWallpaper()){
            textView.setTextColor(Color.BLACK);
            textView.setBackground(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen3dp, ThemeTokens.colorNoticeBackground));
        }

    }

    @Override
    public void onActionSelected(int position,ChatMessage message) {
        String noticeText = banned ? getResources().getString(R.string.remove_banned_member_msg) : getResources().getString(R.string.remove_member_msg);
        textView.setText(noticeText);
        hideText();
    }

}
