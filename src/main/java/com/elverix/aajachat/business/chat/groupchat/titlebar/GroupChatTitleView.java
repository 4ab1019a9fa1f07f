package com.elverix.aajachat.business.chat.groupchat.titlebar;

import android.content.Context;
import android.view.View;

import com.elverix.aajachat.business.chat.basechat.header.GroupHeaderView;
import com.elverix.aajachat.common.bean.GroupBean;

/**
 * Title bar of a group chat: the group header whose back button the screen can take over.
 */
public class GroupChatTitleView extends GroupHeaderView {

    public GroupChatTitleView(Context context, GroupBean group) {
        super(context, group);
    }

    public void setBackClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }
}
