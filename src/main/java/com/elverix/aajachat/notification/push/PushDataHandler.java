package com.elverix.aajachat.notification.push;

import android.text.TextUtils;

import app.log2.LogFacade;

import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.share.save.ShareBeanValidator;
import com.elverix.aajachat.common.router.ShareBeanParser;
import com.elverix.aajachat.session.callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a JSON push payload and routes it by bizType: 1 for a chat push, 2 for a friend request,
 * 3 for a group share push. Nothing happens until account storage is ready, malformed JSON is
 * printed and dropped, and other bizType values are ignored. Chat and group pushes first load the
 * session through ChatSessionManager and continue in the callback only when it is non-null. They
 * then pass the payload fields to PushNotifier.schedulePush.
 */
public class PushDataHandler {

    public static void handlePushData(String pushData) {
        try {
            LogFacade.logDebug("PushDataHandler", "PushDataHandler " + pushData);
            if (!UserAccountManager.getInstance().isStorageReady()) {
                return;
            }
            final JSONObject object = new JSONObject(pushData);
            // optInt gives 0 for a missing field, so such a payload matches no branch.
            int bizType = object.optInt("bizType");
            if (bizType == 1) {
                handleChatPush(object);
            } else if (bizType == 2) {
                // Friend requests are turned into notifications only when the app is in the
                // background.
                if (!ActivityTracker.isForeground()) {
                    final String description = object.optString("desc");
                    PushNotifier.showFriendRequestNotification(object.optString("title"), description);
                }
            } else if (bizType == 3) {
                handleGroupPush(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void handleGroupPush(final JSONObject object) {
        final String cid = object.optString("chatId");
        loadSessionThen(cid, new Runnable() {
            @Override
            public void run() {
                final String content = object.optString("desc");
                // A group push whose desc fails the share-bean check is dropped before any field
                // is read.
                if (!ShareBeanValidator.isValidShareBean(content)) {
                    return;
                }
                String pushId = object.optString("bizId");
                final String iconUrl = object.optString("pic");
                final String title = object.optString("title");
                final long uid = object.optInt("fromAppUid");
                // atType is 1 only when chatType is exactly 1, and 0 for any other or missing
                // value.
                final int atType = object.optInt("chatType") == 1 ? 1 : 0;
                final int type = object.optInt("fcmChatType");
                String desc = ShareBeanParser.getShareDescription(content);
                // When fcmChatType is 1, a non-empty sender is prefixed. For example, sender "S"
                // and description "hello" give "S: hello".
                if (type == 1) {
                    final String senderName = object.optString("senderName");
                    if (!TextUtils.isEmpty(senderName)) {
                        desc = senderName + ": " + desc;
                    }
                }
                PushNotifier.schedulePush(cid, uid, atType, iconUrl, title, pushId, desc);
            }
        });
    }

    private static void loadSessionThen(String cid, final Runnable runnable) {
        ChatSessionManager.getInstance().loadSession(cid, new ResultCallback<ChatSession>() {
            @Override
            public void onResult(ChatSession chatSession) {
                // If no session is found, the push is dropped without a notification.
                if (chatSession != null) {
                    runnable.run();
                }
            }
        });
    }

    private static void handleChatPush(final JSONObject object) {
        final String cid = object.optString("chatId");
        loadSessionThen(cid, new Runnable() {
            @Override
            public void run() {
                final String pushId = object.optString("bizId");
                final String iconUrl = object.optString("pic");
                // Unlike group pushes, chat pushes pass desc on unchanged and unvalidated.
                final String desc = object.optString("desc");
                final String title = object.optString("title");
                final long uid = object.optInt("fromAppUid");
                final int atType = object.optInt("chatType") == 1 ? 1 : 0;
                PushNotifier.schedulePush(cid, uid, atType, iconUrl, title, pushId, desc);
            }
        });
    }
}
