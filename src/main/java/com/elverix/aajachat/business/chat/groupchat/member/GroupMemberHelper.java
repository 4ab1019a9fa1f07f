package com.elverix.aajachat.business.chat.groupchat.member;

import android.text.TextUtils;

import com.elverix.aajachat.business.chat.basechat.ChatNavigateBean;
import com.elverix.aajachat.business.chat.bean.GroupInfoBean;
import com.elverix.aajachat.business.chat.group.detail.cache.GroupInfoCache;
import com.elverix.aajachat.business.chat.group.selfbuild.GroupInfoListeners;
import com.elverix.aajachat.common.dao.ChatMessage;

/**
 * Follows the open group's info while its chat is shown: loads the group's latest notice when
 * started and takes each later notice change, and hands the notice to the screen while it is
 * resumed (a notice that comes in while paused is shown on resume).
 */
public class GroupMemberHelper implements GroupInfoListeners.GroupInfoListener, GroupInfoCache.InfoCallback {

    private final ChatNavigateBean chatParams;
    private final Callback callback;
    private boolean started;
    private boolean resumed;
    private GroupInfoBean.GroupNotice pendingNotice;

    public GroupMemberHelper(ChatNavigateBean chatParams, Callback callback) {
        this.chatParams = chatParams;
        this.callback = callback;
    }

    public void start() {
        started = true;
        GroupInfoListeners.getInstance().addListener(this);
        GroupInfoCache.newInstance().request(chatParams.group.mChatId, this);
    }

    public void stop() {
        started = false;
        pendingNotice = null;
        GroupInfoListeners.getInstance().removeListener(this);
    }

    public void resumeNotice() {
        resumed = true;
        if (pendingNotice != null) {
            GroupInfoBean.GroupNotice notice = pendingNotice;
            pendingNotice = null;
            callback.showNotice(notice);
        }
    }

    public void pauseNotice() {
        resumed = false;
    }

    @Override
    public void onLoaded(GroupInfoBean infoBean) {
        if (infoBean != null && infoBean.mGroupNoticeList != null && !infoBean.mGroupNoticeList.isEmpty()) {
            offerNotice(infoBean.mGroupNoticeList.get(0));
        }
    }

    @Override
    public void onNoticeChanged(String chatId, GroupInfoBean.GroupNotice notice) {
        if (TextUtils.equals(chatId, chatParams.group.mChatId)) {
            offerNotice(notice);
        }
    }

    @Override
    public void onNameChanged(String chatId, String name) {
    }

    @Override
    public void onAvatarChanged(String chatId, String avatar) {
    }

    private void offerNotice(GroupInfoBean.GroupNotice notice) {
        if (!started || notice == null || TextUtils.isEmpty(notice.mContent)) {
            return;
        }
        if (resumed) {
            callback.showNotice(notice);
        } else {
            pendingNotice = notice;
        }
    }

    /**
     * The group chat screen: sends, saves and updates its messages and shows the group notice.
     */
    public interface Callback {
        void sendMessage(ChatMessage message);

        void saveMessage(ChatMessage message);

        void updateMessage(ChatMessage message);

        void showNotice(GroupInfoBean.GroupNotice notice);
    }
}
