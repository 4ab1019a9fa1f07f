/*
 * List-side presenter for a group chat. On top of the base chat list it shows the group notice
 * banner, drives a ChatTipPresenter, refreshes member labels and reacts to two group broadcasts.
 * Both receivers are registered in the constructor and unregistered in onViewDestroyed. A transfer
 * broadcast for this chat replaces the master uid and refreshes the list, and a signature-change
 * broadcast refetches labels. Lifecycle calls reach the base class first and then the tip loader.
 * Taps are routed: type 5 messages open notice history, type 8 open by view type, the avatar
 * shares the group, and a user long-press asks the callback for a mention.
 */
package com.elverix.aajachat.business.chat.groupchat.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elverix.aajachat.business.chat.basechat.ChatNavigateBean;
import com.elverix.aajachat.business.chat.basechat.presenter.ChatListLayout;
import com.elverix.aajachat.business.chat.basechat.presenter.ChatMessageAdapter;
import com.elverix.aajachat.business.chat.basechat.presenter.GroupChatPresenter;
import com.elverix.aajachat.business.chat.bean.GroupInfoBean;
import com.elverix.aajachat.business.chat.groupchat.label.LabelManager;
import com.elverix.aajachat.chat.helper.ChatMessageOpener;
import com.elverix.aajachat.chat.notify.ChatTipPresenter;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.util.BroadcastUtils;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.share.ShareLauncher;

import java.util.List;

import lib.shared.base.util.thread.scheduler.TaskScheduler;

/*
 * 功能：添加通知的presenter
 */
public class GroupNoticePresenter extends GroupChatPresenter implements GroupNoticeBannerPresenter.NoticeViewHost {

    private TransferReceiver transferReceiver;
    private SignatureChangeReceiver signatureReceiver;

    /**
     * Hides loading only while the list view exists and is still attached; onViewDestroyed cancels
     * it.
     */
    private Runnable refreshTask = () -> {
        if (chatListView != null && chatListView.getParent() != null) {
            ((GroupNoticeContainer) chatListView).hideLoading();
        }
    };

    private ChatTipPresenter noticeLoader;
    private GroupNoticeBannerPresenter bannerPresenter;

    /**
     * The tip loader pulls the last message on demand through getLastMessage. Receivers are
     * registered here, before any view exists, and stay registered until onViewDestroyed.
     */
    public GroupNoticePresenter(Context context, ChatNavigateBean params, NoticeUserListener callback) {
        super(context, params, callback);
        this.noticeLoader = new ChatTipPresenter(context, chatParams.group, this::getLastMessage);
        bannerPresenter = new GroupNoticeBannerPresenter(context, params, this);
        trackChatOpen();
    }

    private void trackChatOpen() {
        transferReceiver = new TransferReceiver();
        BroadcastUtils.registerReceiver("com.aajachat.group.transfer", transferReceiver);
        signatureReceiver = new SignatureChangeReceiver();
        BroadcastUtils.registerReceiver("com.aajachat.group.signature.change", signatureReceiver);
    }

    /**
     * Builds a GroupNotice from the message (content, sender name and avatar, time) and opens the
     * notice history with the master check for the current user.
     */
    private void resendMessage(ChatMessage message) {
        GroupInfoBean.GroupNotice notice = new GroupInfoBean.GroupNotice();
        notice.mContent = message.getContent();
        notice.mSenderName = message.getUser().getUserName();
        notice.mSenderThumbnail = message.getUser().getHeadUrl();
        notice.mUpdateTime = message.getTime();
        boolean isCreator = UserAccountManager.getInstance().isSameUid(chatParams.group.mMasterUid);
        ActivityNavigator.openNoticeHistory(context, message.getChatId(), notice, isCreator);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        noticeLoader.onViewReady();
        // Labels are fetched with the flag false here and true on signature change; either result
        // redraws the whole adapter.
        LabelManager.getInstance().fetchLabels(chatParams.group.mChatId, false, result -> adapter.notifyDataSetChanged());
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        noticeLoader.onViewDestroyed();
        // Cancelling refreshTask keeps a pending run from touching the list after teardown.
        TaskScheduler.cancel(refreshTask);
        BroadcastUtils.unregisterReceiver(transferReceiver);
        BroadcastUtils.unregisterReceiver(signatureReceiver);
    }

    @Override
    public void onViewResumed() {
        super.onViewResumed();
        noticeLoader.onViewResumed();
    }

    @Override
    public void onViewPaused() {
        super.onViewPaused();
        noticeLoader.onViewPaused();
    }

