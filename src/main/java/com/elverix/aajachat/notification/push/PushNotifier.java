/*
 * Turns chat messages into status-bar notifications. Both chat entry points wait on TaskScheduler
 * (3s with caller-supplied metadata, 500ms with a message entity), then run shouldNotify. They
 * then call showChatNotification, which adds an unread prefix, posts through NotificationHelper
 * under an id from PushIdAllocator keyed by chat id, and records the message id in
 * PushDeduplicator. shouldNotify rejects ids that are already recorded. The Files and
 * friend-request notifications skip the filter. Each notification's tap target is a PendingIntent
 * built here.
 */
package com.elverix.aajachat.notification.push;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Intent;

import lib.shared.base.util.thread.scheduler.TaskScheduler;
import lib.base.ui.toast.ToastUtils;

import com.aajachat.R;
import com.elverix.aajachat.a.a.c.MessagePreviewText;
import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.friendrequest.FriendRequestActivity;
import com.elverix.aajachat.business.jump.EntranceActivity;
import com.elverix.aajachat.business.offlinefile.MyFilesActivity;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.common.user.account.UserSessionHelper;
import com.elverix.aajachat.notification.NotifyManager2;
import com.elverix.aajachat.notification.NotifySettings;

/**
 * 推送通知展示器。
 *
 * <p>职责：
 * <ul>
 *   <li>{@link #schedulePush} / {@link #scheduleChatPush}: 调度入口，延迟后做过滤与展示</li>
 *   <li>{@link #showChatNotification}: 实际构造并发送私聊/群聊通知栏消息</li>
 *   <li>{@link #showFilesNotification} / {@link #showFriendRequestNotification}: 附属通知(Files/好友申请)</li>
 * </ul>
 *
 * <p>不承担的职责：
 * <ul>
 *   <li>通知开关查询(委托 {@link NotifySettings})</li>
 *   <li>ID 映射(委托 {@link PushIdAllocator})</li>
 *   <li>消息记录去重(委托 {@link PushDeduplicator})</li>
 * </ul>
 */
public class PushNotifier {

    /**
     * Used only by schedulePush. The other delayed paths use a literal 500ms.
     */
    private static final long PUSH_DELAY_MS = 3000L;

    // ── 调度入口 ─────────────────────────────────────────────────────────────

    /**
     * 使用调用方传入的元数据，延迟后过滤并展示聊天通知。
     *
     * @param chatId       会话 ID
     * @param senderId     发送者 UID
     * @param chatType     0=群聊 1=私信
     * @param icon         通知图标 URL
     * @param userName     发送者昵称
     * @param msgId        消息 ID(用于去重)
     * @param msgPreview   消息预览文案
     */
    public static void schedulePush(String chatId, long senderId, int chatType,
                                    String icon, String userName, String msgId, String msgPreview) {
        TaskScheduler.schedule(2, () -> {
            // Filtering runs after the delay, so foreground state, dedup records and mute state
            // are read when the task fires, not when the message arrived.
            if (!shouldNotify(chatId, senderId, chatType, msgId)) {
                return;
            }
            showChatNotification(chatId, icon, userName, msgId, msgPreview);
            NotifyManager2.notifyByChatType(chatType);
        }, PUSH_DELAY_MS);
    }

    /**
     * 收到消息后的调度入口，延迟后过滤，并从本地会话取元数据展示通知。
     *
     * @param msgEntity 消息实体
     */
    public static void scheduleChatPush(ChatMessage msgEntity) {
        TaskScheduler.schedule(2, () -> {
            if (!shouldNotify(msgEntity.getChatId(), msgEntity.getSenderId(),
                    msgEntity.getChatType(), msgEntity.getMsgId())) {
                return;
            }

            // Title, icon and preview come from the local session. If that session is missing when
            // the task fires, nothing is shown, even though the filter passed.
            ChatSession chatSession = ChatSessionManager.getInstance().getSession(msgEntity.getChatId());
            if (chatSession == null) {
                return;
            }

            String msgPreview = MessagePreviewText.formatPreviewPrefix(
                    chatSession.getLastMsgType(), chatSession.getLastMsgContent());
            // In group chats (type 0), the preview gets the last sender's name in front, giving
            // "<name>:<preview>".
            if (chatSession.getChatType() == 0) {
                msgPreview = chatSession.getLastMsgUserName() + ":" + msgPreview;
            }

            showChatNotification(
                    msgEntity.getChatId(),
                    chatSession.getIcon(),
                    chatSession.getName(),
                    chatSession.getLastMsgId(),
                    msgPreview);
            NotifyManager2.notifyByChatType(chatSession.getChatType());
        }, 500);
    }

