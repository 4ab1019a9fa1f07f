/*
 * Lets receive handlers fetch a held message by its id; ChatMsgReceiveHub implements it.
 */
package com.elverix.aajachat.chat.msg.receive;

import com.elverix.aajachat.common.dao.ChatMessage;

/** 用于在消息通道里拿已存的信息 */
interface LocalMessageProvider {

  ChatMessage getMessageById(long msgId);

}
