/*
 * Records each stage of sending and receiving chat messages. It writes a log line through ChatLog
 * when LogFacade is enabled, and passes the stage name to ChatStatReporter when the enabled flag
 * is set. The two switches are independent, so either output can happen without the other.
 */
package com.elverix.aajachat.chat.monitor;

import android.text.TextUtils;

import app.log2.LogFacade;

import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.common.dao.ChatMessage;

public class ChatMonitor {

    /**
     * Controls statistics reporting only. Logging is controlled separately by
     * LogFacade.isEnabled().
     */
    private static boolean enabled;

    public static void logSendState(SendState state, String tag, ChatMessage message) {
        if (LogFacade.isEnabled()) {
            // Only the START stage logs the full message details. Later stages log just the local
            // id and tag.
            String detail = (state == SendState.START)
                    ? ChatLog.describeMessage(tag, message)
                    : "";
            ChatLog.log("ChatMonitor", "Send State = " + state + ", messageId = " + message.getMsgLocalId() + " " + detail + ", tag = " + tag);
        }
        if (enabled) {
            ChatStatReporter.reportSendState(state.name());
        }
    }

    /**
     * Logs without a LogFacade.isEnabled() check; ChatLog.log itself does not check it either.
     */
    public static void logSendStateId(SendState state, String tag, long localId) {
        ChatLog.log("ChatMonitor", "Send State = " + state + ", messageId = " + localId
                + ", tag = " + tag);
        if (enabled) {
            ChatStatReporter.reportSendState(state.name());
        }
    }

    /**
     * Logs through ChatLog, which checks LogFacade itself, then reports the exception message when
     * enabled. A null e throws in both paths.
     */
    public static void logSendFailure(SendState state, ChatMessage message, Exception e) {
        ChatLog.logErrorWithMessage("ChatMonitor", "Send State = " + state, e, message);
        if (enabled) {
            ChatStatReporter.reportSendError(state.name(), e.getMessage());
        }
    }

    public static void logReceiveState(ReceiveState state, String tag, ChatMsgBean bean) {
        if (LogFacade.isEnabled()) {
            // The START stage logs the full bean. Other stages log only ", msgId = …".
            String detail = (state == ReceiveState.START) ?
                    ChatLog.describeBean(tag, bean) :
                    ", msgId = " + bean.mMsgId;
            logReceiveDetail(state, tag, detail);
        }
        if (enabled) {
            ChatStatReporter.reportReceiveOnlineType(state.name(), bean.mCommunicationType);
        }
    }

    public static void logReceiveOffline(ReceiveState state, String tag, int offlineMsgCount) {
        if (LogFacade.isEnabled()) {
            String detail = " offline msgCount = " + offlineMsgCount;
            logReceiveDetail(state, tag, detail);
        }
        if (enabled) {
            ChatStatReporter.reportReceiveOffline(state.name(), offlineMsgCount);
        }
    }

    /**
     * Unlike the other methods, this reports to ChatStatReporter without checking enabled.
     */
    public static void logReceiveFailure(ReceiveState state, String tag, String msgId, Exception e) {
        ChatLog.logError("ChatMonitor", "Receive State = " + state + ", tag = " + tag + ", messageId = " + msgId, e);
        ChatStatReporter.reportReceiveOnlineState(state.name(), e.getMessage());
    }

    /**
     * detail is added after "Receive State = X" only when it is non-empty.
     */
    private static void logReceiveDetail(ReceiveState state, String tag, String detail) {
        StringBuilder builder = new StringBuilder();
        builder.append("Receive State = " + state);
        if (!TextUtils.isEmpty(detail)) {
            builder.append(detail);
        }
        ChatLog.log("ChatMonitor", builder.toString());
    }
}