    /**
     * A null group does nothing; otherwise the group is shared.
     */
    @Override
    public void onAvatarClick() {
        GroupBean group = chatParams.group;
        if (group != null) {
            ShareLauncher.shareGroup(context, group);
        }
    }

    @Override
    public void onAvatarLongClick() {
        ActivityNavigator.openChooseFriend(context, "invite_friend", chatParams.group.mChatId);
    }

    @Override
    public void onOfflineMessages(List<ChatMessage> messageList) {
        // The update toast shows only while the list is shown. The messages are
        // passed to the base class either way.
        if (chatListView.isShown()) {
            ((GroupNoticeContainer) chatListView).showUpdateResult(messageList.size());
        }
        super.onOfflineMessages(messageList);
    }

    /**
     * Type 5 messages become a notice and open its history, type 8 open by their view type, and
     * every other type keeps the base handling.
     */
    @Override
    public void onSelectMessage(ChatMessage message) {
        if (message.getType() == 5) {
            resendMessage(message);
        } else if (message.getType() == 8) {
            ChatMessageOpener.openMessageByViewType(context, message);
        } else {
            super.onSelectMessage(message);
        }
    }

    @Override
    public int getMessageCount() {
        return chatParams.group.mMasterUid;
    }

    /**
     * If the list sits at its last item, loading is hidden before the base class handles the
     * message.
     */
    @Override
    public void onMessageReceived(ChatMessage message) {
        if (chatListView.isAtLastItem()) {
            chatListView.hideLoading();
        }
        super.onMessageReceived(message);
    }

    /**
     * Opens the group detail screen and reports a chat_info event.
     */
    @Override
    public void onLoadMore() {
        ActivityNavigator.openChatGroupDetail(context, chatParams.group);
        EventTracker.reportEvent("chat_info");
    }

    /**
     * After the base update, the tip loader receives the message through reportRead.
     */
    @Override
    public void onMessageUpdated(ChatMessage message) {
        super.onMessageUpdated(message);
        noticeLoader.reportRead(message);
    }

    /**
     * Removes the message from the adapter by its local id.
     */
    public void removeMessage(ChatMessage message) {
        adapter.removeMessageByLocalId(message.getMsgLocalId());
    }

    /**
     * NoticeViewHost side: the banner goes into the notice slot. The cast holds because
     * createChatList returns a GroupNoticeContainer.
     */
    @Override
    public void attachView(View view) {
        ((GroupNoticeContainer) chatListView).addNoticeView(view);
    }

    /**
     * Long-pressing a user asks the callback for a mention; the constructor takes a
     * NoticeUserListener, which the cast relies on.
     */
    @Override
    public void onUserLongPress(ChatUser user) {
        ((NoticeUserListener) callback).onMentionUser(user);
    }

    private class SignatureChangeReceiver extends BroadcastReceiver {

        /**
         * Null intents are ignored and the action is checked again. A match refetches labels with
         * the flag true and redraws the adapter.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.aajachat.group.signature.change")) {
                LabelManager.getInstance().fetchLabels(chatParams.group.mChatId, true, result -> adapter.notifyDataSetChanged());
            }
        }
    }

    private class TransferReceiver extends BroadcastReceiver {

        /**
         * Acts only on a successful transfer whose chat_id equals this group's id: the master uid
         * is replaced (0 when the extra is absent) and the list is refreshed.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String groupId = intent.getStringExtra("chat_id");
            boolean isSuccess = intent.getBooleanExtra("is_success", false);
            if (isSuccess && chatParams.group != null && TextUtils.equals(groupId, chatParams.group.mChatId)) {
                chatParams.group.mMasterUid = intent.getIntExtra("master_id", 0);
                chatListView.refresh();
            }
        }
    }

    /**
     * The banner presenter drops null notices and does nothing once the saved state is 2.
     */
    public void showNotice(GroupInfoBean.GroupNotice item) {
        bannerPresenter.updateNotice(item);
    }

    @Override
    protected ChatListLayout createChatList(Context context, ChatMessageAdapter adapter, ChatListLayout.ChatListCallback callback) {
        return new GroupNoticeContainer(context, adapter, callback);
    }

    public interface NoticeUserListener extends ChatCallback {

        void onMentionUser(ChatUser user);
    }

    /**
     * The tap is tracked even for a null user. Only a non-null user opens the profile, with the
     * user id narrowed to int and this group's name.
     */
    @Override
    public void onUserClick(ChatUser user) {
        EventTracker.chatTouxiang();
        if (user != null) {
            ActivityNavigator.openProfile(context, (int) user.getUserId(), user.getUserName(),
                    chatParams.group.mGroupName, user.getHeadUrl());
        }
    }

}
