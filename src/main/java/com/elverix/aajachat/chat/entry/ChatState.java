/*
 * Static state shared by the chat entry code: the current account and a timestamp-based connection
 * id used in the connection headers.
 */
package com.elverix.aajachat.chat.entry;

import android.text.TextUtils;

import com.elverix.aajachat.business.chat.core.net.bean.AppInfo;

// 单例聊天单元的区隔,
// 此类的所有变量用于全局控制
// 聊天连接重连
// 用户身份等
public class ChatState {

    public static AppInfo account = null;
    /**
     * Starts empty, so the first getConnectionId call generates an id.
     */
    private static String connectionId = "";

    // 当前连接
    public static void refreshConnectionId() {
        // The id is the current time in milliseconds, so two refreshes in the same millisecond
        // produce the same id.
        connectionId = String.valueOf(System.currentTimeMillis());
    }

    public static String getConnectionId() {
        if (TextUtils.isEmpty(connectionId)) {
            refreshConnectionId();
        }
        return connectionId;
    }

    // 只读取账号的用户 id, 账号未设置时会抛出异常
    static void validateSender() {
        int senderId = account.userId;
    }
}
