/*
 * Builds one bottom tab from an icon, a label and a small badge dot, stacked in a FrameLayout by
 * top margins, and switches between a selected look and a dimmed one. Whether the badge may stay
 * visible on a selected tab comes from shouldShowBadge, which checks notification, download and
 * upgrade state.
 */
package com.elverix.aajachat.business.main;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.upgrade.UpgradeManager;
import com.elverix.aajachat.download.DownloadManager2;
import com.elverix.aajachat.notification.NotifySettings;
import com.elverix.widget.i18n.LanguageTextView;
import app.util.ScreenUtils;

public class TabItemView extends FrameLayout {
    private LanguageTextView label;
    private ImageView icon;
    private View badge;

    public TabItemView(Context context, int strId, int drawableId) {
        super(context);
        init(strId, drawableId);
    }

    private void createLabel(int strId) {
        label = new LanguageTextView(getContext());
        label.setTextById(strId);
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        label.setTextColor(Color.WHITE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.dimen12dp;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(label, params);
    }

    private void createBadge() {
        badge = TagStyles.dividerView(getContext());
        LayoutParams badgeParams = new LayoutParams(ThemeTokens.dimen8dp, ThemeTokens.dimen8dp);
        badgeParams.topMargin = ThemeTokens.dimen5dp;
        // Takes half of one quarter of the screen width. On a 1080-pixel-wide screen that is 135,
        // and the badge starts dimen8dp to the right of it.
        int width = ScreenUtils.getScreenWidth() / 4 / 2;
        badgeParams.leftMargin = width + ThemeTokens.dimen8dp;
        addView(badge, badgeParams);
        // The badge starts hidden; only showBadge makes it visible.
        badge.setVisibility(View.GONE);
    }

    public void hideBadge(){
        badge.setVisibility(View.GONE);
    }

    public void showBadge(){
        badge.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            icon.setImageAlpha(255);
            label.setTextColor(Color.WHITE);
            // Selecting hides the badge when nothing calls for it but never shows it; deselecting
            // leaves its visibility unchanged.
            if(!shouldShowBadge()){
                badge.setVisibility(View.GONE);
            }
        } else {
            // 255 & 127 is 127, about half opacity for unselected icons.
            icon.setImageAlpha(255 & 127);
            label.setTextColor(ThemeTokens.color4CFFFFFF);
        }
    }

    /**
     * Icon, label and badge are added in this order, so the badge is drawn above the other two.
     */
    protected void init(int strId, int drawableId) {
        createIcon(drawableId);
        createLabel(strId);
        createBadge();
    }

    private void createIcon(int drawableId) {
        icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        icon.setImageResource(drawableId);
        LayoutParams layoutParams = new LayoutParams(ThemeTokens.dimen20dp, ThemeTokens.dimen20dp);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = ThemeTokens.dimen10dp;
        addView(icon, layoutParams);
    }

    /**
     * Returns true as soon as one source applies: red points enabled, new download count present,
     * or a non-empty upgrade version.
     */
    boolean shouldShowBadge(){
        if(NotifySettings.isRedPointEnabled()){
            return true;
        }
        if(DownloadManager2.getInstance().hasNewCount()){
            return true;
        }
        String version = UpgradeManager.getInstance().getVersion();
        if(!TextUtils.isEmpty(version)){
            return true;
        }
        return false;
    }
}
