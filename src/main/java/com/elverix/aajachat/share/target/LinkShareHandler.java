/*
 * Shares text and a link supplied by the caller. Every target gets the same text, and in-app
 * targets receive it as a plain text message. With type -1, a non-empty link sends outside shares
 * through ImageShareHelper with both the link and the text.
 */
package com.elverix.aajachat.share.target;

import android.content.Context;

import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.share.ShareItem;
import com.elverix.aajachat.a.a.c.ChatMessageFactory;

public class LinkShareHandler extends BaseShareHandler {
    private String shareText;
    private String linkText;

    public LinkShareHandler(Context context, String linkText, String shareText) {
        super(context, -1);
        this.linkText = linkText;
        this.shareText = shareText;
    }

    @Override
    String getShareText(ShareItem item) {
        return shareText;
    }

    @Override
    String getShareLink(ShareItem item) {
        return linkText;
    }

    @Override
    ChatMessage createChatMessage(ShareItem item) {
        return ChatMessageFactory.createTextMessageAt(item.chatId, getShareText(item), System
                .currentTimeMillis());
    }
}
