/*
 * Hosts the friend request screen: a 44dp title bar on top, then a RecyclerView and, when there is
 * nothing to show, an empty view in the same area below the title. The adapter comes from the
 * caller and is attached during construction, so the empty view appears at once if it starts with
 * no items. When DebugSwitches.isChatDevEnabled() is true, the title bar gains an Accept All label
 * that sends an accept for every pending request held by a FriendRequestAdapter.
 */
package com.elverix.aajachat.business.friendrequest;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import com.elverix.aajachat.business.debug.DebugSwitches;
import com.elverix.aajachat.business.friendinteract.FriendRequestUtil;
import com.elverix.aajachat.common.ui.RetryEmptyView;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.navigation.ActivityStackUtil;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

import java.util.List;

public class FriendRequestListView extends FrameLayout {
  private RecyclerView recyclerView;
  private RecyclerView.Adapter adapter;
  private RetryEmptyView emptyView;

  public FriendRequestListView(Context context, RecyclerView.Adapter adapter) {
    super(context);
    // Builds the title and list right away, so the adapter must already hold its items when this
    // view is created.
    bindAdapter(adapter);
  }

  private void initTitle() {
    TitleBar titleBar = new TitleBar(getContext());
    titleBar.setTitleText(getResources().getString(R.string.friend_verify));
    addView(titleBar, LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
    if (DebugSwitches.isChatDevEnabled()) {
      titleBar.addView(getAllAcceptView());
    }
  }

  private void showEmptyView() {
    // The empty view is built on first need and afterwards only shown or hidden; its button calls
    // ActivityStackUtil.finishOthersIfMainExists.
    if (null == emptyView) {
      RetryEmptyView.EmptyConfig config = new RetryEmptyView.EmptyConfig();
      config.iconRes = R.drawable.empty_no_more_friend;
      config.hint = getResources().getString(R.string.empty_tips_more_friends);
      config.buttonText = getResources().getString(R.string.empty_button_more_friend);
      emptyView = new RetryEmptyView(getContext(), config);
      emptyView.setBackgroundColor(0xFFFFFFFF);
      addView(emptyView, getContentLp());

      emptyView.setButtonListener(
          (e) -> {
            ActivityStackUtil.finishOthersIfMainExists();
          });
    } else {
      emptyView.setVisibility(View.VISIBLE);
    }
  }

  private void hideEmptyView() {
    if (null != emptyView) {
      emptyView.setVisibility(View.GONE);
    }
  }

  private View getAllAcceptView() {
    LanguageTextView tv = new LanguageTextView(getContext());
    tv.setTextColor(0xFFFFFFFF);
    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    tv.setGravity(Gravity.CENTER);
    tv.setTextColor(getResources().getColor(R.color.black));
    tv.setText("Accept All");
    tv.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            acceptAll();
          }
        });
    LayoutParams layoutParams =
        new LayoutParams(LayoutParams.WRAP_CONTENT, ThemeTokens.dimen24dp);
    layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
    layoutParams.rightMargin = ThemeTokens.dimen16dp;
    tv.setLayoutParams(layoutParams);
    return tv;
  }

  /**
   * Full size with a 44dp top margin, matching the title bar height, so content starts just below
   * it.
   */
  private FrameLayout.LayoutParams getContentLp() {
    FrameLayout.LayoutParams lp =
        new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    lp.topMargin = ThemeTokens.dimen44dp;
    return lp;
  }

  /**
   * Only toggles visibility; the items themselves go through the adapter. A null or empty list
   * shows the empty view but leaves the RecyclerView's visibility as it is.
   */
  public void setData(List groups) {
    if (null == groups || groups.isEmpty()) {
      showEmptyView();
    } else {
      hideEmptyView();
      recyclerView.setVisibility(View.VISIBLE);
    }
  }

  private void bindAdapter(RecyclerView.Adapter adapter) {
    this.adapter = adapter;
    initTitle();
    initRecyclerView(adapter);
  }

  private void initRecyclerView(RecyclerView.Adapter adapter) {
    recyclerView = new RecyclerView(getContext());
    recyclerView.setBackgroundColor(0xFFFFFFFF);
    recyclerView.setLayoutManager(
        new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);
    addView(recyclerView, getContentLp());
    // With no items at start, the list is hidden and the empty view shown; setData can later
    // reverse this.
    if (adapter.getItemCount() == 0) {
      recyclerView.setVisibility(View.GONE);
      showEmptyView();
    }
  }

  /**
   * Works only when the adapter is a FriendRequestAdapter; it walks the shared item list, skips
   * title rows and sends an accept for each request still in state 0, one call per request.
   */
  private void acceptAll() {
    if (adapter instanceof FriendRequestAdapter) {
      List<FriendRequestItem> items = ((FriendRequestAdapter) adapter).getItems();
      if (null == items) {
        return;
      }
      for (FriendRequestItem item : items) {
        if (!(item instanceof FriendRequest)) {
          continue;
        }
        FriendRequest request = (FriendRequest) item;
        if (request.state == 0) {
          acceptRequest(
              request,
              new FriendRequestUtil.FriendRequestCallback() {
                @Override
                public void onSuccess(int state, String describe) {
                  adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure() {}
              });
        }
      }
    }
  }

  /**
   * Asks FriendRequestUtil to set the request to state 1, passing null and false as the last two
   * arguments.
   */
  private void acceptRequest(
      FriendRequest friendRequest, FriendRequestUtil.FriendRequestCallback callback) {
    FriendRequestUtil.modifyRequestState(
        (Activity) getContext(),
        friendRequest,
        1,
        null,
        false);
  }
}
