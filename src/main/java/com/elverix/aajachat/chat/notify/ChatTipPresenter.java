/*
 * Drives the profile guide messages from a chat screen's lifecycle. When a group chat that is not
 * a feedback group resumes and ChatReadReporter.needReport() holds, it schedules a delayed task
 * that reports into the chat; pausing cancels it. The scheduled field tracks whether such a task
 * may be pending. reportRead offers the one-time first-message path for a single message.
 */
package com.elverix.aajachat.chat.notify;

import android.content.Context;
import android.view.View;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

public class ChatTipPresenter extends BasePresenter {

    private GroupBean group;
    private MessageProvider provider;
    private boolean scheduled = false;

    public ChatTipPresenter(Context context, GroupBean groupBean, MessageProvider messageProvider) {
        super(context);
        group = groupBean;
        provider = messageProvider;
    }
    // Inserts a profile tip right after the latest message, or at the current time if there is none.
    private Runnable reportTask = new Runnable() {

        @Override
        public void run() {
            ChatMessage latest = provider.getLatestMessage();
            // The latest time plus one millisecond places the guide just after the newest message;
            // for example, a latest message at 1000 gives 1001.
            ChatReadReporter.report(group.mChatId, latest != null ? latest.getTime() + 1 : System.currentTimeMillis());
        }
    };
    private void cancelReport() {
        TaskScheduler.cancel(reportTask);
        scheduled = false;
    }

    private void scheduleReport() {
        // Cancelling first keeps at most one pending task even when resume fires repeatedly.
        cancelReport();
        // The task runs after 15000 ms, so the guide appears only if the screen stays resumed for
        // 15 seconds.
        TaskScheduler.schedule(2, reportTask, 15000);
        scheduled = true;
    }

    @Override
    public View getContentView() {
        // This presenter has no view of its own.
        return null;
    }
    @Override
    public void onViewResumed() {
        super.onViewResumed();
        if(group.isGroupChat() && !group.isFeedBackGroup()) {
            if(ChatReadReporter.needReport()) {
                scheduleReport();
            }
        }
    }

    @Override
    public void onViewPaused() {
        super.onViewPaused();
        if (scheduled && group.isGroupChat()) {
            cancelReport();
        }
    }

    public void reportRead(ChatMessage chatMessage) {
        // Only messages with send status 0 go on; any other status returns without touching the
        // first-message flags.
        if (chatMessage.getSendStatus() != 0) {
            return;
        }
        ChatReadReporter.reportByType(chatMessage.getChatType(), chatMessage.getChatId(), chatMessage.getTime() + 1);
    }

    public static interface MessageProvider {
        ChatMessage getLatestMessage();
    }
}
