/*
 * Holds a list of observers for group name, notice and avatar changes and fans each change out to
 * them in the order they registered. getInstance lazily creates one shared registry with
 * double-checked locking. The constructor is public, so separately created registries keep their
 * own lists. Listeners must not add or remove themselves during a dispatch, since the ArrayList
 * iterator would throw.
 */
package com.elverix.aajachat.business.chat.group.selfbuild;

import android.text.TextUtils;

import com.elverix.aajachat.business.chat.bean.GroupInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊名称和头像修改监听
 */
public class GroupInfoListeners {

    private static GroupInfoListeners instance;

    public static GroupInfoListeners getInstance() {
        if (instance == null) {
            synchronized (GroupInfoListeners.class) {
                if (instance == null) {
                    instance = new GroupInfoListeners();
                }
            }
        }
        return instance;
    }

    private List<GroupInfoListener> listeners;

    public GroupInfoListeners() {
        listeners = new ArrayList<>();
    }

    public void addListener(GroupInfoListener listener) {
        // Null and duplicate listeners are ignored; duplicates are detected with equals.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(GroupInfoListener listener) {
        listeners.remove(listener);
    }

    public void dispatchNameChanged(String chatId, String name) {
        for (GroupInfoListener listener : listeners) {
            listener.onNameChanged(chatId, name);
        }
    }

    /**
     * Forwards the notice object as given, including null.
     */
    public void dispatchNoticeChanged(String chatId, GroupInfoBean.GroupNotice name) {
        for (GroupInfoListener listener : listeners) {
            listener.onNoticeChanged(chatId, name);
        }
    }

    public void dispatchAvatarChanged(String chatId, String avatar) {
        // Avatar changes with an empty chat id or empty avatar are dropped; name and notice
        // dispatches apply no such check.
        if (TextUtils.isEmpty(chatId) || TextUtils.isEmpty(avatar)) {
            return;
        }
        for (GroupInfoListener listener : listeners) {
            listener.onAvatarChanged(chatId, avatar);
        }
    }


    public interface GroupInfoListener {
        /**
         * 群名字变化
         */
        void onNameChanged(String chatId, String name);

        /**
         * 群公告变化
         */
        void onNoticeChanged(String chatId, GroupInfoBean.GroupNotice name);

        /**
         * 群头像变化
         */
        void onAvatarChanged(String chatId, String avatar);
    }
}
