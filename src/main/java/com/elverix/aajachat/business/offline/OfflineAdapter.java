/*
 * Feeds a list of OfflineItem cards into a RecyclerView. Each item becomes an OfflineCardView that
 * is sized in onCreateViewHolder and filled from the item in onBindViewHolder. setItems replaces
 * the whole list and redraws every position, and there is a single view type.
 */
package com.elverix.aajachat.business.offline;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import app.util.ScreenUtils;

import java.util.List;

public class OfflineAdapter extends RecyclerView.Adapter {

  private List<OfflineItem> items;

  // square cards, two per row
  private static final int cardWidth = (ScreenUtils.getScreenWidth() - ThemeTokens.dimen48dp) / 2;

  OfflineAdapter(List<OfflineItem> items) {
    this.items = items;
  }

  /**
   * The caller's list is stored, not copied, so later changes to it show up on the next bind.
   */
  void setItems(List<OfflineItem> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    OfflineCardView cardView = new OfflineCardView(parent.getContext());
    cardView.setLayoutParams(new ViewGroup.LayoutParams(cardWidth, cardWidth));
    return new ItemViewHolder(cardView);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    OfflineItem item = items.get(position);
    OfflineCardView offlineCardView = (OfflineCardView) holder.itemView;
    offlineCardView.bind(item);
  }

  @Override public int getItemCount() {
    return items.size();
  }

  @Override public int getItemViewType(int position) {
    return 0;
  }

  /**
   * A plain card description. Each setter returns the same item so calls can be chained, and
   * fields left unset stay 0 or null.
   */
  static class OfflineItem {
    int backgroundRes;
    int iconRes;
    int action;
    int textColor;
    int backgroundColor;
    String title;

    public OfflineItem() {
    }

    public OfflineItem setBackgroundRes(int backgroundRes) {
      this.backgroundRes = backgroundRes;
      return this;
    }

    public OfflineItem setBackgroundColor(int backgroundColor) {
      this.backgroundColor = backgroundColor;
      return this;
    }

    public OfflineItem setIconRes(int iconRes) {
      this.iconRes = iconRes;
      return this;
    }

    public OfflineItem setAction(int action) {
      this.action = action;
      return this;
    }

    public OfflineItem setTextColor(int textColor) {
      this.textColor = textColor;
      return this;
    }

    public OfflineItem setTitle(String title) {
      this.title = title;
      return this;
    }
  }
}
