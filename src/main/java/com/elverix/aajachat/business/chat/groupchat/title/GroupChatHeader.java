package com.elverix.aajachat.business.chat.groupchat.title;

import android.content.Context;

import com.elverix.aajachat.business.chat.basechat.header.BaseGroupPanel;
import com.elverix.aajachat.business.chat.groupchat.titlebar.GroupChatTitleView;
import com.elverix.aajachat.common.bean.GroupBean;

/**
 * Top bar panel of a group chat, showing a GroupChatTitleView.
 */
public class GroupChatHeader extends BaseGroupPanel<GroupChatTitleView> {

    public GroupChatHeader(Context context, GroupBean group) {
        super(context, group);
    }

    @Override
    protected GroupChatTitleView createView(GroupBean group) {
        return new GroupChatTitleView(context, group);
    }
}
