/*
 * Chat container that can take one extra full-width view anchored to the bottom edge and lifted by
 * a bottom margin; GroupChatPresenter puts its hi panel view here.
 */
package com.elverix.aajachat.business.chat.groupchat;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elverix.aajachat.base.contract.ContentViewProvider;
import com.elverix.aajachat.business.chat.basechat.ChatContainerView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

/*
 * 功能：群聊底部容器
 */
public class GroupChatBottomContainer extends ChatContainerView {

    private View bottomView;

    public GroupChatBottomContainer(Context context, ContentViewProvider chatListView, ContentViewProvider titleView, ContentViewProvider inputBar) {
        super(context, chatListView, titleView, inputBar);
    }

    public void addBottomView(View view) {
        // Only the first call adds a view. Later calls return early, even with a different view,
        // so the slot never holds two views.
        if (bottomView != null) {
            return;
        }
        bottomView = view;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen76dp);
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = ThemeTokens.dimen58dp;
        addView(bottomView, params);
    }
}
