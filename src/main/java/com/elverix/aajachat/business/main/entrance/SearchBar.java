/*
 * Builds a fixed 52dp-high search strip whose only child is a gray pill that shows the search
 * label and a search icon. It is a TextView, not an input field. Tapping the pill calls the
 * navigator's openSearch with this view's context. The bar sets its own FrameLayout params after
 * adding its child, so the height is fixed at 52dp.
 */
package com.elverix.aajachat.business.main.entrance;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class SearchBar extends LinearLayout {
    public SearchBar(Context context) {
        super(context);
        setupLayout();
    }

    private void buildSearchView() {
        TextView searchView = new TextView(getContext());
        searchView.setBackground(TagStyles.leftRightGradient(new int[]{ThemeTokens.colorF1F1F1, ThemeTokens.colorF1F1F1}, ThemeTokens.dimen18dp));
        searchView.setText(R.string.search);
        searchView.setTextSize(14.0f);
        searchView.setTextColor(ThemeTokens.colorA8A8A8);
        searchView.setGravity(Gravity.CENTER_VERTICAL);
        // The icon gets the same gray as the text. SRC_ATOP keeps the icon's shape and alpha and
        // replaces only its colors. The bounds must be set by hand, because setCompoundDrawables,
        // unlike the WithIntrinsicBounds variant, draws with the drawable's current bounds.
        Drawable drawable = getResources().getDrawable(R.drawable.search_icon);
        drawable.setBounds(0, 0, ThemeTokens.dimen18dp, ThemeTokens.dimen18dp);
        drawable.setColorFilter(ThemeTokens.colorA8A8A8, PorterDuff.Mode.SRC_ATOP);
        searchView.setCompoundDrawables(drawable, null, null, null);
        searchView.setCompoundDrawablePadding(ThemeTokens.dimen4dp);
        searchView.setPadding(ThemeTokens.dimen10dp, 0, 0, 0);
        // The 36dp pill plus its 4dp top and bottom margins takes 44dp of the 52dp bar.
        // Center-vertical gravity places it within the rest of the space.
        final LayoutParams lparam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen36dp);
        lparam.gravity = Gravity.CENTER_VERTICAL;
        lparam.leftMargin = lparam.rightMargin = ThemeTokens.dimen16dp;
        lparam.topMargin = lparam.bottomMargin = ThemeTokens.dimen4dp;
        addView(searchView, lparam);
        searchView.setOnClickListener(v -> ActivityNavigator.openSearch(getContext()));
    }

    private void setupLayout() {
        setOrientation(LinearLayout.HORIZONTAL);
        buildSearchView();
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen52dp));
    }
}
