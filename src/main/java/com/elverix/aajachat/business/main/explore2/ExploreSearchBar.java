/*
 * Builds the explore search row as a horizontal LinearLayout. From left to right it holds a
 * download button with a new-items badge, a search box that takes the remaining width and opens
 * search, a game button that opens the game list, and a coin balance view. Only the badge is kept
 * in a field, so that the constructor's initial state and setDownloadVisible can change its
 * visibility later.
 */
package com.elverix.aajachat.business.main.explore2;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.CoinBalanceView;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.download.DownloadManager2;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.widget.ClickImageView;

public class ExploreSearchBar extends LinearLayout {
    /**
     * The badge drawn over the download icon's corner.
     */
    private View downloadView;

    public ExploreSearchBar(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        addDownloadButton();
        addSearchBox();
        addGameButton();
        addMenuButton();
    }

    private void addDownloadButton() {
        FrameLayout container = new FrameLayout(getContext());
        // A square iconButtonSize container holds both the icon and the badge, so the badge can
        // overlap the icon.
        LayoutParams scLp = new LayoutParams(ThemeTokens.iconButtonSize,
                ThemeTokens.iconButtonSize);
        scLp.leftMargin = ThemeTokens.edgeMargin;
        scLp.gravity = Gravity.CENTER_VERTICAL;
        addView(container, scLp);

        ImageView downloadIcon = new ClickImageView(getContext());
        downloadIcon.setImageResource(R.drawable.main_dl_icon);
        container.addView(downloadIcon, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        downloadView = TagStyles.dividerView(getContext());
        FrameLayout.LayoutParams lvrLp = new FrameLayout.LayoutParams(
                ThemeTokens.badgeSize, ThemeTokens.badgeSize);
        // With END gravity and no vertical gravity, FrameLayout puts the badgeSize badge in the
        // container's top-right corner.
        lvrLp.gravity = Gravity.END;
        container.addView(downloadView, lvrLp);
        // The badge is shown only while there are new downloads; tapping the icon hides
        // it before opening the download manager.
        downloadView.setVisibility(DownloadManager2.getInstance().hasNewCount() ? VISIBLE : GONE);

        downloadIcon.setOnClickListener(v -> {
            downloadView.setVisibility(GONE);
            ActivityNavigator.openMyFiles(getContext(), "main_title", -1);
        });
    }

    /**
     * Overrides the badge state that hasNewCount set at construction: true shows it, false hides
     * it.
     */
    public void setDownloadVisible(boolean hint) {
        downloadView.setVisibility(hint ? VISIBLE : GONE);
    }

    private void addSearchBox() {
        TextView searchBox = new TextView(getContext());
        int bg = ThemeTokens.searchBgColor;
        // Using the same color at both ends of the gradient gives a flat search-box fill.
        searchBox.setBackground(TagStyles.leftRightGradient(new int[]{bg, bg}, ThemeTokens.searchIconSize));
        searchBox.setText(R.string.search);
        searchBox.setTextSize(14);
        searchBox.setTextColor(ThemeTokens.hintTextColor);
        searchBox.setGravity(Gravity.CENTER_VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.search_icon);
        drawable.setBounds(0, 0, ThemeTokens.searchIconSize, ThemeTokens.searchIconSize);
        // SRC_ATOP tints the search icon with the hint text color while keeping the icon's alpha
        // shape.
        drawable.setColorFilter(ThemeTokens.hintTextColor, PorterDuff.Mode.SRC_ATOP);
        searchBox.setCompoundDrawables(drawable, null, null, null);
        searchBox.setCompoundDrawablePadding(ThemeTokens.drawablePadding);
        searchBox.setPadding(ThemeTokens.edgePadding, 0, 0, 0);

        // A width of 0 with weight 1 makes the search box take all the width the fixed-size
        // buttons leave.
        LayoutParams sbLp = new LayoutParams(0,
                ThemeTokens.searchBoxHeight);
        sbLp.weight = 1.0f;
        sbLp.gravity = Gravity.CENTER_VERTICAL;
        sbLp.leftMargin = ThemeTokens.itemSpacing;
        addView(searchBox, sbLp);

        searchBox.setOnClickListener(v -> ActivityNavigator.openSearch(getContext()));
    }

    private void addGameButton() {
        ImageView gameButton = new ImageView(getContext());
        gameButton.setImageResource(R.drawable.main_game_icon);
        LayoutParams gbLp = new LayoutParams(ThemeTokens.gameIconWidth,
                ThemeTokens.gameIconHeight);
        gbLp.gravity = Gravity.CENTER_VERTICAL;
        gbLp.leftMargin = ThemeTokens.itemSpacing;
        addView(gameButton, gbLp);
        gameButton.setOnClickListener(v -> ActivityNavigator.openGameList(getContext()));
    }

    private void addMenuButton() {
        // The coin balance view gets no click listener here; its width wraps its content and its
        // height is iconButtonSize.
        CoinBalanceView menuButton = new CoinBalanceView(getContext());
        LayoutParams sbLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ThemeTokens.iconButtonSize);
        sbLp.gravity = Gravity.CENTER_VERTICAL;
        sbLp.leftMargin = ThemeTokens.itemSpacing;
        sbLp.rightMargin = ThemeTokens.edgeMargin;
        addView(menuButton, sbLp);
    }
}
