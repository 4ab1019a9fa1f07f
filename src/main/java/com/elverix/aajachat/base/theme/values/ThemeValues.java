package com.elverix.aajachat.base.theme.values;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

/**
 * Layout values of list screens with a title bar, a search bar and a letter index, taken from
 * the app's ThemeTokens.
 */
public interface ThemeValues {
    int titleBarHeight = ThemeTokens.titleBarHeight;
    int tabBarHeight = ThemeTokens.tabBarHeight;
    int dimenBottomBar = ThemeTokens.dimenBottomBar;
    int edgeMargin = ThemeTokens.edgeMargin;
    int defaultMargin = ThemeTokens.dimen16dp;
    int indicatorLineHeight = ThemeTokens.indicatorLineHeight;
    int accentColor = ThemeTokens.accentColor;
    int normalTextColor = ThemeTokens.normalTextColor;

    int searchBarHeight = ThemeTokens.searchBarHeight;
    int searchBarTopMargin = ThemeTokens.dimen8dp;
    int searchBarSideMargin = ThemeTokens.dimen16dp;
    int searchBarRadius = ThemeTokens.dimen18dp;
    int searchBarColor = ThemeTokens.colorF6F6F6;
    int searchIconSize = ThemeTokens.searchIconSize;
    int searchIconLeftMargin = ThemeTokens.dimen8dp;
    int searchIconTint = ThemeTokens.color999999;
    int inputLeftMargin = ThemeTokens.inputLeftMargin + ThemeTokens.searchIconSize + ThemeTokens.dimen8dp;
    int inputTextColor = ThemeTokens.normalTextColor;

    /**
     * The list starts below the title bar and the search bar with its top margin.
     */
    int listTopMargin = titleBarHeight + searchBarHeight + searchBarTopMargin * 2;
    int letterBarWidth = ThemeTokens.dimen20dp;
    int letterBarTopMargin = listTopMargin;
    int letterBarRightMargin = ThemeTokens.dimen4dp;
}
