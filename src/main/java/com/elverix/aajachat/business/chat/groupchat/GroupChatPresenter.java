/*
 * Drives a group chat screen on top of the shared chat presenter: it supplies a
 * GroupNoticePresenter for the message list, a GroupChatHeader for the title bar and a
 * GroupChatBottomContainer as the root, and adds a member helper plus a hi panel (ChatHiPanel).
 * Lifecycle calls from the view go to the base class first, then the member helper, then the
 * panel. Back handling can show a delete-chat dialog when the group session is gone. Mentioning a
 * user posts an @ message with a random greeting. The hi panel is attached to the bottom container
 * only when ChatShowPrefs reports that this chat needs it.
 */
package com.elverix.aajachat.business.chat.groupchat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.aajachat.R;
import com.elverix.aajachat.base.contract.ContentViewProvider;
import com.elverix.aajachat.business.chat.basechat.BaseChatPresenter;
import com.elverix.aajachat.business.chat.basechat.ChatNavigateBean;
import com.elverix.aajachat.business.chat.bean.GroupInfoBean;
import com.elverix.aajachat.business.chat.group.member.remove.GroupDialogPrefs;
import com.elverix.aajachat.business.chat.groupchat.member.GroupMemberHelper;
import com.elverix.aajachat.business.chat.groupchat.notice.GroupNoticePresenter;
import com.elverix.aajachat.business.chat.groupchat.title.GroupChatHeader;
import com.elverix.aajachat.business.chat.groupchat.titlebar.GroupChatTitleView;
import com.elverix.aajachat.business.preview.DownloadLauncher;
import com.elverix.aajachat.a.a.c.ChatMessageFactory;
import com.elverix.aajachat.a.a.c.LocalMessageFactory;
import com.elverix.aajachat.chat.recommend.ChatHiPanel;
import com.elverix.aajachat.chat.recommend.ChatShowPrefs;
import com.elverix.aajachat.chat.recommend.RecommendImageAdapter;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.bean.MomentVideoBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.dialog3.CommonDialogBinder;
import com.elverix.aajachat.dialog3.DialogPresets;
import com.elverix.aajachat.gif.list.GifItem;
import com.elverix.aajachat.emoji.pager.EmojiTabConfig;
import com.elverix.aajachat.chat.session2.ChatSessionManager;

/*
 * 功能：presenter
 */
public class GroupChatPresenter extends BaseChatPresenter implements GroupMemberHelper.Callback, RecommendImageAdapter.OnImageClickListener, GroupNoticePresenter.NoticeUserListener {

    /**
     * Takes this presenter as its callback; it is started and stopped with the view, and its
     * notice is paused and resumed with it.
     */
    private GroupMemberHelper memberHelper;

    /**
     * Hi panel built with the second emoji tab title. Its view is added either to the bottom
     * container (initChatState) or to the list footer (onMentionUser).
     */
    private ChatHiPanel inputBar;

    /**
     * initChatState runs last, after the helper and panel exist, because its callback uses
     * inputBar.
     */
    GroupChatPresenter(Context context, ChatNavigateBean chatParams) {
        super(context, chatParams);
        memberHelper = new GroupMemberHelper(chatParams, this);
        inputBar = new ChatHiPanel(context, EmojiTabConfig.tabTitles[1], this);
        initChatState();
    }

    /**
     * Called only from handleBack, after the matching dialog flag has been cleared.
     */
    private void showDeleteChatDialog(String chatId) {
        Dialog dialog = CommonDialogBinder.create(context);
        // Both buttons finish the activity. Only "yes" also hides the session and evicts
        // its cached messages first.
        CommonDialogBinder.bind(dialog, DialogPresets.twoButtonDialog(dialog, R.string.delete_chat_msg, R.string.no, view -> ((Activity) context).finish(), R.string.yes, view -> {
            ChatSessionManager.getInstance().hideSession(chatId);
            ChatMessageManager.getInstance().evictSession(chatId);
            ((Activity) context).finish();
        }));
        dialog.show();
    }

    private void initChatState() {
        // When needShow is true the panel view goes into the bottom container, gets a hi message
        // and a scheduled hide, and then this chat id is removed from ChatShowPrefs. The cast
        // holds because createContainer returns a GroupChatBottomContainer.
        ChatShowPrefs.queryNeedShow(navigateBean.group.mChatId, needShow -> {
            if (needShow) {
                ((GroupChatBottomContainer) rootView).addBottomView(inputBar.getView());
                inputBar.loadHiMessage();
                inputBar.scheduleHide();
                ChatShowPrefs.removeChatId(navigateBean.group.mChatId);
            }
        });
    }

    /**
     * The title bar's back button goes through handleBack first; the activity finishes only when
     * handleBack returns false, so a shown dialog keeps it open.
     */
    private void bindBackClick() {
        ((GroupChatTitleView) header.getView()).setBackClickListener(view -> {
            if (!handleBack()) {
                ((Activity) context).finish();
            }
        });
    }

