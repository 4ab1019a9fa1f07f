/*
 * Adapts GroupChatPanel to BasePresenter. The panel is built once in the constructor, returned as
 * the content view, and receives forwarded close listeners.
 */
package com.elverix.aajachat.common.user.groupchat;

import android.content.Context;
import android.view.View;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.common.bean.GroupBean;

public class GroupChatPopup extends BasePresenter {
    private GroupChatPanel panel;

    public GroupChatPopup(Context context, GroupBean groupBean, GroupChatListener listener) {
        super(context);
        panel = new GroupChatPanel(context, groupBean, listener);
    }

    @Override
    public View getContentView() {
        return panel;
    }

    public void setCloseListener(View.OnClickListener listener) {
        panel.setCloseListener(listener);
    }
}
