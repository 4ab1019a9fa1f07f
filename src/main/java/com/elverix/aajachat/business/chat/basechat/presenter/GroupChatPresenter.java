/*
 * Drives one group chat screen. It builds the message adapter and ChatListLayout, wires send,
 * receive and history proxies to the group's chat id, and acts as the callback for all of them.
 * onViewReady registers for incoming messages, shows loading, requests history, loads the session
 * and listens for wallpaper broadcasts; onViewDestroyed undoes these steps and records the read
 * time. Incoming messages, offline batches and scheduled sends are held back until the history
 * pager reports data, re-posting themselves every 300 ms, and each retry stops once the activity
 * is finishing. List menu actions such as delete, forward, download and share cards are handled
 * here by navigating or calling the message manager.
 */
package com.elverix.aajachat.business.chat.basechat.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.chat.basechat.ChatNavigateBean;
import com.elverix.aajachat.business.chat.basechat.presenter.proxy.HistoryProxy;
import com.elverix.aajachat.business.chat.basechat.presenter.proxy.ReceiveProxy;
import com.elverix.aajachat.business.chat.basechat.presenter.proxy.SendProxy;
import com.elverix.aajachat.business.chat.bean.message.ChatMediaBean;
import com.elverix.aajachat.business.preview.DownloadLauncher;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.dialog3.CommonDialogBinder;
import com.elverix.aajachat.dialog3.DialogPresets;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.share.ShareLauncher;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.share.ShareChat.bean.BaseShareBean;
import com.elverix.aajachat.common.share.ShareChat.bean.FriendShareBean;
import com.elverix.aajachat.common.share.ShareChat.bean.GameShareBean;
import com.elverix.aajachat.common.share.ShareChat.bean.GroupShareBean;
import com.elverix.aajachat.common.share.ShareChat.bean.MomentShareBean;
import com.elverix.aajachat.a.a.c.ChatMessageFactory;
import com.elverix.aajachat.chat.helper.ChatMessageOpener;
import com.elverix.util.utils.network.NetworkUtils;
import app.device.info.SystemInfo;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import lib.base.ui.toast.ToastUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

