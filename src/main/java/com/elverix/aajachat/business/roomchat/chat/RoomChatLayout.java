/*
 * Lays out the room chat screen. The base container places the top, content and bottom views, and
 * this subclass paints a vertical gradient background and adds a member bar beneath the title bar.
 * The content area is shifted down by the member bar's height so that the two do not overlap.
 */
package com.elverix.aajachat.business.roomchat.chat;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.elverix.aajachat.base.contract.ContentViewProvider;
import com.elverix.aajachat.business.chat.basechat.ChatContainerView;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class RoomChatLayout extends ChatContainerView {
    public RoomChatLayout(Context context, ContentViewProvider topComponent, ContentViewProvider contentComponent, ContentViewProvider bottomComponent, ContentViewProvider memberComponent) {
        super(context, topComponent, contentComponent, bottomComponent);
        applyBackground();
        // The member view is added after the base container's views, and a FrameLayout draws later
        // children on top.
        addBottomView(memberComponent);
    }

    private void applyBackground() {
        setBackground(TagStyles.topBottomGradient(new int[]{ThemeTokens.roomGradientStartColor, ThemeTokens.roomGradientEndColor}, 0));
    }

    private void addBottomView(ContentViewProvider component) {
        View view = component.getContentView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ThemeTokens.memberBarHeight);
        // The top margin equals the title bar height plus spacing, so the member bar starts just
        // below the title bar.
        layoutParams.topMargin = ThemeTokens.titleBarHeight + ThemeTokens.titleBarSpacing;
        layoutParams.bottomMargin = ThemeTokens.memberBarMarginBottom;
        addView(view, layoutParams);
    }

    @Override
    protected void addContentView(ContentViewProvider component) {
        View view = component.getContentView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Adding memberBarHeight to the top margin starts the content under the member bar. The
        // bottom margin keeps the input bar clear.
        layoutParams.topMargin = ThemeTokens.titleBarHeight + ThemeTokens.titleBarSpacing + ThemeTokens.memberBarHeight;
        layoutParams.bottomMargin = ThemeTokens.inputBarHeight;
        addView(view, layoutParams);
    }
}
