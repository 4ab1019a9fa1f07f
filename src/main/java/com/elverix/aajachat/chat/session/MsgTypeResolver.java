package com.elverix.aajachat.chat.session;

import com.alibaba.fastjson.JSON;

import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.common.share.ShareChat.bean.BaseShareBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;

/**
 * Picks the chat list view type (see ChatItemFactory) for a message type: the sent form for this
 * account's messages, the received form (one higher for media, text and notices) for others'.
 */
public class MsgTypeResolver {

    /**
     * View type of a message this account sends, from its message type and, for share cards
     * (type 7), the card's share type in the content.
     */
    public static int resolveViewType(int msgType, String content) {
        return viewType(msgType, content, true);
    }

    /**
     * View type of a received bean; with checkSender a bean sent by this account gets the sent
     * form.
     */
    public static int resolveViewType(ChatMsgBean bean, boolean checkSender) {
        boolean self = checkSender && bean.mSender != null
                && bean.mSender.mSenderId == UserAccountManager.getInstance().getAccountRaw().mAppUid;
        return viewType(bean.mMsgType, bean.mMsgContent, self);
    }

    public static int resolveBeanViewType(ChatMsgBean bean, boolean checkSender) {
        return resolveViewType(bean, checkSender);
    }

    private static int viewType(int msgType, String content, boolean self) {
        switch (msgType) {
            case 2:
                return self ? 2 : 3;
            case 3:
                return self ? 4 : 5;
            case 4:
                return self ? 9 : 10;
            case 5:
                return self ? 11 : 12;
            case 7:
                return shareViewType(content, self);
            default:
                return self ? 0 : 1;
        }
    }

    private static int shareViewType(String content, boolean self) {
        int type = 0;
        try {
            BaseShareBean bean = JSON.parseObject(content, BaseShareBean.class);
            if (bean != null) {
                type = bean.type;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (type) {
            case 1:
                return self ? 32 : 33;
            case 3:
                return self ? 36 : 37;
            case 4:
                return self ? 34 : 35;
            default:
                return self ? 18 : 19;
        }
    }
}
