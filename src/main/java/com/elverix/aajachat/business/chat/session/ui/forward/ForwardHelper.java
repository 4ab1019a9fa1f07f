/*
 * Sends one message to each chosen recipient: forwardMessages checks the selection, the message,
 * the network and the chat config in that order, builds one forwarded copy per recipient, queues
 * the copies with staggered delays, shows a success toast and finishes the hosting Activity.
 */
package com.elverix.aajachat.business.chat.session.ui.forward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import app.network.manager.NetworkMonitor;
import lib.base.ui.toast.ToastUtils;
import com.elverix.aajachat.business.debug.DebugSwitches;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.a.a.c.ChatMessageFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Send logic for forwarding messages.
 */
public class ForwardHelper {

    /**
     * Validates and forwards the selected messages.
     *
     * @param context        Activity context for toasts and closing
     * @param message        the message to forward
     * @param selectedItems  target recipients
     * @param successMessage custom success toast (or empty to use default)
     */
    public static void forwardMessages(Context context,
                                       ChatMessage message,
                                       List<ForwardItem> selectedItems,
                                       String successMessage) {
        // An empty selection only shows a hint and keeps the screen open; a missing message shows
        // a failure toast and closes it; no network shows a toast and leaves it open.
        if (selectedItems == null || selectedItems.size() == 0) {
            ToastUtils.showToast(AajaChatApplication.getAppContext(), R.string.forward_select_please);
            return;
        }
        if (message == null) {
            ToastUtils.showToast(context, R.string.forward_fail);
            closeActivity(context);
            return;
        }
        if (!NetworkMonitor.isConnected()) {
            ToastUtils.showToast(context, R.string.net_error_toast);
            return;
        }
        // The send event is recorded before the config check, so a null config returns silently
        // after tracking.
        EventTracker.forwardSend(selectedItems.size());
        if (ChatManager.getInstance().getConfig() == null) {
            return;
        }
        List<ChatMessage> copies = new ArrayList<>();
        for (ForwardItem item : selectedItems) {
            ChatMessage copy = ChatMessageFactory.createForwardMessage(message, item);
            copies.add(copy);
        }
        sendMessagesDelayed(copies);
        // An empty or null successMessage falls back to the forward_success string.
        String toastText = TextUtils.isEmpty(successMessage) ? context.getString(R.string.forward_success) : successMessage;
        ToastUtils.showTextToast(context, toastText);
        closeActivity(context);
        EventTracker.forwardSuccess();
    }

    /** Inserts messages into the queue with a staggered delay. */
    private static void sendMessagesDelayed(List<ChatMessage> messages) {
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage msg = messages.get(i);
            // Copy i is queued after delay × i ms: with three copies and the normal 20 ms step
            // they are inserted at 0, 20 and 40 ms; with the chat dev switch on, at 0, 1000 and
            // 2000 ms.
            int delay = DebugSwitches.isChatDevEnabled() ? 1000 : 20;
            TaskScheduler.schedule(2, new Runnable() {
                @Override
                public void run() {
                    ChatMessageManager.getInstance().queueInsert(msg);
                }
            }, delay * i);
        }
    }

    /** Closes the hosting Activity. */
    private static void closeActivity(Context context) {
        // Only an Activity context is finished; any other context leaves the screen as it is.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
