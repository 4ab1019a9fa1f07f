/*
 * Supplies shared default sizes to the playback views: the screen width, read once when the class
 * loads, and a fixed 200dp theme height.
 */
package com.elverix.aajachat.business.resourcedetail.playback;

import android.content.Context;
import android.widget.FrameLayout;

import app.util.ScreenUtils;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

abstract class BaseResourceView extends FrameLayout {
    protected static final int DEFAULT_WIDTH = ScreenUtils.getScreenWidth();

    protected static final int DEFAULT_HEIGHT = ThemeTokens.dimen200dp;

    public BaseResourceView(Context context) {
        super(context);
    }
}
