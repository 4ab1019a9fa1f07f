/*
 * A titled button in the blue alias color with 4dp corners, labelled with the app name at
 * construction, that exposes its parent's protected icon methods and the inner text view's two
 * text setters to callers.
 */
package com.elverix.aajachat.common.ui;

import android.content.Context;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class AppTitleButton extends IconTextButton {
    public AppTitleButton(Context ctx) {
        super(ctx, ThemeTokens.colorBlueAlias, ThemeTokens.dimen4dp, R.string.app_name);
    }

    /**
     * A color of 0 leaves the icon untinted.
     */
    public void setIconTint(int resId, int color) {
        super.applyIcon(resId, color);
    }

    public void setIconRes(int resId) {
        super.setIcon(resId);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
    }

    public void setText(String text) {
        textView.setTextWithString(text);
    }

    public void setTextRes(int resId) {
        textView.setTextById(resId);
    }
}
