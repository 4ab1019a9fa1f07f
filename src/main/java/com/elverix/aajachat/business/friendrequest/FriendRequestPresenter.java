/*
 * Builds the friend request screen's data and view: on creation it loads requests from
 * ChatUserManager, drops repeated pending ones, groups them into dated sections and wraps them in
 * the adapter and list view. Once the view is ready it listens to two local broadcasts, one that
 * changes a single row's state and one that reloads and regroups the whole list. When the view is
 * destroyed it unregisters both receivers and clears the listeners each bound row left on its
 * request.
 */
package com.elverix.aajachat.business.friendrequest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.chat.user.ChatUserManager;

import java.util.ArrayList;
import java.util.List;

class FriendRequestPresenter extends BasePresenter {

  private FriendRequestListView listView;
  private FriendRequestAdapter adapter;
  private RelationChangeReceiver relationReceiver;
  private FriendRequestUpdateReceiver updateReceiver;

  FriendRequestPresenter(Context context) {
    super(context);
    List<FriendRequest> friendRequests =
        ChatUserManager.getInstance().getFriendRequests();
    List<FriendRequest> temp = FriendRequestUtils.filterDuplicates(friendRequests);
    List<FriendRequestItem> group;
    // A null or empty source yields an empty list, which makes the list view show its empty state.
    if (null == friendRequests || friendRequests.isEmpty()) {
      group = new ArrayList<>();
    } else {
      group = FriendRequestUtils.groupByDate(temp);
    }

    adapter = new FriendRequestAdapter(group);
    listView = new FriendRequestListView(this.context, adapter);
  }

  /**
   * Registered against the application context's LocalBroadcastManager, the same one used to
   * unregister in unregisterReceivers.
   */
  private void registerReceivers() {
    relationReceiver = new RelationChangeReceiver();
    IntentFilter intentFilter = new IntentFilter("com.elverix.aajachat.relation_change");
    LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext())
        .registerReceiver(relationReceiver, intentFilter);
    updateReceiver = new FriendRequestUpdateReceiver();
    IntentFilter intentFilter2 = new IntentFilter("com.aajachat.friend_request_update");
    LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext())
        .registerReceiver(updateReceiver, intentFilter2);
  }

  private void clearCallbacks() {
    List<FriendRequestItem> items = adapter.getItems();
    for (FriendRequestItem item : items) {
      if (!(item instanceof FriendRequest)) {
        continue;
      }
      FriendRequest request = (FriendRequest) item;
      // Dropping these listeners removes the requests' references to item views, which hold the
      // activity context.
      request.avatarCallback = null;
      request.nicknameCallback = null;
    }
  }

  private void unregisterReceivers() {
    LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext())
        .unregisterReceiver(relationReceiver);
    LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext())
        .unregisterReceiver(updateReceiver);
  }

  @Override
  public View getView() {
    return listView;
  }

  @Override
  public void onViewReady() {
    registerReceivers();
  }

  @Override
  public void onViewDestroyed() {
    unregisterReceivers();
    clearCallbacks();
  }

  private class RelationChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Missing extras fall back to -1; the relation value becomes the matching row's state, so it
      // uses the state codes on FriendRequest.
      int otherAppUid = intent.getIntExtra("other_app_uid", -1);
      int friendRelation = intent.getIntExtra("friend_relation", -1);
      adapter.updateRelation(otherAppUid, friendRelation);
    }
  }

  private class FriendRequestUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      List<FriendRequest> friendRequests =
          ChatUserManager.getInstance().getFriendRequests();
      // An empty reload is ignored, and setItems also ignores an empty grouped list, so the
      // current rows stay.
      if (!friendRequests.isEmpty()) {
        List<FriendRequest> temp = FriendRequestUtils.filterDuplicates(friendRequests);
        adapter.setItems(FriendRequestUtils.groupByDate(temp));
      }
    }
  }
}