    // ── 私聊/群聊通知 ────────────────────────────────────────────────────────

    /**
     * 构造并发送私聊/群聊通知。
     *
     * @param chatId       会话 ID
     * @param icon         通知图标 URL
     * @param title       标题(群名或对方昵称)
     * @param msgId        消息 ID(用于记录去重)
     * @param msgStr       消息预览文案
     */
    public static void showChatNotification(String chatId, String icon, String title,
                                            String msgId, String msgStr) {
        ChatSession chatSession = ChatSessionManager.getInstance().getSession(chatId);
        String content;
        // The count is shown only above one unread. For example, 3 unread with "hi" gives "[3]hi",
        // while 1 unread or no session gives plain "hi".
        if (chatSession != null && chatSession.getUnreadNum() > 1) {
            content = "[" + chatSession.getUnreadNum() + "]" + msgStr;
        } else {
            content = msgStr;
        }

        NotificationHelper.showNotificationAsync(
                PushIdAllocator.pushIdFor(1002, chatId),
                icon,
                title,
                content,
                buildChatIntent(chatId, title, icon));
        // The id is recorded after the post request, so a later schedule for the same id is
        // filtered out.
        PushDeduplicator.record(msgId);
    }

    // ── Files 通知 ──────────────────────────────────────────────────────────

    /**
     * 发送 Files 相关通知(异步，延迟 500ms)。
     * <p>注：此方法无 shouldNotify 过滤，由调用方自行决定是否调用。
     *
     * @param pushUid     push 中携带的 uid
     * @param icon        通知图标 URL
     * @param title      标题
     * @param msgStr      消息文案
     */
    public static void showFilesNotification(int pushUid, String icon, String title, String msgStr) {
        TaskScheduler.schedule(2, () -> {
            NotificationHelper.showNotificationAsync(
                    PushIdAllocator.pushIdFor(1004, ""),
                    icon,
                    title,
                    msgStr,
                    buildFilesIntent(pushUid));
        }, 500);
    }

    // ── 过滤逻辑 ─────────────────────────────────────────────────────────────

    /**
     * 判断是否应展示该消息通知。
     *
     * <p>过滤顺序(从粗到细)：
     * <ol>
     *   <li>App 在前台时禁止通知；</li>
     *   <li>session 未初始化时禁止通知(账号未登录)；</li>
     *   <li>自己发送的消息禁止通知；</li>
     *   <li>已展示过的 msgId 禁止通知；</li>
     *   <li>session 被置顶禁止通知；</li>
     *   <li>消息类型通知开关关闭禁止通知；</li>
     *   <li>系统通知开关全局关闭禁止通知。</li>
     * </ol>
     */
    private static boolean shouldNotify(String chatId, long senderId, int chatType, String msgId) {
        if (ActivityTracker.isForeground()) {
            return false;
        }

        if (!UserAccountManager.getInstance().isStorageReady() || UserAccountManager.getInstance().getAppUid() == senderId) {
            return false;
        }

        if (PushDeduplicator.isRecorded(msgId)) {
            return false;
        }

        // Muted sessions never produce a banner, whatever the per-type settings say.
        if (ChatSessionManager.getInstance().isNoDisturb(chatId)) {
            return false;
        }

        // A chatType other than 0 or 1 skips both banner switches and depends only on the global
        // setting.
        if (chatType == 1 && !NotifySettings.isMsgBannersEnabled()) {
            return false;
        }

        if (chatType == 0 && !NotifySettings.isGroupBannersEnabled()) {
            return false;
        }

        if (!NotifyManager2.isNotificationEnabled()) {
            return false;
        }

        return true;
    }

