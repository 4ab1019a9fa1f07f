/*
 * Static helpers shared by the chat presenters: time labels, ordered insertion, media checks and
 * mapping message types to preview modes.
 */
package com.elverix.aajachat.business.chat.basechat.presenter;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.chat.media.ChatTimeFormatter;
import com.elverix.aajachat.common.dao.ChatMessage;

import java.util.List;

class MessageHelper {
    /**
     * The label is set only on the first message or after a time gap from the previous one;
     * otherwise current is left untouched.
     */
    static void updateShowTime(ChatMessage previous, ChatMessage current) {
        if (previous == null || ChatTimeFormatter.isTimeGap(previous.getTime(), current.getTime())) {
            current.setShowTime(ChatTimeFormatter.formatChatTime(AajaChatApplication.getAppContext(), current.getTime()));
        }
    }

    // Returns -1 if the message is already in the list.
    static int findInsertIndex(List<ChatMessage> messages, ChatMessage message) {
        // Scans from the newest end, so appends return on the first step. Example: with times 10,
        // 20 and 30, a message at 25 returns 2, and one at 30 returns 3, after equal times. A
        // duplicate matched by equals returns -1 only if it is reached before an entry with an
        // older or equal time.
        for (int i = messages.size() - 1; i >= 0; --i) {
            if (messages.get(i).equals(message)) return -1;
            if (messages.get(i).getTime() <= message.getTime()) return i + 1;
        }
        // Message is older than every entry (or list is empty), so it goes at index 0.
        return 0;
    }

    static boolean isMediaMessage(ChatMessage message) {
        return message.getType() == 1 || message.getType() == 2 || message.getType() == 3 || message.getType() == 4;
    }

    static int getPreviewMode(int type) {
        if (type == 4) return 1;
        if (type == 2) return 0;
        if (type == 3) return 2;
        return -1;
    }
}
