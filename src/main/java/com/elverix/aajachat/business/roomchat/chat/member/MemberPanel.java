/*
 * Keeps a room's member list and its AvatarStrip in step. It draws the group's current users at
 * once, listens for join and leave status messages on the chat while its view is live, and patches
 * both the list and the strip for each one. When the first user leaves, or a fresh list arrives
 * from RoomMemberFetcher, the first user becomes the room master. The new master is written into
 * the group, passed to the session manager and reported to the MasterChangeListener.
 */
package com.elverix.aajachat.business.roomchat.chat.member;

import android.content.Context;
import android.view.View;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.chat.listener2.MessageStatusListener;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatMessage;

import java.util.List;

public class MemberPanel extends BasePresenter
    implements AvatarStrip.MoreClickListener,
        MessageStatusListener,
        RoomMemberFetcher.MemberListener {
  private AvatarStrip avatarStrip;
  private GroupBean group;
  private RoomMemberFetcher fetcher;
  private MasterChangeListener masterListener;

  public MemberPanel(Context context, GroupBean contact, MasterChangeListener listener) {
    super(context);
    masterListener = listener;
    this.group = contact;
    this.avatarStrip = new AvatarStrip(context, this);
    this.fetcher = new RoomMemberFetcher(contact, this);
    avatarStrip.setUsers(group.mUserList);
  }

  @Override
  public View getView() {
    return avatarStrip;
  }

  @Override
  public void onViewReady() {
    super.onViewReady();
    // This registration is paired with the removal in onViewDestroyed, so the manager stops
    // calling this panel once the view is gone.
    ChatMessageManager.getInstance().addChatListener(group.mChatId, this);
  }

  @Override
  public void onViewDestroyed() {
    super.onViewDestroyed();
    ChatMessageManager.getInstance().removeChatListener(group.mChatId, this);
  }

  @Override
  public void onMoreClicked() {
    ActivityNavigator.openRoomChatMemberList(context, group);
  }

  @Override
  public void updateMessages(final String chatId, final List<ChatMessage> newMessages) {}

  @Override
  public void updateStatus(int command, ChatMessage message) {
    // 7: a user joined the room, 8: a user left it
    if (command == 7) {
      // Joins by users already listed are ignored. Otherwise the new user is appended and drawn in
      // the next slot, or the More label is revealed when the strip is full.
      if (addUser(message))
        avatarStrip.setUserAt(group.mUserList.size() - 1, group.mUserList.get(group.mUserList.size() - 1));
      return;
    }
    if (command == 8) {
      int quitIndex = removeUser(message);
      // A leave by a user not in the list leaves nothing to update.
      if (quitIndex < 0) return;
      if (quitIndex == 0 && !group.mUserList.isEmpty()) updateMaster();
      // Users after the removed one shift left by one, so the strip is redrawn from that index on.
      avatarStrip.setUsersFrom(quitIndex, group.mUserList);
      // Fewer than 10 remaining members triggers a server reload to refill the list.
      if (group.mUserList.size() < 10) fetcher.fetchMembers();
    }
  }

  @Override
  public void onMembersLoaded(List<GroupBean.UserInfo> members) {
    if (members == null || members.isEmpty()) return;
    // The loaded list replaces the local one, so later joins and leaves patch the server's order.
    group.mUserList = members;
    avatarStrip.updateUsers(members);
    updateMaster();
  }

  /**
   * Requires a non-empty list, because the first user is taken as master.
   */
  private void updateMaster() {
    group.mMasterUid = group.mUserList.get(0).mUserId;
    group.mMasterAvatar = group.mUserList.get(0).mUserAvatar;
    group.mMasterName = group.mUserList.get(0).mUserName;
    ChatSessionManager.getInstance().updateUserId(group.mChatId, group.mMasterUid);
    masterListener.onMasterChanged();
  }

  // true means add success
  private boolean addUser(ChatMessage message) {
    for (int i = 0; i < group.mUserList.size(); i++)
      if (group.mUserList.get(i).mUserId == message.getUser().getUserId()) return false;
    GroupBean.UserInfo newUser = createUserInfo(message);
    group.mUserList.add(newUser);
    return true;
  }

  private GroupBean.UserInfo createUserInfo(ChatMessage message) {
    GroupBean.UserInfo newBean = new GroupBean.UserInfo();
    newBean.mUserAvatar = message.getUser().getHeadUrl();
    newBean.mUserName = message.getUser().getUserName();
    // The id is narrowed to int to match mUserId, the field that addUser and removeUser compare
    // against.
    newBean.mUserId = (int) message.getUser().getUserId();
    return newBean;
  }

  // returns the index of the removed user, or -1 if not found
  private int removeUser(ChatMessage message) {
    for (int i = 0; i < group.mUserList.size(); i++)
      if (group.mUserList.get(i).mUserId == message.getUser().getUserId()) {
        // Only the first match is removed.
        group.mUserList.remove(i);
        return i;
      }
    return -1;
  }

  public interface MasterChangeListener {
    void onMasterChanged();
  }
}
