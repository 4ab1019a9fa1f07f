/*
 * Static logging helpers for chat messages, sessions and beans. Each builds a one-line text with
 * the key fields. Most write only when LogFacade.isEnabled() is true, so the text is never built
 * otherwise. Depending on the method, output goes to the info or the error level.
 */
package com.elverix.aajachat.chat.monitor;

import app.log2.LogFacade;

import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatSession;

public class ChatLog {

    /**
     * Writes unconditionally through LogFacade.logInfo, with no LogFacade.isEnabled() check like the other methods here.
     */
    public static void log(String chat, String message) {
        LogFacade.logInfo(chat, message);
    }

    /**
     * Same as logErrorWithMessage with no message, so only the text and the exception are written.
     */
    public static void logError(String chat, String message, Exception e) {
        // The error text is only built when LogFacade.isEnabled() is true, so e is not touched otherwise; a null
        // e throws once the check passes.
        if (LogFacade.isEnabled()) {
            LogFacade.logError(chat, describeError(message, null, e));
        }
    }

    /**
     * Adds the chat message's ids and content after the exception details. A null msg drops those
     * fields.
     */
    public static void logErrorWithMessage(String chat, String message, Exception e, ChatMessage msg) {
        if (LogFacade.isEnabled()) {
            LogFacade.logError(chat, describeError(message, msg, e));
        }
    }

    /**
     * Writes to the error level even though it only describes a message, not a failure.
     */
    public static void logMessage(String chat, String message, ChatMessage msg) {
        if (!LogFacade.isEnabled()) return;
        LogFacade.logError(chat, describeMessage(message, msg));
    }

    /**
     * Also goes to the error level, and only when logging is enabled.
     */
    public static void logIfEnabled(String tag, String message) {
        if (!LogFacade.isEnabled()) return;
        LogFacade.logError(tag, message);
    }

    /**
     * Unlike logMessage, this and the next two write through LogFacade.logInfo instead of LogFacade.logError.
     */
    public static void logBean(String tag, String method, ChatMsgBean bean) {
        if (!LogFacade.isEnabled()) return;
        LogFacade.logInfo(tag, describeBean(method, bean));
    }

    public static void logMessageDetail(String tag, String method, ChatMessage message) {
        if (!LogFacade.isEnabled()) return;
        LogFacade.logInfo(tag, describeMessage(method, message));
    }

    public static void logSession(String tag, String method, ChatSession session) {
        if (!LogFacade.isEnabled()) return;
        LogFacade.logInfo(tag, describeSession(method, session));
    }

    /**
     * The user name is printed as "null" when the message has no user. The message itself must be
     * non-null.
     */
    public static String describeMessage(String method, ChatMessage message) {
        StringBuilder builder = new StringBuilder();
        builder.append(method);
        builder.append(", chatId = ").append(message.getChatId())
                .append(", msgId = ").append(message.getMsgId())
                .append(", localId = ").append(message.getMsgLocalId())
                .append(", type = ").append(message.getType())
                .append(", content = ").append(message.getContent())
                .append(", username = ").append(
                        (message.getUser() != null
                                ? message.getUser().getUserName()
                                : "null"));
        return builder.toString();
    }

    /**
     * Dumps the session's last-message fields, unread count and user id. A null session throws.
     */
    public static String describeSession(String method, ChatSession session) {
        StringBuilder builder = new StringBuilder();
        builder.append(method);
        builder.append(", chatId = ").append(session.getChatId())
                .append(", msgId = ").append(session.getLastMsgId())
                .append(", msgLocalId = ").append(session.getLastMsgLocalId())
                .append(", name = ").append(session.getName())
                .append(", msgContent = ").append(session.getLastMsgContent())
                .append(", lastMsgTime = ").append(session.getLastMsgTime())
                .append(", unreadCount = ").append(session.getUnreadNum())
                .append(", userid = ").append(session.getUserId());
        return builder.toString();
    }

    /**
     * Starts with ", ", so output looks like ", send, comType = 8, chatId = …". Callers such as
     * ChatMonitor append it directly to their own text.
     */
    public static String describeBean(String method, ChatMsgBean bean) {
        StringBuilder str = new StringBuilder();
        str.append(", ").append(method);
        str.append(", comType = ").append(bean.mCommunicationType)
                .append(", chatId = ").append(bean.mChatId)
                .append(", msgId = ").append(bean.mMsgId)
                .append(", localId = ").append(bean.mMsgLocalId)
                .append(", content = ").append(bean.mMsgContent);
        return str.toString();
    }

    /**
     * Calls e.toString() unconditionally, so e must be non-null. With a null msg, the chat fields
     * are left out.
     */
    private static String describeError(String message, ChatMessage msg, Exception e) {
        StringBuilder builder = new StringBuilder();
        builder.append("ERROR: ").append(message)
                .append(", exception = ").append(e.toString())
                .append(", errorMsg = ").append(e.getMessage());
        if (msg == null) {
            return builder.toString();
        }

        builder.append(", chatId = ").append(msg.getChatId())
                .append(", msgId = ").append(msg.getMsgId())
                .append(", localId = ").append(msg.getMsgLocalId())
                .append(", content = ").append(msg.getContent());
        return builder.toString();
    }

}
