/*
 * Callback that receives a single chat message bean.
 */
package com.elverix.aajachat.chat.listener;

import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;

public interface ChatMsgListener {

    void onMessage(ChatMsgBean bean);
}
