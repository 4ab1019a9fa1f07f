/*
 * Top bar presenter for one-to-one chats that puts SingleChatUserView in the header and keeps its
 * unread badge in step with CounterState. It listens from onViewReady to onViewDestroyed. It shows
 * getTotal() first and then the sum of each count change.
 */
package com.elverix.aajachat.business.chat.singlechat.topbar;

import android.content.Context;

import com.elverix.aajachat.business.chat.basechat.header.BaseGroupPanel;
import com.elverix.aajachat.business.chat.basechat.header.GroupHeaderView;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.user.CounterState;

public class SingleChatItemPresenter extends BaseGroupPanel implements CounterState.CounterListener {
    public SingleChatItemPresenter(Context context, GroupBean groupState) {
        super(context, groupState);
    }

    @Override
    public void onViewReady() {
        CounterState.getInstance().addListener(this);
        view.setUnreadCount(CounterState.getInstance().getTotal());
    }

    @Override
    public void onViewDestroyed() {
        CounterState.getInstance().removeListener(this);
    }

    @Override
    protected GroupHeaderView createView(GroupBean groupState) {
        return new SingleChatUserView(this.context, groupState);
    }

    @Override
    public void onCountChanged(int primary, int secondary) {
        // Example: counts of 3 and 2 show as 5.
        this.view.setUnreadCount(primary + secondary);
    }

    @Override
    public void onFinished() {
    }
}
