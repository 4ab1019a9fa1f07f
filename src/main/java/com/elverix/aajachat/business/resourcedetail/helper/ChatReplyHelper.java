/*
 * Copies a quoted message into the reply fields of another message: the second argument's id,
 * sender, type, content, origin, size and duration become the first argument's reply data.
 */
package com.elverix.aajachat.business.resourcedetail.helper;

import com.elverix.aajachat.chat.helper.ReplyHelper;
import com.elverix.aajachat.common.dao.ChatMessage;

public class ChatReplyHelper {
    public static void copyReplyInfo(ChatMessage chatMessage, ChatMessage chatMessage2) {
        chatMessage.setReplyMsgId(chatMessage2.getMsgId());
        // The parent id gets the same msgId as the reply id, so the quoted message is recorded as
        // its own thread root.
        chatMessage.setReplyParentMsgId(chatMessage2.getMsgId());
        // getUser() is dereferenced here, so the quoted message must carry a user.
        chatMessage.setReplyUserName(chatMessage2.getUser().getUserName());
        chatMessage.setReplyMsgType(chatMessage2.getType());
        chatMessage.setReplyUserId((int) chatMessage2.getSenderId());
        // The reply text goes through ReplyHelper keyed by message type, while the next line
        // stores the raw content unchanged as the thumbnail.
        chatMessage.setReplyContent(ReplyHelper.getReplyContentForType(chatMessage2.getType(), chatMessage2.getContent()));
        chatMessage.setReplyMsgThumbnail(chatMessage2.getContent());
        chatMessage.setReplyMsgOrigin(chatMessage2.getOriginDetail());
        chatMessage.setReplyMsgWidth(chatMessage2.getWidth());
        chatMessage.setReplyMsgHeight(chatMessage2.getHeight());
        chatMessage.setReplyMsgDuration(chatMessage2.getDuration());
    }
}
