/*
 * Feeds a RecyclerView from one mixed list of section titles and friend requests, using each
 * item's type field as the view type: 0 builds a styled text header, 1 builds a
 * FriendRequestItemView. The list is kept by reference, so setItems and updateRelation change it
 * in place and then notify the view, and the list view's Accept All reads the same list back
 * through getItems.
 */
package com.elverix.aajachat.business.friendrequest;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;

import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

import java.util.List;

class FriendRequestAdapter extends RecyclerView.Adapter {

  private List<FriendRequestItem> items;

  FriendRequestAdapter(List<FriendRequestItem> items) {
    this.items = items;
  }

  /**
   * An empty list is ignored, so the rows already shown stay rather than being cleared.
   */
  void setItems(List<FriendRequestItem> newItems) {
    if (newItems.isEmpty()) {
      return;
    }
    items.clear();
    items.addAll(newItems);
    notifyDataSetChanged();
  }

  /**
   * 根据viewHolder的类型来创建相应的view
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView;
    // View types come from getItemViewType, so these cases must match the type values set by
    // FriendRequestTitleItem (0) and FriendRequest (1); any other type throws.
    switch (viewType) {
      case 0:
        itemView = createTextView(parent.getContext());
        itemView.setLayoutParams(
            new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ThemeTokens.sectionTitleHeight));
        break;
      case 1:
        itemView = new FriendRequestItemView(parent.getContext());
        itemView.setLayoutParams(
            new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ThemeTokens.dimen64dp));
        break;
      default:
        throw new RuntimeException("view tyte invalid " + viewType);
    }
    return new ItemViewHolder(itemView);
  }

  /**
   * Sets the state of the first request whose otherAppUid matches and redraws only that row; later
   * matches and title rows are left untouched, and no match means no change.
   */
  void updateRelation(int otherAppUid, int relation) {
    for (int i = 0; i < items.size(); i++) {
      FriendRequestItem item = items.get(i);
      if (item instanceof FriendRequest) {
        FriendRequest friendRequest = (FriendRequest) item;
        if (friendRequest.otherAppUid == otherAppUid) {
          friendRequest.state = relation;
          notifyItemChanged(i);
          return;
        }
      }
    }
  }

  public List<FriendRequestItem> getItems() {
    return items;
  }

  private LanguageTextView createTextView(Context context) {
    LanguageTextView textView = new LanguageTextView(context);
    textView.setBackgroundColor(ThemeTokens.colorF8F8F8);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    textView.setTextColor(ThemeTokens.color979797);
    textView.setPadding(ThemeTokens.dimen14dp, 0, 0, 0);
    textView.setGravity(Gravity.CENTER_VERTICAL);
    return textView;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    FriendRequestItem item = items.get(position);
    // Casts by type code, so a row's type must match its class or the cast fails.
    switch (item.type) {
      case 0:
        FriendRequestTitleItem titleItem = (FriendRequestTitleItem) item;
        ((LanguageTextView) holder.itemView).setTextWithString(titleItem.text);
        break;
      case 1:
        FriendRequest friendRequest = (FriendRequest) item;
        ((FriendRequestItemView) holder.itemView).bind(friendRequest);
        break;
      default:
        throw new RuntimeException("data type invalid " + item.type);
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    return items.get(position).type;
  }
}
