/*
 * Shows a fixed "group dismissed" notice centred below the time tip. The text view is built and
 * styled once in the constructor. onActionSelected ignores both the action and the message and
 * only sets the resource string.
 */
package com.elverix.aajachat.chat.group.item;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.chat.factory.TimeTipView;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.business.chat.group.wallpaper.WallpaperPrefs;
import app.util.DrawableUtils;
import com.elverix.widget.i18n.LanguageTextView;

public class GroupDismissItemView extends TimeTipView {
    private LanguageTextView dismissView;

    public GroupDismissItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        dismissView = new LanguageTextView(getContext());
        // ThemeTokens.dimen13dp is passed with the pixel unit, so it is used as a pixel value, not
        // scaled again.
        dismissView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeTokens.dimen13dp);
        dismissView.setGravity(Gravity.CENTER);
        dismissView.setTextColor(getResources().getColor(R.color.black_40p));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.leftMargin = layoutParams.rightMargin = ThemeTokens.dimen20dp;
        layoutParams.topMargin = layoutParams.bottomMargin = ThemeTokens.dimen10dp;
        addView(dismissView, layoutParams);
        // The wallpaper preference is read only at construction, so existing instances keep their
        // styling if it later changes.
        if (WallpaperPrefs.hasCustomWallpaper()) {
            dismissView.setTextColor(Color.BLACK);
            dismissView.setBackground(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen3dp, ThemeTokens.colorBFFFFFFF));
        }
    }

    @Override
    public void onActionSelected(int action, ChatMessage timeTipMessage) {
        // Neither the message time nor its content is used, and bindText is not called here.
        String text = getResources().getString(R.string.dismiss_group_im_msg);
        dismissView.setText(text);
    }
}
