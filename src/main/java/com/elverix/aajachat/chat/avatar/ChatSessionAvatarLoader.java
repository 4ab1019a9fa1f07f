/*
 * Shows a chat's avatar in an ImageView: a usable remote URL is loaded through Glide, otherwise a
 * default drawable is shown and a background task fetches the group info to get a cover URL.
 * display is the entry point and routes to loadUrl or to showPlaceholderAndLoad, which records the
 * chat code in loadingKeys and queues an AvatarLoadTask on the MissionExecutor. When that request
 * succeeds, applyGroupInfo releases the key and hands a non-empty cover URL to the caller's
 * UrlMatcher; the loader never puts that URL on the view itself. cancelLoad and clearAll undo the
 * queue and the key set together.
 */
package com.elverix.aajachat.chat.avatar;

import android.text.TextUtils;
import android.widget.ImageView;

import com.aajachat.R;
import com.bumptech.glide.RequestBuilder;
import com.elverix.aajachat.business.chat.bean.GroupInfoBean;
import com.elverix.aajachat.net.mission.MissionExecutor;
import com.elverix.aajachat.net.mission.NetMission;
import com.elverix.aajachat.chat.session2.GroupInfoLoader;
import com.elverix.aajachat.util.UrlAuthUtils;

import java.util.HashSet;
import java.util.Set;

import app.log2.LogFacade;
import app.network.url.UrlModelFactory;
import okhttp3.Call;
import com.bumptech.glide.Glide;

/**
 * 异步加载群聊头像
 */
public class ChatSessionAvatarLoader {
    // 单聊类型，显示默认用户头像
    private static final int CHAT_TYPE_SINGLE = 1;

    private UrlMatcher matcher;

    // 当前正在加载头像的群聊 ID 集合，避免重复请求
    private Set<String> loadingKeys = new HashSet<>();
    // 后台网络任务执行器
    private MissionExecutor<AvatarLoadTask> taskQueue;

    public ChatSessionAvatarLoader(UrlMatcher matcher) {
        this.taskQueue = new MissionExecutor<>();
        this.matcher = matcher;
    }

    // =====================================================
    // 加载头像：远程头像或占位图
    // =====================================================


    private void loadAvatar(
            ImageView imageView,
            int chatType,
            String chatCode,
            String avatar
    ) {
        // 1️⃣ 有效远程头像
        if (UrlAuthUtils.isValidRemoteUrl(avatar)) {
            // Valid means non-empty, starting with "http", and not past its auth_key expiry;
            // anything else goes to the placeholder path and a refetch.
            loadUrl(imageView, avatar);
            return;
        }

        // 2️⃣ 默认占位 + 异步刷新
        showPlaceholderAndLoad(imageView, chatType, chatCode);
    }

    // =====================================================
    // Public APIs
    // =====================================================
    public void display(
            ImageView imageView,
            int chatType,
            String chatCode,
            String avatar
    ) {
        loadAvatar(imageView, chatType, chatCode, avatar);
    }

    // 取消某个群头像的加载任务
    public void cancelLoad(String chatCode) {
        // The executor cancels by task key, which is the chat code; the key is dropped here too so
        // the next display call can queue again.
        taskQueue.cancelById(chatCode);
        loadingKeys.remove(chatCode);
    }

    private void enqueueLoad(String key) {
        AvatarLoadTask task = new AvatarLoadTask(key);
        taskQueue.enqueue(task);
    }

    // =====================================================
    // 释放所有资源
    // =====================================================
    public void clearAll() {
        // Clearing the keys along with cancelling every task lets each chat code be fetched again
        // later.
        loadingKeys.clear();
        taskQueue.cancelAll();
    }

    // =====================================================
    // Glide 加载 URL 图片
    // =====================================================
    private void loadUrl(ImageView imageView, String url) {
        RequestBuilder request = (RequestBuilder) Glide.with(imageView.getContext())
                .load(UrlModelFactory.toModel(url))
                .placeholder(R.drawable.default_group_cover);
        request.into(imageView);
    }

    // =====================================================
    // 显示默认头像，并异步从网络获取最新头像 URL
    // =====================================================
    private void showPlaceholderAndLoad(
            ImageView target,
            int chatType,
            String key
    ) {
        // 占位图
        Glide.with(target.getContext()).clear(target);
        // Clearing Glide first stops an earlier request on this view from replacing the
        // placeholder later; chat type 1 gets the user avatar, any other type the group cover.
        target.setImageResource(
                chatType == CHAT_TYPE_SINGLE
                        ? R.drawable.default_avatar
                        : R.drawable.default_group_cover
        );

        // 已在加载则跳过
        if (loadingKeys.contains(key)) {
            return;
        }

        // The key is released by applyGroupInfo, cancelLoad, clearAll or the task's cancel; a
        // failed request does not release it, so later display calls for that key queue nothing.
        loadingKeys.add(key);
        enqueueLoad(key);
    }

    // =====================================================
    // 处理网络返回的群信息，把群头像 url 交给调用方
    // =====================================================
    private void applyGroupInfo(String key, GroupInfoBean bean) {
        loadingKeys.remove(key);

        // A null bean or an empty cover changes nothing, but the key is already released above, so
        // a later display call may fetch again.
        if (bean != null && !TextUtils.isEmpty(bean.mGroupCover)) {
            // The result of updateCover is ignored here; the call only passes the fresh cover URL to
            // the caller.
            matcher.updateCover(key, bean.mGroupCover);
            LogFacade.logInfo("ChatSessionAvatarLoader", "updateAvatarFromNet " + bean.mGroupCover);
        }
    }

    // =====================================================
    // 具体任务类：拉取群信息并更新头像
    // =====================================================
    private class AvatarLoadTask implements NetMission {
        private String groupId;

        public AvatarLoadTask(String groupId) {
            this.groupId = groupId;
        }

        @Override
        public String getKey() {
            return groupId;
        }

        @Override
        public void cancel() {
            // 移除加载标记
            loadingKeys.remove(groupId);
        }

        @Override
        public Call start() {
            GroupInfoLoader loader = new GroupInfoLoader(groupId, new GroupInfoLoader.GroupInfoCallback() {
                @Override
                public void onSuccess(GroupInfoBean bean) {
                    getOuter().applyGroupInfo(groupId, bean);
                    // The task leaves the queue on success and on failure; only success also
                    // releases the loading key.
                    taskQueue.remove(AvatarLoadTask.this);
                }

                @Override
                public void onFailure(int errorCode) {
                    taskQueue.remove(AvatarLoadTask.this);
                }
            });
            loader.requestChatInfo();
            return loader.getRequestCall();
        }

        final ChatSessionAvatarLoader getOuter() {
            return ChatSessionAvatarLoader.this;
        }
    }

    /**
     * 拉取到群头像 url 后的回调，由调用方实现
     */
    public interface UrlMatcher {
        /**
         * @param chatCode    chatCode
         * @param groupCover  url
         */
        boolean updateCover(String chatCode, String groupCover);
    }
}