    /**
     * Acts only for pinned navigations that carry a user video: the video's thumbnail, media url,
     * size and duration (narrowed to int) go to DownloadLauncher with request 1.
     */
    private void openGroupPreview() {
        if (navigateBean.isPinned) {
            MomentVideoBean video = navigateBean.user;
            if (video == null) {
                return;
            }
            DownloadLauncher.checkPermissionThenDownload((Activity) context, 1, video.thumbnailUrl, video.mediaUrl, video.width, video.height, (int) video.duration);
        }
    }

    /**
     * Archived navigations get a new-user welcome message stamped with the current time and queued
     * through scheduleSend.
     */
    private void sendTimeMessage() {
        if (navigateBean.isArchived) {
            ChatMessage message = ChatMessageFactory.createNewUserWelcomeMessage(navigateBean.group.mChatId, System.currentTimeMillis());
            messagePresenter.scheduleSend(message);
        }
    }

    /**
     * Both checks need the group session to be absent. The removed flag is checked before the
     * dismissed flag. Each flag is cleared before its dialog shows, so the next back press moves
     * on to the next check or to the base class. Returning true leaves closing to the dialog's
     * buttons.
     */
    @Override
    public boolean handleBack() {
        String chatId = navigateBean.group.mChatId;
        if (GroupDialogPrefs.isRemovedShown(chatId) && !ChatSessionManager.getInstance().hasSession(chatId)) {
            GroupDialogPrefs.setRemovedShown(chatId, false);
            showDeleteChatDialog(chatId);
            return true;
        }
        if (GroupDialogPrefs.isDismissedShown(chatId) && !ChatSessionManager.getInstance().hasSession(chatId)) {
            GroupDialogPrefs.setDismissedShown(chatId, false);
            showDeleteChatDialog(chatId);
            return true;
        }
        return super.handleBack();
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        memberHelper.start();
        inputBar.onViewReady();
        // Runs on every onViewReady call, so an archived navigation queues a welcome message each
        // time the view becomes ready.
        sendTimeMessage();
        openGroupPreview();
        bindBackClick();
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        memberHelper.stop();
        inputBar.onViewDestroyed();
    }

    @Override
    public void onViewResumed() {
        super.onViewResumed();
        memberHelper.resumeNotice();
        inputBar.onViewResumed();
    }

    @Override
    public void onViewPaused() {
        super.onViewPaused();
        memberHelper.pauseNotice();
        inputBar.onViewPaused();
    }

    @Override
    public void onItemClick(GifItem item) {
        ChatMessage message = LocalMessageFactory.createShareMessage(item, navigateBean.group.mChatId);
        // The share message built from the picked item is sent directly, not through scheduleSend,
        // and the hi panel is hidden afterwards.
        messagePresenter.sendMessage(message);
        inputBar.hideHi();
    }

    @Override
    public void sendMessage(ChatMessage message) {
        messagePresenter.scheduleSend(message);
    }

    /**
     * Same queuing as sendMessage, plus a "resource" receive event.
     */
    @Override
    public void saveMessage(ChatMessage message) {
        messagePresenter.scheduleSend(message);
        EventTracker.chatReceive("resource");
    }

    /**
     * The message is removed from the list by its local id rather than redrawn. The cast holds
     * because createMessagePresenter returns a GroupNoticePresenter.
     */
    @Override
    public void updateMessage(ChatMessage message) {
        ((GroupNoticePresenter) messagePresenter).removeMessage(message);
    }

    @Override
    protected GroupChatHeader createTopBar(Context context, GroupBean group) {
        return new GroupChatHeader(context, group);
    }

    @Override
    public void onMentionUser(ChatUser user) {
        if (user == null) {
            return;
        }
        messagePresenter.addFooter(inputBar.getView());
        inputBar.showHi();
        String content = "@" + user.getUserName() + " " + inputBar.pickRandomHi(context);
        ChatMessage message = LocalMessageFactory.createChatMessage(content, navigateBean.group.mChatId);
        messagePresenter.sendMessage(message);
    }

    /**
     * The passed callback is ignored and this presenter is given instead, which lets
     * GroupNoticePresenter cast its callback to NoticeUserListener for mentions.
     */
    @Override
    protected GroupNoticePresenter createMessagePresenter(Context context, ChatNavigateBean chatParams, com.elverix.aajachat.business.chat.basechat.presenter.GroupChatPresenter.ChatCallback callback) {
        return new GroupNoticePresenter(context, chatParams, this);
    }

    @Override
    protected GroupChatBottomContainer createContainer(ContentViewProvider contentView, ContentViewProvider headerView, ContentViewProvider inputView) {
        return new GroupChatBottomContainer(context, contentView, headerView, inputView);
    }

    /**
     * The banner presenter decides whether anything appears: null notices and a saved state of 2
     * are dropped.
     */
    @Override
    public void showNotice(GroupInfoBean.GroupNotice notice) {
        ((GroupNoticePresenter) messagePresenter).showNotice(notice);
    }
}
