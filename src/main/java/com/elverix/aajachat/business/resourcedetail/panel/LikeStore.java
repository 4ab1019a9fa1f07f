/*
 * Keeps a process-wide list of comment ids the current user has liked, capped at 100, and mirrors
 * it to a per-user file under the video comment directory. loadLikes reads that file on a
 * background thread and appends its ids when done. addLike rewrites the whole file after each
 * addition, and isLiked answers from memory. fromMessage builds a CommentBean for a message sent
 * by the signed-in user.
 */
package com.elverix.aajachat.business.resourcedetail.panel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import elverix.file.FileUtils;
import app.thread.task.ResultCallback;
import app.thread.task.ThreadTask;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.resourcedetail.bean.ResourceDetailBean.CommentBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.config.StoragePaths;

import java.util.ArrayList;
import java.util.List;

public class LikeStore {

    /**
     * Static, so it is shared by every panel; the oldest id sits at index 0.
     */
    private static List<String> likedIds = new ArrayList<>();

    // keeps the newest 100 liked comment ids and persists them in the background
    public static void addLike(String commentId) {
        // Duplicates are not checked; past 100 entries the oldest is dropped, so the 101st add
        // removes index 0.
        likedIds.add(commentId);
        if (likedIds.size() > 100) {
            likedIds.remove(0);
        }
        // The whole list is serialized and written by a background task after each addition.
        ThreadTask.fromRunnable(() -> {
            FileUtils.writeString(cacheKey(), JSON.toJSONString(likedIds));
        }).execute();
    }

    private static String cacheKey() {
        // The file name joins the directory, the fixed "zan" part and the app uid, so each account
        // gets its own file.
        return StoragePaths.getVideoCommentDir() + "zan" + UserAccountManager.getInstance().getAppUid();
    }

    public static void loadLikes() {
        ThreadTask.TaskBuilder builder = ThreadTask.newBuilder(new ThreadTask<List<String>>() {
            @Override
            protected List<String> doInBackground() {
                String json = FileUtils.readFileToString(LikeStore.cacheKey());
                // A missing or empty file yields null, which the callback skips.
                if (!TextUtils.isEmpty(json)) {
                    return JSON.parseArray(json, String.class);
                }
                return null;
            }
        });
        builder.setCallback((ResultCallback<List>) result -> {
            if (result != null) {
                // Appended to whatever is already in memory, with no deduplication and no 100 cap.
                likedIds.addAll(result);
            }
        });
        builder.build().execute();
    }

    public static CommentBean fromMessage(ChatMessage msg) {
        CommentBean bean = new CommentBean();
        // 1 gives this row the self-comment view type in CommentAdapter.
        bean.isDisliked = 1;
        ChatMsgBean.Sender sender = new ChatMsgBean.Sender();
        // The sender details come from the signed-in account, not from the message.
        sender.mSenderId = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        sender.mSenderName = UserAccountManager.getInstance().getAccountRaw().mNickName;
        sender.mSenderAvatar = UserAccountManager.getInstance().getAccountRaw().mAvatar;
        bean.mSender = sender;
        bean.commentText = msg.getContent();
        bean.createTime = msg.getTime();
        return bean;
    }

    public static void clear() {
        likedIds.clear();
    }

    public static boolean isLiked(String commentId) {
        // Null or empty ids are never reported as liked.
        return !TextUtils.isEmpty(commentId) && likedIds.contains(commentId);
    }
}
