package com.elverix.aajachat.business.main.chatlist;

import android.content.Context;
import android.widget.FrameLayout;

import com.elverix.aajachat.business.main.TabItemView;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.core.badge.AppBadge;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import app.util.ScreenUtils;
import com.elverix.widget.i18n.LanguageTextView;

public class UnreadBadge extends TabItemView {

    private LanguageTextView badgeView;

    public UnreadBadge(Context context, int iconResId, int textResId) {
        super(context, iconResId, textResId);
    }

    private void createBadge() {
        badgeView = TagStyles.roundBadge(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.badgeTopMargin;
        params.leftMargin = ScreenUtils.getScreenWidth() / 4 / 2 + ThemeTokens.badgeLeftOffset;
        addView(badgeView, params);
        badgeView.setVisibility(GONE);
    }

    @Override
    protected void init(int iconResId, int textResId) {
        super.init(iconResId, textResId);
        createBadge();
    }

    public void createIcon(int count) {
        if (count < 1) {
            badgeView.setVisibility(GONE);
        } else {
            badgeView.setVisibility(VISIBLE);
            if (count > 99) {
                badgeView.setTextWithString(String.valueOf(99) + "+");
                AppBadge.setCount(99);
            } else {
                badgeView.setTextWithString(String.valueOf(count));
                AppBadge.setCount(count);
            }
        }
    }
}
