/*
 * A process-wide singleton that picks a floating-controller implementation on every show and
 * forwards calls to it. It uses a system overlay window when the device allows floating, and a
 * panel otherwise. While shown, it listens to the chat's message events and adds or removes
 * members in the delegate's GroupBean on join and leave events. A local broadcast receiver,
 * registered once in the constructor, hides the float on logout. getGroupBean and the member
 * updates read the delegate, so they depend on show having run first.
 */
package com.elverix.aajachat.floating.window;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import lib.kit.util.android.DeviceUtils;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.chat.listener2.MessageStatusListener;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatMessage;

import java.util.List;

/**
 * 群聊悬浮窗管理器。
 *
 * <p>根据设备能力选择显示策略，并监听群聊成员变化更新成员信息。
 *
 * <p>职责：
 * <ul>
 *   <li>策略选择：show 时按悬浮窗能力选择 FloatingWindow 或 FloatingPanel</li>
 *   <li>成员同步：接收成员进出群消息 → 修改 GroupBean 中的用户列表</li>
 *   <li>退出登录时关闭悬浮窗</li>
 * </ul>
 */
public class FloatingManager implements FloatingController, MessageStatusListener {
    /**
     * Null until the first show and replaced on each show; isShowing checks for null.
     */
    private FloatingController delegate;

    public static FloatingManager getInstance() {
        return SingletonHolder.instance;
    }

    private FloatingManager() {
        registerAccountReceiver();
    }

    private FloatingController createDelegate() {
        // Floating capability is checked again on every show, so a permission change takes effect
        // at the next show.
        if (DeviceUtils.isFloatingEnabled(AajaChatApplication.getAppContext())) {
            return new FloatingWindow();
        } else {
            return new FloatingPanel();
        }
    }

    @Override
    public void show(GroupBean groupBean) {
        delegate = createDelegate();
        delegate.show(groupBean);
        // The listener is keyed by the chat id read back from the delegate after it has bound the
        // group.
        ChatMessageManager.getInstance().addChatListener(delegate.getGroupBean().mChatId, this);
    }

    @Override
    public void hide() {
        // A hide before any show, or a second hide, does nothing.
        if (isShowing()) {
            // The listener is removed before delegate.hide, because FloatingWindow clears its
            // GroupBean on hide and the chat id would then be unreachable.
            ChatMessageManager.getInstance().removeChatListener(delegate.getGroupBean().mChatId, this);
            delegate.hide();
        }
    }

    @Override
    public boolean isShowing() {
        return delegate != null && delegate.isShowing();
    }

    @Override
    public GroupBean getGroupBean() {
        // No null check: only valid after show.
        return delegate.getGroupBean();
    }

    private void registerAccountReceiver() {
        AccountChangeReceiver accountReceiver = new AccountChangeReceiver();
        IntentFilter intentFilter = new IntentFilter("com.elverix.aajachat.account_change");
        // A local broadcast, so only in-process senders reach the receiver. It stays registered
        // for the singleton's lifetime.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).registerReceiver(accountReceiver, intentFilter);
    }

    // ── MessageStatusListener ───────────────────────────────────────────────

    @Override
    public void updateStatus(int msgEvent, ChatMessage chatMessageEntity) {
        // 7: 成员进群，8: 成员退群
        if (msgEvent == 7) {
            addUser(chatMessageEntity);
        } else if (msgEvent == 8) {
            removeUser(chatMessageEntity);
        }
    }

    private void addUser(ChatMessage chatMessageEntity) {
        // Scans by user id so a repeated join event does not add the same member twice. The list
        // is changed in place inside the delegate's GroupBean.
        for (int i = 0; i < delegate.getGroupBean().mUserList.size(); i++) {
            if (delegate.getGroupBean().mUserList.get(i).mUserId == chatMessageEntity.getUser().getUserId()) {
                return;
            }
        }
        GroupBean.UserInfo userInfo = toUserInfo(chatMessageEntity);
        delegate.getGroupBean().mUserList.add(userInfo);
    }

    private void removeUser(ChatMessage chatMessageEntity) {
        // Removes only the first match. A user who is not in the list leaves it unchanged.
        for (int i = 0; i < delegate.getGroupBean().mUserList.size(); i++) {
            if (delegate.getGroupBean().mUserList.get(i).mUserId == chatMessageEntity.getUser().getUserId()) {
                delegate.getGroupBean().mUserList.remove(i);
                break;
            }
        }
    }

    /**
     * Left empty: only the per-event status callback is used.
     */
    @Override
    public void updateMessages(String chatId, List<ChatMessage> chatMessageEntities) {
    }

    private GroupBean.UserInfo toUserInfo(ChatMessage chatMessageEntity) {
        GroupBean.UserInfo userInfo = new GroupBean.UserInfo();
        userInfo.mUserAvatar = chatMessageEntity.getUser().getHeadUrl();
        userInfo.mUserName = chatMessageEntity.getUser().getUserName();
        // The long user id is cast to int to fit the UserInfo field.
        userInfo.mUserId = (int) chatMessageEntity.getUser().getUserId();
        return userInfo;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization runs that creation only once.
     */
    private static final class SingletonHolder {
        private static FloatingManager instance = new FloatingManager();
    }

    private class AccountChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent accountInfo) {
            // Any action other than "logout" is ignored.
            String action = accountInfo.getStringExtra("account_change_action");
            if ("logout".equals(action)) {
                hide();
            }
        }
    }
}