public class GroupChatPresenter extends BasePresenter implements ChatMessageAdapter.LoadListener, HistoryProxy.HistoryCallback,
        ReceiveProxy.ReceiveCallback, ChatListLayout.ChatListCallback {

    public interface ChatCallback {
        void onMessageSent(ChatMessage message);

        int getInputMode();
    }

    /**
     * Created and registered in onViewReady, unregistered in onViewDestroyed.
     */
    private WallpaperReceiver wallpaperReceiver;
    protected ChatNavigateBean chatParams;
    protected ChatCallback callback;
    private GroupSessionLoader groupSession;
    protected HistoryProxy pager;
    private SendProxy messageSender;
    private ReceiveProxy messageLoader;
    protected ChatMessageAdapter adapter;
    protected ChatListLayout chatListView;

    /**
     * Applies the image_path extra as the new background; a missing extra falls back to the
     * default wallpaper inside setWallPaper.
     */
    private class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            chatListView.setWallPaper(intent.getStringExtra("image_path"));
        }
    }

    /**
     * Construction order matters. GroupSessionLoader comes first and marks this chat as current.
     * The adapter comes before the list view that wraps it, and the history pager comes last.
     */
    public GroupChatPresenter(Context context, ChatNavigateBean chatParams, ChatCallback callback) {
        super(context);
        this.chatParams = chatParams;
        this.callback = callback;
        groupSession = new GroupSessionLoader(chatParams.group);
        adapter = new ChatMessageAdapter(chatParams.group.mGroupName, this);
        chatListView = createChatList(context, adapter, this);
        messageSender = new SendProxy(chatParams.group.mChatId);
        messageLoader = new ReceiveProxy(chatParams.group.mChatId, this);
        pager = new HistoryProxy(chatParams, this);
    }

    private void registerWallpaperReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elverix.aajachat.wallpaper.changed");
        wallpaperReceiver = new WallpaperReceiver();
        // Uses the app-local broadcast manager, so only broadcasts sent through it with this
        // action are received.
        LocalBroadcastManager.getInstance(context).registerReceiver(wallpaperReceiver, intentFilter);
    }

    @Override
    public View getContentView() {
        return chatListView;
    }

    /**
     * The receive proxy is registered before history loads, so messages arriving during the load
     * reach onMessageReceived and wait there for the pager.
     */
    @Override
    public void onViewReady() {
        messageLoader.register();
        chatListView.showLoading();
        pager.loadHistory(-1, chatParams.source);
        initSession();
        registerWallpaperReceiver();
        trackChatOpen();
    }

    private void trackChatOpen() {
        EventTracker.groupPageShow(chatParams.group.mChatType);
    }

    /**
     * The read time is updated last, from the adapter messages still in memory; release has
     * already cleared the current chat id by then.
     */
    @Override
    public void onViewDestroyed() {
        messageSender.setCurrentChat();
        messageLoader.unregister();
        groupSession.release();
        adapter.clearChangeFlags();
        unregisterWallpaperReceiver();
        groupSession.updateReadTime(adapter.getMessages());
    }

    private void unregisterWallpaperReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(wallpaperReceiver);
    }

    public ChatMessage getLastMessage() {
        return adapter.findLastNormalMessage();
    }

    protected void initSession() {
        groupSession.loadSession();
    }

    public void sendMessageBean(ChatMediaBean mediaBean) {
        messageSender.sendMedia(mediaBean, pager.getGroup());
    }

    @Override
    public void onCacheMessage(ChatMessage msg) {
        messageSender.cacheMessage(msg);
    }

    @Override
    public void onDelete(ChatMessage message) {
        // When the newest message is removed, the session's last message is recomputed; if nothing
        // normal remains, an empty text message for this chat replaces it.
        if (adapter.removeMessage(message)) {
            ChatMessage lastMsg = adapter.findLastNormalMessage();
            if (lastMsg == null) lastMsg = ChatMessageFactory.createTextMessage(chatParams.group.mChatId);
            ChatSessionManager.getInstance().setLastMessage(chatParams.group.mChatId, lastMsg);
        }
        ChatMessageManager.getInstance().deleteMessage(message);
        EventTracker.reportEvent("chat_delete");
    }

    @Override
    public void onReply(ChatMessage message) {
        callback.onMessageSent(message);
    }

    @Override
    public void onQuickForward(ChatMessage msg) {
        ActivityNavigator.openChatForward(context, msg);
        EventTracker.sendEvent("fast_share");
    }

    @Override
    public void onSelectMessage(ChatMessage message) {
        ChatMessageOpener.openPreviewImages(context, message, adapter.getMessages());
    }

    /**
     * In the normal state, the batch is appended at the tail. In the empty state, a non-empty
     * batch is inserted and the list scrolls down. In any other pager state, the same batch is
     * retried every 300 ms, with no limit other than the activity finishing.
     */
    @Override
    public void onOfflineMessages(final List<ChatMessage> offlines) {
        if (SystemInfo.isActivityFinishing(context)) return;

        if (pager.isNormalState()) {
            adapter.addOfflineMessagesFromTail(offlines);
            return;
        }
        if (pager.isEmptyState()) {
            if (!offlines.isEmpty()) {
                adapter.addOfflineMessages(offlines);
                chatListView.scrollToBottom();
            }
        } else {
            TaskScheduler.postDelayed(2, () -> onOfflineMessages(offlines), 300L);
        }
    }

    @Override
    public void onTranslate(ChatMessage msg) {
        ChatMessageOpener.openReplyMessages(context, msg, adapter.getMessages());
    }

    @Override
    public void onForward(ChatMessage msg) {
        ActivityNavigator.openChatForward(context, msg);
        EventTracker.sendEvent("fast_share");
    }

    /**
     * Passes the flag straight to setScrollEnabled, where true lifts the list above the keyboard
     * and banner.
     */
    public void setScrollLocked(boolean locked) {
        chatListView.setScrollEnabled(locked);
    }

    @Override
    public GroupBean getGroup() {
        return chatParams.group;
    }

    /**
     * Loading is hidden even if history is not ready. The list is told before the adapter, so its
     * at-bottom check reflects the rows before the new one is added.
     */
    @Override
    public void onMessageReceived(final ChatMessage msg) {
        if (SystemInfo.isActivityFinishing(context)) return;

        chatListView.hideLoading();
        if (pager.hasLoadedData()) {
            chatListView.onNewMessage(msg);
            adapter.updateMessage(msg);
        } else {
            TaskScheduler.postDelayed(2, () -> onMessageReceived(msg), 300L);
        }
    }

    @Override
    public void onMessageUpdated(ChatMessage msg) {
        // a send status changed (acked, failed): the message stays and its row is redrawn
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getMemberCount() {
        return chatParams.group.mChatType;
    }

    @Override
    public int getBannerHeight() {
        return callback.getInputMode();
    }

    /**
     * Same polling rule as received messages: the send is delayed 300 ms after history is ready,
     * and retried every 300 ms until then; a finishing activity ends the retries.
     */
    public void scheduleSend(final ChatMessage message) {
        if (SystemInfo.isActivityFinishing(context)) return;

        if (pager.hasLoadedData()) {
            TaskScheduler.postDelayed(2, () -> showNewMessage(message), 300L);
        } else {
            TaskScheduler.postDelayed(2, () -> scheduleSend(message), 300L);
        }
    }

    /**
     * Only a callback whose type is above 0 adds the message to the list and may show the tip;
     * otherwise nothing is shown.
     */
    private void showNewMessage(final ChatMessage message) {
        messageSender.sendMessageWithCallback(message, (type, sendStatus) -> {
            if (type > 0) {
                chatListView.onNewMessage(message);
                adapter.addMessage(message);
            }
        });
    }

    /**
     * A protected factory so a subclass can supply another ChatListLayout; the layout receives
     * this presenter as its ChatListCallback.
     */
    protected ChatListLayout createChatList(Context context, ChatMessageAdapter adapter, ChatListLayout.ChatListCallback callback) {
        return new ChatListLayout(context, adapter, this);
    }

    public void addFooter(final View view) {
        chatListView.addFooter(view);
    }

    /**
     * Message types 2, 3 and 4 are resent at once. Every other type first asks for confirmation in
     * a two-button dialog and is resent only from the confirm button.
     */
    @Override
    public void onResendFailed(final ChatMessage message) {
        if (message.getType() == 2 || message.getType() == 3 || message.getType() == 4) {
            resendMessage(message);
            return;
        }
        Dialog dialog = CommonDialogBinder.create(context);
        CommonDialogBinder.bind(
                dialog,
                DialogPresets.twoButtonDialog(
                        dialog,
                        R.string.chat_resend_dialog,
                        R.string.cancel,
                        null,
                        R.string.sure,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resendMessage(message);
                            }
                        }
                )
        );
        dialog.show();
    }

    /**
     * With no connection a toast is shown, and the message is still marked with send status 2 and
     * handed to the sender for update.
     */
    private void resendMessage(ChatMessage message) {
        if (!NetworkUtils.isConnected(context)) {
            ToastUtils.show(context, context.getString(R.string.net_error_toast));
        }
        message.setSendStatus(2);
        messageSender.updateSentMessage(message);
    }

    public void sendMessage(ChatMessage message) {
        messageSender.sendMessage(message);
    }

    /**
     * Whether the last item was fully visible is read before prepending, because prepending shifts
     * positions. An empty page only hides loading. The jump tip appears for more than 12 unread:
     * 13 shows it, 12 does not.
     */
    @Override
    public void onResult(boolean needScrollToBottom, int unreadCount, List<ChatMessage> messages) {
        chatListView.hideLoading();
        if (!messages.isEmpty()) {
            final boolean isLastItem = chatListView.isAtLastItem();
            adapter.prependHistory(messages);
            if (needScrollToBottom || isLastItem) chatListView.scrollToBottom();
            if (unreadCount > 12) chatListView.showMoreTip(unreadCount);
        }
    }

    @Override
    public void onNeedHistory(long endTime) {
        pager.loadHistoryBefore(endTime);
    }

    @Override
    public void onAvatarClick() {

    }

    @Override
    public void onAvatarLongClick() {

    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Archived chats jump to position 0; other chats ask the adapter for the position matching the
     * unread count.
     */
    @Override
    public int getScrollPosition(int count) {
        return chatParams.isArchived ? 0 : adapter.findNthVisibleIndex(count);
    }

    @Override
    public void onUserLongPress(ChatUser user) {

    }

    /**
     * context is cast to Activity, so quick downloads need the presenter built with an activity
     * context. Type 4 is tracked as video and all else as photo. getPreviewMode returns -1 for
     * types other than 2, 3 and 4.
     */
    @Override
    public void onQuickDownload(ChatMessage message) {
        boolean isVideo = message.getType() == 4;
        DownloadLauncher.checkPermissionThenDownload(
                (Activity) context,
                MessageHelper.getPreviewMode(message.getType()),
                message.getContent(),
                message.getOriginDetail(),
                message.getWidth(),
                message.getHeight(),
                (int)message.getDuration()
        );
        EventTracker.sendEvent(isVideo ? "video_fast_download" : "photo_fast_download");
    }

    @Override
    public void onMessageLongPress(ChatMessage message, View view) {
        chatListView.onMessageClick(message, view);
    }

    /**
     * The click is tracked even when user is null; only a non-null user opens the profile.
     */
    @Override
    public void onUserClick(ChatUser user) {
        EventTracker.chatTouxiang();
        if (user != null) {
            ActivityNavigator.openProfile(context, (int)user.getUserId(), user.getUserName(), chatParams.group.mGroupName, user.getHeadUrl());
        }
    }

    @Override
    public void onStar(ChatMessage message) {

    }

    /**
     * Dispatches on bean.type and casts to the matching subclass. Type 0 opens a group card unless
     * it is this group, 1 a profile, 2 the wishing tree, 4 a moment and 3 a game. Game type 0
     * opens the game list, and types 1 to 3 open that game. Other types and a null bean do
     * nothing.
     */
    @Override
    public void onShareSelect(BaseShareBean bean) {
        if (bean != null) {
            if (bean.type == 0) {
                GroupShareBean groupShareBean = (GroupShareBean)bean;
                if (TextUtils.equals(groupShareBean.chatId, chatParams.group.mChatId)) {
                    return;
                }
                ShareLauncher.shareGroupCard(context, groupShareBean);
            } else if (bean.type == 1) {
                FriendShareBean friendShareBean = (FriendShareBean)bean;
                ActivityNavigator.openProfile(context, friendShareBean.userId, bean.name, chatParams.group.mGroupName, bean.icon);
            } else if (bean.type == 2) {
                ActivityNavigator.openWishingTree(context);
            } else if (bean.type == 4) {
                MomentShareBean momentShareBean = (MomentShareBean)bean;
                ActivityNavigator.openMomentDetail(context, momentShareBean.postId);
            } else if (bean.type == 3) {
                int gameType = ((GameShareBean)bean).gameType;
                if (gameType == 0) {
                    ActivityNavigator.openGameList(context);
                } else if (gameType == 3) {
                    ActivityNavigator.openGame(context, 3);
                } else if (gameType == 2) {
                    ActivityNavigator.openGame(context, 2);
                } else if (gameType == 1) {
                    ActivityNavigator.openGame(context, 1);
                }
            }
        }
    }
}
