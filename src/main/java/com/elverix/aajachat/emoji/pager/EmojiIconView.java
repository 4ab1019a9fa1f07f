/*
 * A tab icon cell: a FrameLayout holding one ImageView that shows the given drawable,
 * center-cropped and centered at a fixed 24dp square.
 */
package com.elverix.aajachat.emoji.pager;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class EmojiIconView extends FrameLayout {

    public EmojiIconView(Context context, int iconId) {
        super(context);
        setIcon(iconId);
    }

    private void setIcon(int iconId) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(iconId);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image stays 24dp whatever size the frame gets; EmojiTabLayout lays each cell out as
        // a 32dp square, which leaves a margin around the icon.
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(ThemeTokens.dimen24dp, ThemeTokens.dimen24dp);
        iconParams.gravity = Gravity.CENTER;
        addView(icon, iconParams);
    }
}
