/*
 * Stacks the three chat parts in one FrameLayout. The top bar is a 44dp strip, the message list
 * sits between a 44dp top margin and a 50dp bottom margin, and the input view fills the whole
 * frame. Children are added as top bar, messages, then input, so the input view draws above the
 * rest.
 */
package com.elverix.aajachat.business.chat.basechat;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.elverix.aajachat.base.contract.ContentViewProvider;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class ChatContainerView extends FrameLayout {

    public ChatContainerView(Context context, ContentViewProvider topView, ContentViewProvider keyboard, ContentViewProvider chatView) {
        super(context);
        addTopView(topView);
        addContentView(chatView);
        addBottomView(keyboard);
    }

    private void addBottomView(ContentViewProvider keyboard) {
        View newView = keyboard.getContentView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(newView, layoutParams);
    }

    private void addTopView(ContentViewProvider topView) {
        View newView = topView.getContentView();
        addView(newView, FrameLayout.LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
    }

    /**
     * Protected so a subclass can place the message view differently; the margins keep it clear of
     * the 44dp bar and leave 50dp free at the bottom.
     */
    protected void addContentView(ContentViewProvider chatView) {
        View newView = chatView.getContentView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = ThemeTokens.dimen44dp;
        layoutParams.bottomMargin = ThemeTokens.dimen50dp;
        addView(newView, layoutParams);
    }
}
