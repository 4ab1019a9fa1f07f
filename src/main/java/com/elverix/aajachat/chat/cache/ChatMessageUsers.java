/*
 * Static helpers around chat messages: loading their users through ChatUserManager, and two tests
 * on message type and send status. loadUsers collapses repeated users first, so each user id is
 * passed on at most once per call.
 */
package com.elverix.aajachat.chat.cache;

import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.user.callback.BoolCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMessageUsers {
    public static void loadUser(ChatMessage message,
                                BoolCallback callback) {

        // 加载消息关联的用户
        ChatUserManager.getInstance().loadUser(
                message.getUser(), callback);

    }

    public static boolean isSystemMessage(ChatMessage message) {
        // SessionMessageCache uses this test to drop an equal cached copy before it inserts the
        // new one.
        return message.getType() == 10;
    }

    public static void loadUsers(List<ChatMessage> messages,
                                 BoolCallback callback) {
        ChatUserManager.getInstance().loadUsers(
                distinctUsers(messages), callback);

    }

    public static boolean isSent(ChatMessage message) {
        // A null message counts as not sent.
        return message != null
                && message.getSendStatus() == 2;
    }

    /**
     * Keeps the first user seen for each user id and skips messages without a user; because of the
     * HashMap, the result does not follow message order. Example: users 5, 7, 5 give two entries.
     */
    private static List<ChatUser> distinctUsers(final List<ChatMessage> data) {
        Map<Long, ChatUser> resultsMap = new HashMap<>();
        for (ChatMessage item : data) {
            ChatUser user = item.getUser();
            if (user != null && !resultsMap.containsKey(user.getUserId())) {
                resultsMap.put(user.getUserId(), user);
            }
        }
        return new ArrayList<>(resultsMap.values());
    }
}
