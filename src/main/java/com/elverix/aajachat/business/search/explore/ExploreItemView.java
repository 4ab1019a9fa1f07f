/*
 * Builds one explore feed card as a vertical stack: divider, author row, cover, action bar and
 * title row. bind hands the same MomentVideoBean to each child and resizes the cover from the
 * item's width and height before the cover loads its image.
 */
package com.elverix.aajachat.business.search.explore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.DrawableUtils;

import com.elverix.aajachat.business.search.explore.view.ExploreActionBar;
import com.elverix.aajachat.business.search.explore.view.ExploreAuthorView;
import com.elverix.aajachat.business.search.explore.view.ExploreCoverView;
import com.elverix.aajachat.business.search.explore.view.GroupItemView;
import com.elverix.aajachat.common.bean.MomentVideoBean;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class ExploreItemView extends LinearLayout {

    private ExploreAuthorView authorView;
    private ExploreCoverView coverView;
    private GroupItemView titleView;
    private ExploreActionBar actionView;

    public ExploreItemView(Context context) {
        super(context);
        initLayout();
    }

    private void addAuthorView() {
        authorView = new ExploreAuthorView(getContext());
        addView(authorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void addCoverView() {
        coverView = new ExploreCoverView(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin = ThemeTokens.dimen16dp;
        addView(coverView, params);
    }

    private void addTitleView() {
        titleView = new GroupItemView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin = ThemeTokens.dimen16dp;
        params.bottomMargin = ThemeTokens.dimen8dp;
        addView(titleView, params);
    }

    private void addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(ThemeTokens.colorE8E8E8);
        addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen1dp);
    }

    /**
     * The order of the add calls is the top-to-bottom order on screen. Each add also assigns the
     * field that bind later uses, so every add must run before bind.
     */
    private void initLayout() {
        setOrientation(VERTICAL);
        applyBackground();
        addDivider();
        addAuthorView();
        addCoverView();
        addActionView();
        addTitleView();
    }

    private void applyBackground() {
        setBackgroundDrawable(DrawableUtils.createDefaultSelector());
    }

    public void bind(MomentVideoBean item) {
        authorView.bind(item);
        adjustCoverSize(item);
        coverView.bind(item);
        actionView.bind(item);
        titleView.bind(item);
    }

    /**
     * Zero width or height gives a 300dp square. Otherwise wide items take the full coverWidth,
     * and tall or square items take their own width, capped at coverWidth. The height then follows
     * the aspect ratio and is capped at 300dp, with the width shrunk to match. Example with
     * coverWidth 1000px and 300dp = 900px: a 1920x1080 item gives 1000x562. A 720x1280 item gives
     * 720x1280, then is capped to 900x506. Integer division truncates.
     */
    private void adjustCoverSize(MomentVideoBean item) {
        LayoutParams params = (LayoutParams) coverView.getLayoutParams();
        if (item.width == 0 || item.height == 0) {
            params.width = params.height = ThemeTokens.dimen300dp;
        } else {
            params.width = item.width > item.height ? ExploreCoverView.coverWidth : Math.min(ExploreCoverView.coverWidth, item.width);
            params.height = params.width * item.height / item.width;
            if (params.height > ThemeTokens.dimen300dp) {
                params.height = ThemeTokens.dimen300dp;
                params.width = params.height * item.width / item.height;
            }
        }
        // The existing params object is mutated, so setting it back is what makes the view lay out
        // with the new size.
        coverView.setLayoutParams(params);
    }

    private void addActionView() {
        actionView = new ExploreActionBar(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(actionView, params);
    }
}
