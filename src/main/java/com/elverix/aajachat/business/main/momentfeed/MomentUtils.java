/*
 * Static helpers for the moment screens: they build comment requests and comment or like entries
 * from chat messages and the current account, read and write per-account unread and red-point
 * values through SpUtil, and hold static state for refresh spacing and seen posts. Preference keys
 * end with the current user's uid, so each account has its own values, while lastRefreshTime and
 * seenPostIds are plain statics shared by every caller in the process.
 */
package com.elverix.aajachat.business.main.momentfeed;

import android.text.TextUtils;

import elverix.file.FileUtils;
import app.prefs.SpUtil;
import app.thread.task.ThreadTask;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.business.main.moment.msg.MomentMsgItem;
import com.elverix.aajachat.business.main.comment.CommentRequest;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.chat.user.ChatUserFactory;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class MomentUtils {
    /**
     * 0 until markRefreshed is first called, so elapsedSinceRefresh then returns the full current
     * time and MomentFeedLoader.refresh runs at once.
     */
    private static long lastRefreshTime;
    /**
     * Lives until clearSeenPosts is called; adding an id already present changes nothing.
     */
    private static Set<String> seenPostIds = new HashSet<>();

    public static CommentRequest buildPostInfo(ChatMessage chatMessage) {
        return new CommentRequest(chatMessage.getMomentPostId(), chatMessage.getMomentCommentId(), chatMessage.getMomentCommentContent());
    }

    /**
     * Adds the replied-to message's sender id, narrowed to int, and its comment id to the fields
     * buildPostInfo sends.
     */
    public static CommentRequest buildReplyInfo(ChatMessage chatMessage, ChatMessage chatMessage2) {
        return new CommentRequest(chatMessage.getMomentPostId(), chatMessage.getMomentCommentId(), chatMessage.getMomentCommentContent(), (int) chatMessage2.getSenderId(), chatMessage2.getMomentCommentId());
    }

    /**
     * The sender comes from chatMessage's user; chatMessage2, when not null, supplies the reply
     * target's id and display name, and null leaves mReplyMsg unset.
     */
    public static MomentBean.MomentComment buildComment(ChatMessage chatMessage, ChatMessage chatMessage2) {
        MomentBean.MomentComment momentComment = new MomentBean.MomentComment();
        momentComment.mCommentId = chatMessage.getMomentCommentId();
        momentComment.mCommentText = chatMessage.getMomentCommentContent();
        momentComment.mSender = new ChatMsgBean.Sender();
        momentComment.mSender.mSenderId = (int) chatMessage.getUser().getUserId();
        momentComment.mSender.mSenderName = ChatUserFactory.displayName(chatMessage.getUser());
        momentComment.mSender.mSenderAvatar = chatMessage.getUser().getHeadUrl();
        momentComment.mSender.mSenderWishAvatar = chatMessage.getUser().getWishingTreeHeadUrl();
        if (chatMessage2 != null) {
            momentComment.mReplyMsg = new ChatMsgBean.ReplyMsg();
            momentComment.mReplyMsg.mReplyUserId = (int) chatMessage2.getUser().getUserId();
            momentComment.mReplyMsg.mReplyUserNickName = ChatUserFactory.displayName(chatMessage2.getUser());
        }
        return momentComment;
    }

    public static ChatMsgBean.Sender buildSelfSender() {
        ChatMsgBean.Sender sender = new ChatMsgBean.Sender();
        UserAccountBean accountRaw = UserAccountManager.getInstance().getAccountRaw();
        sender.mSenderId = accountRaw.mAppUid;
        sender.mSenderName = accountRaw.mNickName;
        sender.mSenderAvatar = accountRaw.mAvatar;
        sender.mSenderWishAvatar = accountRaw.mWishAvatar;
        return sender;
    }

    public static boolean hasNewPostRedPoint() {
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), "moment_new_post_redpoint" + UserAccountManager.getInstance().getAppUid(), Boolean.valueOf(false));
    }

    public static void setNewPostRedPoint(boolean z) {
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), "moment_new_post_redpoint" + UserAccountManager.getInstance().getAppUid(), Boolean.valueOf(z));
    }

    public static int getUnreadCount() {
        // Returns -1 when nothing is stored, which differs from the 0 written by resetUnread.
        return SpUtil.getInt(AajaChatApplication.getAppContext(), "moment_message_show_unread_count" + UserAccountManager.getInstance().getAppUid(), -1);
    }

    public static void setUnreadCount(int i) {
        SpUtil.putInt(AajaChatApplication.getAppContext(), "moment_message_show_unread_count" + UserAccountManager.getInstance().getAppUid(), i);
    }

    public static long elapsedSinceRefresh() {
        return System.currentTimeMillis() - lastRefreshTime;
    }

    public static void markRefreshed() {
        lastRefreshTime = System.currentTimeMillis();
    }

    public static void resetUnread() {
        setUnreadCount(0);
        setNewPostRedPoint(false);
    }

    public static boolean containsSeenPost(String str) {
        return seenPostIds.contains(str);
    }

    public static void markPostSeen(String str) {
        seenPostIds.add(str);
    }

    public static void clearSeenPosts() {
        seenPostIds.clear();
    }

    public static void deleteUserCache(int i) {
        // Builds the same path as MomentFeedLoader.getDescription for owner i and deletes it on a
        // background task, so the two must stay in step.
        ThreadTask.fromRunnable(() -> FileUtils.deleteFile(StoragePaths.getMomentFeedDir() + UserAccountManager.getInstance().getAppUid() + i + File.separator + "cache.json")).execute();
    }

    public static MomentBean.MomentComment getFirstComment(MomentMsgItem momentMsgItem) {
        return hasComment(momentMsgItem) ? momentMsgItem.comments.get(0) : null;
    }

    public static boolean hasComment(MomentMsgItem momentMsgItem) {
        // True only when the first comment has a non-empty id; getFirstComment returns null in
        // every other case, including a null or empty list.
        return (momentMsgItem.comments == null || momentMsgItem.comments.isEmpty() || TextUtils.isEmpty(momentMsgItem.comments.get(0).mCommentId)) ? false : true;
    }
}
