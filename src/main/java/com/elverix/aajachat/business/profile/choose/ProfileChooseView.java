/*
 * Full-screen choose screen with a title bar over the list. The title bar's right button gives the
 * adapter's current selection to SelectCallback, and its back action finishes the host Activity.
 * setViewData must run before the right button is tapped, because the click reads an adapter that
 * stays null until then.
 */
package com.elverix.aajachat.business.profile.choose;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.common.ui.RightButtonTitleBar;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import java.util.List;

public class ProfileChooseView extends FrameLayout {

    private SelectCallback callback;
    private ProfileChooseAdapter adapter;
    private RecyclerView recyclerView;
    private boolean singleChoice;

    public ProfileChooseView(Context context, String title, boolean singleChoice, SelectCallback callback) {
        super(context);

        this.callback = callback;
        this.singleChoice = singleChoice;
        initViews(title);
    }

    void setViewData(List<ProfileChooseItem> items) {
        adapter = new ProfileChooseAdapter(items, singleChoice);
        recyclerView.setAdapter(adapter);
    }


    private void addTitleBar(String title) {
        RightButtonTitleBar tb = new RightButtonTitleBar(getContext());
        tb.setTitleText(title);
        tb.setRightBtnEnable(true);
        // The selection is read at click time, so it reflects every toggle made up to then.
        tb.setRightBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSelected(adapter.getSelectedItems());
            }
        });
        // The view's context must be an Activity for back to work.
        tb.setBackListener(() -> ((Activity) getContext()).finish());
        addView(tb, LayoutParams.MATCH_PARENT, ThemeTokens.titleBarHeight);
    }

    private void initViews(String title) {
        addTitleBar(title);
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A FrameLayout stacks its children, so the top margin keeps the list from starting under
        // the title bar.
        params.topMargin = ThemeTokens.titleBarHeight;
        addView(recyclerView, params);
    }


    interface SelectCallback {
        void onSelected(List<ProfileChooseItem> items);

    }

}
