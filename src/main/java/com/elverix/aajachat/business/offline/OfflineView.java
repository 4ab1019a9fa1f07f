/*
 * Lays out the offline center as a title bar over a two-column grid of cards inside a FrameLayout.
 * The grid starts with an empty list and shows cards only after setData hands a list to the
 * adapter.
 */
package com.elverix.aajachat.business.offline;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.widget.ItemSpacingDecoration;

import java.util.Collections;
import java.util.List;

public class OfflineView extends FrameLayout {

  private TitleBar titleBar;
  private RecyclerView recyclerView;
  private OfflineAdapter adapter;

  public OfflineView(Context context) {
    super(context);
    initViews();
  }

  private void initTitleBar() {
    titleBar = new TitleBar(getContext());
    titleBar.setTitleText("Offline Center");
    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
    addView(titleBar, lp);
  }

  private void initRecyclerView() {
    recyclerView = new RecyclerView(getContext());
    recyclerView.setBackgroundColor(Color.WHITE);
    GridLayoutManager lm = new GridLayoutManager(getContext(), 2);
    recyclerView.setLayoutManager(lm);
    recyclerView.setHasFixedSize(true);
    recyclerView.addItemDecoration(
        new ItemSpacingDecoration(lm.getSpanCount(), ThemeTokens.dimen16dp));
    // Starting with an empty list lets the grid lay out before data arrives, since getItemCount
    // reads the list size.
    adapter = new OfflineAdapter(Collections.emptyList());
    recyclerView.setAdapter(adapter);
    LayoutParams flp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    // The FrameLayout places both children at the top, so this margin is what keeps the grid from
    // sitting under the title bar.
    flp.topMargin = ThemeTokens.dimen50dp;
    addView(recyclerView, flp);
  }

  private void initViews() {
    initTitleBar();
    initRecyclerView();
  }

  void setData(List<OfflineAdapter.OfflineItem> items) {
    adapter.setItems(items);
  }
}
