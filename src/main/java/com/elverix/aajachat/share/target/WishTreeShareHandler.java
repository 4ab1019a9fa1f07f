/*
 * Shares the wish tree feature. In-app targets get the generic app share JSON from
 * buildAppShareText, and outside and copy-link targets get a fixed promotional text ending in the
 * site address. Because its type is 2 and its link is null, outside shares always send text.
 */
package com.elverix.aajachat.share.target;

import android.content.Context;

import com.aajachat.R;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.share.ShareItem;
import com.elverix.aajachat.share.ShareTextBuilder;
import com.elverix.aajachat.a.a.c.ChatMessageFactory;

public class WishTreeShareHandler extends BaseShareHandler {

    public WishTreeShareHandler(Context context) {
        super(context, 2);
    }

    @Override
    protected String getShareText(ShareItem item) {
        switch (item.type) {
            case 0:
            case 2:
                return ShareTextBuilder.buildAppShareText();
            case 1:
            case 3:
                return TagStyles.getString(R.string.wishtree_app_share_content) + "http://www.sharesite.example/";
        }
        // Any other item type yields an empty string.
        return "";
    }

    @Override
    ChatMessage createChatMessage(ShareItem item) {
        return ChatMessageFactory.createMediaMessage(item.chatId, getShareText(item), System
                .currentTimeMillis());
    }

    @Override
    String getShareLink(ShareItem item) {
        return null;
    }
}
