/*
 * Holds the values one interaction request sends; note the constructor takes the chat id first and
 * the message id second.
 */
package com.elverix.aajachat.business.resourcedetail.bean;

public class InteractionParams {
  public String messageId;
  public String chatId;
  public int interType;

  public InteractionParams(String chatId, String message_id, int type) {
    messageId = message_id;
    this.chatId = chatId;
    interType = type;
  }
}
