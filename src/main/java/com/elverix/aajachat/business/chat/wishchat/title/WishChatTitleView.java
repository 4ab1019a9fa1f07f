package com.elverix.aajachat.business.chat.wishchat.title;

import android.content.Context;

import com.elverix.aajachat.business.chat.basechat.header.BaseGroupPanel;
import com.elverix.aajachat.business.chat.basechat.header.GroupHeaderView;
import com.elverix.aajachat.common.bean.GroupBean;

/**
 * Title panel for wish chats; its header view is the add-friend variant.
 */
public class WishChatTitleView extends BaseGroupPanel {

    public WishChatTitleView(Context context, GroupBean groupBean) {
        super(context, groupBean);
    }

    @Override
    protected GroupHeaderView createView(GroupBean groupBean) {
        return new WishChatAddFriendView(context, groupBean);
    }
}
