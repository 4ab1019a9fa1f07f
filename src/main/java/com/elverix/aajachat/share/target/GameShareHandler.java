/*
 * Shares a game score or leaderboard rank. Session and More targets get the JSON game payload,
 * while outside and copy-link targets get a fixed promotional text ending in the site address.
 * getShareLink returns null, and the type is 3, so outside shares always send text.
 */
package com.elverix.aajachat.share.target;

import android.content.Context;

import com.aajachat.R;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.share.ShareItem;
import com.elverix.aajachat.share.ShareTextBuilder;
import com.elverix.aajachat.a.a.c.ChatMessageFactory;

public class GameShareHandler extends BaseShareHandler {

    private int gameType;
    private long gameScore;
    private String gameRank;

    /**
     * The score constructor leaves gameRank null, and the rank constructor leaves gameScore at 0.
     */
    public GameShareHandler(Context context, int gameType, long gameScore) {
        super(context, 3);
        this.gameType = gameType;
        this.gameScore = gameScore;
    }

    public GameShareHandler(Context context, int gameType, String gameRank) {
        super(context, 3);
        this.gameType = gameType;
        this.gameRank = gameRank;
    }

    @Override
    protected String getShareText(ShareItem item) {
        switch (item.type) {
            case 0:
                return ShareTextBuilder.buildGameShareText(gameType, gameScore, gameRank);
            case 1:
            case 3:
                return TagStyles.getString(R.string.game_app_share_content) + "http://www.sharesite.example/";
            case 2:
                return ShareTextBuilder.buildGameShareText(gameType, gameScore, gameRank);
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
