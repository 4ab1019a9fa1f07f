/*
 * Builds and copies the reply fields a message shows when it quotes another message.
 * getReplyContentForType replaces the quoted text with a localized placeholder for media types,
 * keeps it for type 1, and blanks it for anything else. copyReplyFields copies every reply field
 * from one message to another, passing the content through that mapping. The two predicates treat
 * types 2–4 as media and, for replies, add type 1.
 */
package com.elverix.aajachat.chat.helper;

import com.aajachat.R;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.ui.TagStyles;

/**
 * Reply message helpers
 */
public class ReplyHelper {

    /**
     * e.g. type 3 returns the GIF placeholder string, type 1 returns myContent unchanged (even
     * null), and type 0 returns an empty string.
     */
    public static String getReplyContentForType(int replyMsgType, String myContent) {
        String content = myContent;
        switch (replyMsgType) {
            case 4:
                content = TagStyles.getString(R.string.message_reply_content_video);
                break;
            case 3:
                content = TagStyles.getString(R.string.message_reply_content_gif);
                break;
            case 2:
                content = TagStyles.getString(R.string.message_reply_content_pic);
                break;
            case 1:
                break;
            default:
                content = "";
                break;
        }
        return content;
    }

    /**
     * Fields are copied one by one from chatMessage into myChatMessage. Only the reply content is
     * transformed, so a media reply ends up with placeholder text rather than the stored content.
     */
    public static void copyReplyFields(ChatMessage myChatMessage, ChatMessage chatMessage) {
        myChatMessage.setReplyMsgType(chatMessage.getReplyMsgType());
        myChatMessage.setReplyUserId(chatMessage.getReplyUserId());
        myChatMessage.setReplyUserName(chatMessage.getReplyUserName());
        // The reply content is derived from chatMessage's reply content and reply type.
        myChatMessage.setReplyContent(getReplyContentForType(chatMessage.getReplyMsgType(), chatMessage.getReplyContent()));
        myChatMessage.setReplyMsgId(chatMessage.getReplyMsgId());
        myChatMessage.setReplyParentMsgId(chatMessage.getReplyParentMsgId());
        myChatMessage.setReplyMsgThumbnail(chatMessage.getReplyMsgThumbnail());
        myChatMessage.setReplyMsgOrigin(chatMessage.getReplyMsgOrigin());
        myChatMessage.setReplyMsgWidth(chatMessage.getReplyMsgWidth());
        myChatMessage.setReplyMsgHeight(chatMessage.getReplyMsgHeight());
        myChatMessage.setReplyMsgDuration(chatMessage.getReplyMsgDuration());
    }

    public static boolean isMediaType(int type) {
        return type == 2 || type == 3 || type == 4;
    }

    /**
     * Accepts the same types as isMediaType plus type 1, which are exactly the types whose reply
     * content getReplyContentForType keeps or replaces rather than blanks.
     */
    public static boolean isReplyMediaType(int type) {
        return type == 2 || type == 3 || type == 1 || type == 4;
    }
}
