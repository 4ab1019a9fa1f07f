/*
 * Holds a group header view for a chat screen: the constructor stores the group and builds the
 * header once through createView, and getView returns that same view.
 */
package com.elverix.aajachat.business.chat.basechat.header;

import android.content.Context;
import android.view.View;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.common.bean.GroupBean;

public class BaseGroupPanel<T extends GroupHeaderView> extends BasePresenter {
    protected GroupBean group;
    protected T view;

    public BaseGroupPanel(Context context, GroupBean group) {
        super(context);
        this.group = group;
        // createView runs inside this constructor, so a subclass override runs before the
        // subclass's own field initializers and may rely only on its group argument.
        this.view = createView(group);
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * 创建头部view
     */
    protected T createView(GroupBean group) {
        throw null;
    }
}
