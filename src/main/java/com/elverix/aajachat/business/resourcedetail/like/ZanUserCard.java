/*
 * Presenter that wraps a ZanUserInfoLayout. The constructor builds the layout and binds the given
 * ChatUser at once. The other methods pass straight through to the layout.
 */
package com.elverix.aajachat.business.resourcedetail.like;

import android.content.Context;
import android.view.View;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.resourcedetail.bean.ResourceDetailBean;
import com.elverix.aajachat.common.dao.ChatUser;

/**
 * @see #getZanView() 返回点赞控件
 */
public class ZanUserCard extends BasePresenter {

    private ZanUserInfoLayout content;

    /**
     * 创建点赞
     */
    public ZanUserCard(final Context context, final ZanButtonsLayout.ZanActionListener actionListener, final ChatUser user) {
        super(context);
        content = new ZanUserInfoLayout(context, actionListener);
        content.bindUser(user);
    }

    @Override
    public View getContentView() {
        return content;
    }

    /**
     * 获取点赞控件
     */
    public View getZanView() {
        return content.getZanView();
    }

    /**
     * isLike decides which button is highlighted and animated. The counts reach the ratio bar only
     * after the layout's delay.
     */
    public void updateZan(int like, int dislike, boolean isLike) {
        content.updateZan(like, dislike, isLike);
    }

    /**
     * A null bean is ignored by the layout, so it leaves the current content in place.
     */
    public void bindBean(ResourceDetailBean bean) {
        content.bindBean(bean);
    }
}
