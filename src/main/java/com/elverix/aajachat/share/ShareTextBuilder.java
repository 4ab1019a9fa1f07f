/*
 * Turns share content into JSON strings that the handlers put into chat messages. Each builder
 * fills a share bean from a domain object, stamps its own type value (0 group, 1 user, 2 app, 3
 * game, 4 moment) so the JSON shows which bean kind it holds, and serializes it with JsonUtils.
 */
package com.elverix.aajachat.share;

import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.share.ShareChat.bean.BaseShareBean;
import com.elverix.aajachat.common.share.ShareChat.bean.FriendShareBean;
import com.elverix.aajachat.common.share.ShareChat.bean.GameShareBean;
import com.elverix.aajachat.common.share.ShareChat.bean.GroupShareBean;
import com.elverix.aajachat.common.share.ShareChat.bean.MomentShareBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import lib.json.core.JsonUtils;

/**
 * 分享文字格式构造器
 */
public class ShareTextBuilder {
    public static String buildGroupShareText(GroupBean group) {
        GroupShareBean bean = new GroupShareBean();
        bean.type = 0;
        bean.chatId = group.mChatId;
        // desc carries the group's display chat id, not the internal chatId.
        bean.desc = group.mDisplayChatId;
        bean.chatType = group.mChatType;
        bean.icon = group.mGroupCover;
        bean.name = group.mGroupName;
        return JsonUtils.toJson(bean);
    }

    public static String buildUserShareText(ChatUser user) {
        FriendShareBean bean = new FriendShareBean();
        bean.type = 1;
        // userId is narrowed to int by the cast, while desc keeps the full value as text. An id of
        // 2147483648 therefore becomes -2147483648 in userId but stays exact in desc.
        bean.userId = (int) user.getUserId();
        bean.desc = String.valueOf(user.getUserId());
        bean.icon = user.getHeadUrl();
        bean.name = user.getUserName();
        bean.createTime = user.getCreateTime();
        return JsonUtils.toJson(bean);
    }

    public static String buildAppShareText() {
        BaseShareBean bean = new BaseShareBean();
        bean.type = 2;
        return JsonUtils.toJson(bean);
    }


    /**
     * Only one of gameScore or gameRank is set, depending on which GameShareHandler constructor
     * was used. The other keeps its default, 0 or null.
     */
    public static String buildGameShareText(int gameType, long gameScore, String gameRank) {
        GameShareBean bean = new GameShareBean();
        bean.type = 3;
        bean.gameScore = gameScore;
        bean.gameType = gameType;
        bean.gameRank = gameRank;
        return JsonUtils.toJson(bean);
    }

    public static String buildMomentShareText(MomentBean.PostFeed postFeed) {
        MomentShareBean bean = new MomentShareBean();
        bean.type = 4;
        bean.desc = postFeed.mText;
        // name is the current account's nickname, i.e. the sharer, not a value read from the post.
        bean.name = UserAccountManager.getInstance().getAccountRaw().mNickName;
        bean.postId = postFeed.mPostId;
        // With no media, icon and picNum keep their defaults. Otherwise the icon is the first
        // item's thumbnail and picNum counts every item, e.g. three photos give picNum 3.
        if (null != postFeed.mMediaList && postFeed.mMediaList.size() > 0) {
            bean.icon = postFeed.mMediaList.get(0).mThumbnail;
            bean.picNum = postFeed.mMediaList.size();
        }
        return JsonUtils.toJson(bean);
    }
}
