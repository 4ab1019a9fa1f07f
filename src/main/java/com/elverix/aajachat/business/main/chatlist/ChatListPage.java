package com.elverix.aajachat.business.main.chatlist;

import android.content.Context;
import android.graphics.Point;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.base.contract.ContentViewProvider;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class ChatListPage extends LinearLayout {

    private ConnectionHeaderView headerView;
    private WishingFloatView chatTabView;

    public ChatListPage(Context context, RecyclerView.Adapter adapter, ContentViewProvider provider) {
        super(context);
        setupLayout(adapter, provider);
    }

    private void setupLayout(RecyclerView.Adapter adapter, ContentViewProvider provider) {
        setOrientation(VERTICAL);
        createHeader();
        createChatTab(adapter, provider);
    }

    private void createHeader() {
        headerView = new ConnectionHeaderView(getContext());
        addView(headerView, LayoutParams.MATCH_PARENT, ThemeTokens.headerHeight);
    }

    void refreshChatTab() {
        chatTabView.initEmptyView();
    }

    void setChatTabIndex(int index) {
        chatTabView.scrollToPosition(index);
    }

    void showHeaderEntry() {
        headerView.refreshMenuVisibility();
    }

    void setChatTabUnread(int unread) {
        chatTabView.setPendingCount(unread);
    }

    void clearChatTab() {
        chatTabView.hideEmptyView();
    }

    void setHeaderUnread(int unread) {
        headerView.setUnreadCount(unread);
    }

    void refreshList() {
        chatTabView.hideWishButton();
    }

    void setHeaderIndex(int index) {
        headerView.setConnectionState(index);
    }

    boolean hasEmptyState() {
        return chatTabView.isEmptyViewVisible();
    }

    void showHeaderEmpty() {
        headerView.release();
    }

    void hideHeader() {
        headerView.dismissGuide();
    }

    void showChatTabEmpty() {
        chatTabView.scrollToTop();
    }

    void showChatTabLoading() {
        chatTabView.showRecyclerView();
    }

    void showChatTabContent() {
        chatTabView.showPlaceholder();
    }

    void hideChatTab() {
        chatTabView.showEmptyView();
    }

    WishingFloatView getChatTabView() {
        return chatTabView;
    }

    Point getTouchDownPoint() {
        return chatTabView.getTouchDownPoint();
    }

    private void createChatTab(RecyclerView.Adapter adapter, ContentViewProvider provider) {
        chatTabView = new WishingFloatView(getContext(), adapter, provider);
        addView(chatTabView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