    // ── 好友申请通知 ─────────────────────────────────────────────────────────

    /**
     * 发送好友申请推送通知(无条件)。
     *
     * @param title  通知标题
     * @param body   通知内容
     */
    public static void showFriendRequestNotification(String title, String body) {
        Intent intent = new Intent(AajaChatApplication.getAppContext(), FriendRequestActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses an existing FriendRequestActivity, closing pages above
        // it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("startup_type", "fcm_friend_push");
        PendingIntent contentIntent = PendingIntent.getActivity(
                AajaChatApplication.getAppContext(), 0, intent, 0);

        NotificationHelper.showNotificationAsync(
                PushIdAllocator.pushIdForType(1001),
                "",
                title,
                body,
                contentIntent);
    }

    // ── PendingIntent 构造 ──────────────────────────────────────────────────

    /**
     * 构建点击私聊/群聊通知后跳转的 PendingIntent。
     *
     * @param chatId        会话 ID
     * @param title        群名(用于 GroupBean)
     * @param icon        会话图标(用于 GroupBean)
     * @return PendingIntent，失败返回 null
     */
    private static PendingIntent buildChatIntent(String chatId, String title, String icon) {
        return buildGroupIntent(chatId, title, icon, "fcm_chat_push");
    }

    private static PendingIntent buildGroupIntent(String mChatId, String mGroupName, String mGroupCover,
                                                  String startupType) {
        // With storage not ready, this shows a login toast and returns null. The notification is
        // then posted with a null tap intent.
        if (!UserAccountManager.getInstance().isStorageReady()) {
            ToastUtils.showToast(AajaChatApplication.getAppContext(), R.string.please_login);
            return null;
        }

        if (!UserSessionHelper.ensureLoggedIn()) {
            return null;
        }

        Intent intent = new Intent(AajaChatApplication.getAppContext(), EntranceActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(AajaChatApplication.getAppContext());
        stackBuilder.addNextIntentWithParentStack(intent);

        GroupBean groupBean = new GroupBean();
        groupBean.mAppUid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        groupBean.mChatId = mChatId;
        groupBean.mGroupCover = mGroupCover;
        groupBean.mGroupName = mGroupName;
        // A session type of 1 maps to chat type 3, and any other value maps to 2.
        groupBean.mChatType = ChatSessionManager.getInstance().getSessionType(mChatId) == 1 ? 3 : 2;
        groupBean.mPeople = 2;

        intent.setClass(AajaChatApplication.getAppContext(), EntranceActivity.class);
        intent.putExtra("group_bean", groupBean);
        intent.putExtra("startup_type", startupType);

        // The request code comes from the current time, so each call gets its own PendingIntent.
        // Otherwise FLAG_UPDATE_CURRENT would overwrite the extras of an earlier matching intent.
        // Two calls in the same millisecond would still share one.
        return PendingIntent.getActivity(
                AajaChatApplication.getAppContext(),
                (int) System.currentTimeMillis(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent buildFilesIntent(int pushUid) {
        Intent intent = new Intent(AajaChatApplication.getAppContext(), MyFilesActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(AajaChatApplication.getAppContext());
        stackBuilder.addNextIntentWithParentStack(intent);

        intent.setClass(AajaChatApplication.getAppContext(), MyFilesActivity.class);
        intent.putExtra("tab_pos", 0);
        intent.putExtra("page_refer", "push");

        return PendingIntent.getActivity(
                AajaChatApplication.getAppContext(),
                (int) System.currentTimeMillis(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 取消所有通知。
     */
    public static void cancelAllNotifications() {
        // Only ids currently held in PushIdAllocator's map are cancelled.
        for (Integer pushId : PushIdAllocator.idMap().values()) {
            NotificationHelper.cancelNotification(pushId);
        }
    }
}
