/*
 * Callbacks for cancelling, confirming, or choosing a numbered action on a message.
 */
package com.elverix.aajachat.chat.reply;

import com.elverix.aajachat.common.dao.ChatMessage;

public interface ItemActionCallback {
    void onCancel();

    void onActionSelected(int action, ChatMessage message);

    void onConfirm();
}
