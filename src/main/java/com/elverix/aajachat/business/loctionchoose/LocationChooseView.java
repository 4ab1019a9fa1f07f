/*
 * Lays out the picker vertically, with a title bar showing location_choose_title on top and a
 * LocationContentView holding the list below it. The adapter and refresh listener are passed
 * straight through to the content view.
 */
package com.elverix.aajachat.business.loctionchoose;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import com.elverix.aajachat.list.view.ListStateView;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.data.Refreshable;

public class LocationChooseView extends LinearLayout {

    public LocationChooseView(Context context, RecyclerView.Adapter adapter, Refreshable listener) {
        super(context);
        initLayout(adapter, listener);
    }

    private void addTitleBar() {
        TitleBar titleBar = new TitleBar(getContext());
        titleBar.setTitleText(getResources().getString(R.string.location_choose_title));
        addView(titleBar, LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
    }

    private void initLayout(RecyclerView.Adapter adapter, Refreshable listener) {
        setOrientation(VERTICAL);
        // The title bar must be added first, because getContentView finds the content view by its
        // child index 1.
        addTitleBar();
        addContentView(adapter, listener);
    }

    ListStateView getContentView() {
        // The cast assumes that the child at index 1, the LocationContentView, is a ListStateView.
        // Adding or reordering children before it breaks this lookup.
        return (ListStateView)getChildAt(1);
    }

    private void addContentView(RecyclerView.Adapter adapter, Refreshable listener) {
        LocationContentView locationContentView = new LocationContentView(getContext(), adapter, listener);
        addView(locationContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
