/*
 * Base class for chat rows: a vertical LinearLayout whose first child is a centred time label,
 * hidden until bindText receives non-empty text. It also holds the size constants that subclasses
 * combine to line bubbles and arrows up against the avatar. Subclasses add their own views after
 * the label and usually replace the padding set here. onCancel and onConfirm do nothing unless a
 * subclass overrides them.
 */
package com.elverix.aajachat.chat.factory;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.chat.reply.ItemActionCallback;
import com.elverix.aajachat.business.chat.group.wallpaper.WallpaperPrefs;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import app.util.DrawableUtils;
import com.elverix.widget.i18n.LanguageTextView;

public abstract class TimeTipView extends LinearLayout implements ItemActionCallback {
    protected LanguageTextView timeView;

    /**
     * Shared pixel sizes taken from ThemeTokens. The subclasses' margin formulas combine them, so
     * changing one moves arrows and bubbles in both row types.
     */
    protected static final int AVATAR_HEIGHT = ThemeTokens.dimen49dp;
    protected static final int AVATAR_WIDTH = ThemeTokens.dimen55dp;
    protected static final int ITEM_TOP_MARGIN = ThemeTokens.dimen12dp;
    protected static final int BUBBLE_HEIGHT = ThemeTokens.dimen40dp;
    protected static final int ARROW_WIDTH = ThemeTokens.dimen6dp;
    protected static final int ARROW_HEIGHT = ThemeTokens.dimen13dp;
    protected static final int CONTENT_MARGIN = ThemeTokens.dimen12dp;

    public TimeTipView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        // initView runs during construction, before any subclass adds views, so the time label is
        // always the first child.
        initView();
        int padding = ThemeTokens.dimen10dp;
        setPadding(padding, padding, padding, padding);
    }

    private void initView() {
        timeView = new LanguageTextView(getContext());
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_12sp));
        timeView.setTextColor(getResources().getColor(R.color.chat_item_time_color));
        int vertical = (int) getResources().getDimension(R.dimen.size_6dp);
        timeView.setPadding(0, vertical, 0, ThemeTokens.dimen8dp);
        timeView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.dimen8dp;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // With a custom wallpaper the label gets black text on a translucent rounded background,
        // with equal dimen12dp margins above and below.
        if (WallpaperPrefs.hasCustomWallpaper()) {
            ///当有自定义壁纸的时候，时间显示白色气泡
            params.bottomMargin = params.topMargin = ThemeTokens.dimen12dp;
            timeView.setTextColor(Color.BLACK);
            int spacePadding = ThemeTokens.dimen5dp;
            timeView.setPadding(spacePadding, ThemeTokens.dimen2dp, spacePadding, ThemeTokens.dimen2dp);
            timeView.setBackground(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen3dp,
                                                              ThemeTokens.colorBFFFFFFF));
        }
        // Hidden until bindText is called with text.
        timeView.setVisibility(GONE);
        addView(timeView, params);
    }

    protected void bindText(String text) {
        // Null or empty text hides the label, so a reused row with no time shows nothing.
        if (TextUtils.isEmpty(text)) {
            timeView.setVisibility(GONE);
        } else {
            timeView.setVisibility(VISIBLE);
            timeView.setText(text);
        }
    }

    protected void hideText() {
        timeView.setVisibility(GONE);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {

    }

}
