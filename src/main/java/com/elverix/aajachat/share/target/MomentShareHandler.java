/*
 * Shares a moment post. In-app targets get the moment JSON, while outside and copy-link targets
 * get a fixed app description. Its type 4 lets shareViaIntent share the post's first media
 * thumbnail through ImageShareHelper. Posts without media fall back to plain text.
 */
package com.elverix.aajachat.share.target;

import android.content.Context;

import com.aajachat.R;
import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.share.ShareItem;
import com.elverix.aajachat.share.ShareTextBuilder;
import com.elverix.aajachat.a.a.c.ChatMessageFactory;

public class MomentShareHandler extends BaseShareHandler {

    private MomentBean moment;

    public MomentShareHandler(Context context, MomentBean moment) {
        super(context, 4);

        this.moment = moment;
    }

    private String getAppDetailText() {
        return TagStyles.getString(R.string.moments_share_app_detail);
    }

    @Override
    protected String getShareText(ShareItem item) {
        switch (item.type) {
            case 0:
            case 2:
                return ShareTextBuilder.buildMomentShareText(moment.mPostFeed);
            case 1:
            case 3:
                return getAppDetailText();
        }
        return "";
    }

    @Override
    ChatMessage createChatMessage(ShareItem item) {
        return ChatMessageFactory.createMediaMessage(item.chatId, getShareText(item), System
                .currentTimeMillis());
    }


    /**
     * Returns null when the post feed is missing or has no media, which sends shareViaIntent down
     * the text path.
     */
    @Override
    String getShareLink(ShareItem item) {
        if (moment.mPostFeed != null && moment.mPostFeed.mMediaList != null &&
                moment.mPostFeed.mMediaList.size() > 0) {
            return moment.mPostFeed.mMediaList.get(0).mThumbnail;
        }
        return null;
    }
}
