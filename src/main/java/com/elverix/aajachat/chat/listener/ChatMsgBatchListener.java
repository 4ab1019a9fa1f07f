/*
 * Callback that receives chat messages in one batch, as lists grouped under string keys.
 */
package com.elverix.aajachat.chat.listener;

import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;

import java.util.List;
import java.util.Map;

public interface ChatMsgBatchListener {

    void onMessages(Map<String, List<ChatMsgBean>> map);

}
