/*
 * Handler contract: acceptsType filters message types before handleMessage processes one.
 */
package com.elverix.aajachat.notification;

import com.elverix.aajachat.common.dao.ChatMessage;

interface MessageHandler {
    boolean acceptsType(int type);

    void handleMessage(int i, ChatMessage chatMessage);
}
