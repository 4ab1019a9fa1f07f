/*
 * Presenter for the recommend tab. It owns the list view, adapter, data source and a chat-history
 * loader, and wires their callbacks together. Showing the view starts a cache load, and destroying
 * it cancels the data source. Loaded groups replace the list with one row per group plus a
 * trailing more-groups row. Their chat ids go to the history loader, whose results are merged into
 * the matching rows. Errors trigger a next-page load up to three times.
 */
package com.elverix.aajachat.business.main.recommend;

import android.content.Context;
import android.view.View;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.main.MainNavigator;
import com.elverix.aajachat.business.main.chathistory.ChatHistoryListener;
import com.elverix.aajachat.business.main.chathistory.ChatHistoryLoader;
import com.elverix.aajachat.business.main.group.model.GroupItem;
import com.elverix.aajachat.business.main.group.model.ListItem;
import com.elverix.aajachat.business.main.group.model.MoreGroupListItem;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.data.ListCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 连聊Tab
 */
public class RecommendTab extends BasePresenter implements ListCallback<GroupBean>, ChatHistoryListener {

    private RecommendListView listView;
    private RecommendAdapter adapter;
    private RecommendDataSource dataSource;
    private ChatHistoryLoader exposureTracker;
    private int retryCount;


    public RecommendTab(Context context, MainNavigator mainPage) {
        super(context);
        adapter = new RecommendAdapter(mainPage);
        dataSource = new RecommendDataSource(this);
        listView = new RecommendListView(context, adapter, mainPage);
        exposureTracker = new ChatHistoryLoader(this);
    }

    private List<ListItem> toListItems(List<GroupBean> data) {
        List<ListItem> newItems = new ArrayList<>();
        for (GroupBean groupBean : data) {
            GroupItem groupItem = new GroupItem();
            groupItem.group = groupBean;
            newItems.add(groupItem);
        }
        // The more-groups row is always last. When data is empty, the list shows only that row.
        newItems.add(new MoreGroupListItem());
        return newItems;
    }

    private List<String> toChatIds(List<GroupBean> data) {
        List<String> chatIds = new ArrayList<>();
        for (GroupBean groupBean : data) {
            chatIds.add(groupBean.mChatId);
        }
        return chatIds;
    }

    private void showGroups(List<GroupBean> data) {
        final List<ListItem> newItems = toListItems(data);
        adapter.setItems(newItems);
        listView.showList();
    }

    @Override
    public View getView() {
        return listView;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Reset before each load, because onViewDestroyed sets it to true.
        dataSource.setCancelled(false);
        dataSource.loadFromCache();
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        dataSource.setCancelled(true);
    }

    @Override
    public void onLoaded(List<GroupBean> data) {
        showGroups(data);
        exposureTracker.enqueueBatches(toChatIds(data));
    }

    @Override
    public void onLoadedMore(List<GroupBean> data) {
        // An empty result keeps the list that is already shown. Either way, loadNextPage is called
        // afterwards.
        if (!data.isEmpty()) {
            showGroups(data);
            exposureTracker.loadCachedMessages(toChatIds(data));
        }
        dataSource.loadNextPage();
    }

    @Override
    public void onError(String msg) {
        // The counter is post-incremented: a retry runs while it is 0, 1 and 2, and stops once it
        // reaches 3, so there are three retries at most.
        if (retryCount++ < 3) {
            dataSource.loadNextPage();
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onHistoryLoaded(Map<String, List<ChatMsgBean>> chatRecord) {
        // Only rows whose chat id appears in the returned map are updated and redrawn.
        adapter.updateChatMessages(chatRecord);
    }
}
