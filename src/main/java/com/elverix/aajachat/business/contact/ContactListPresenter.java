package com.elverix.aajachat.business.contact;

import android.content.Context;

import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.contact.data.ContactIndexer;
import com.elverix.aajachat.business.contact.data.ContactLoader;
import com.elverix.aajachat.business.contact.list.ContactListView;
import com.elverix.aajachat.business.taskcenter.action.DailyTaskStore;
import com.elverix.aajachat.common.router.WhatsAppSharer;
import com.elverix.aajachat.common.user.FriendRequestCounter;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.profile.FriendInfoModel;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录列表Presenter
 */
public class ContactListPresenter extends BasePresenter implements ContactItemClickListener, FriendInfoModel.FriendChangeListener, ContactLoader.LoadListener {
    // 好友添加请求数量
    private int newFriendAddCount;
    // 数据加载器
    private ContactLoader dataSource;
    // 列表视图
    private ContactListView contactView;

    /**
     * The list view is first filled from local contacts synchronously, before any server load.
     */
    public ContactListPresenter(Context context, int fast) {
        super(context);
        this.newFriendAddCount = fast;
        this.dataSource = new ContactLoader(this);
        this.contactView = new ContactListView(context, this.dataSource.loadLocalContacts(), this);
    }

    private void onNewFriendsClick() {
        // The share result gates the follow-up step, which runs only when the share call returns
        // true.
        if (WhatsAppSharer.shareNormalCard(context)) {
            onMessageEntryClick();
        }
    }

    private void onMessageEntryClick() {
        if (DailyTaskStore.isShareAvailable()) {
            UserManager.getInstance().startWaiting();
        }
    }

    private void onGroupEntryClick() {
        ActivityNavigator.openMyGroupChats(context);
    }

    private void onRequestsClick() {
        // Clears the local count, the on-screen badge and the global counter, so the badge does
        // not come back on the next rebuild.
        newFriendAddCount = 0;
        contactView.resetUnreadBadge();
        ActivityNavigator.openFriendRequest(context);
        FriendRequestCounter.getInstance().resetAll();
    }

    /**
     * 刷新联系人列表
     */
    private void refreshContactList() {
        // Rebuilds off the caller's thread through TaskScheduler with argument 2; setContactList
        // is called from that task.
        TaskScheduler.schedule(2, new Runnable() {
            @Override
            public void run() {
                contactView.setContactList(buildContactItems(dataSource.loadLocalContacts()));
            }
        });
    }

    /**
     * 构建联系人列表数据
     */
    private List<ContactItem> buildContactItems(List<ContactItem> def) {
        // Fixed entry rows come first in this order: invite (1), requests (2), new group (4),
        // group entry (3). The sorted contacts follow, then the footer.
        List<ContactItem> newList = new ArrayList<>();
        newList.add(new ContactItem(1));
        ContactItem request = new ContactItem(2);
        // A count of 0 or less is left unset, so no badge is shown.
        if (newFriendAddCount > 0) {
            request.setCount(newFriendAddCount);
        }
        newList.add(request);
        newList.add(new ContactItem(4));
        newList.add(new ContactItem(3));
        if (def != null && !def.isEmpty()) {
            newList.addAll(ContactIndexer.indexByInitial(def));
        }
        int count = 0;
        List<String> index = new ArrayList<>();
        for (ContactItem ta : newList) {
            // Only type-0 items are counted, so the footer shows the number of contacts among the
            // indexed items. The index list is built but not used afterwards.
            if (ta.getType() == 0) {
                count += 1;
            } else if (ta.getType() == 5) {
                index.add(ta.getSubtitle());
            }
        }
        ContactItem footer = new ContactItem(6);
        footer.setCount(count);
        newList.add(footer);
        return newList;
    }

    @Override
    public void onViewReady() {
        EventTracker.contactShow();
        FriendInfoModel.addListener(this);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        FriendInfoModel.removeListener(this);
        if (dataSource != null) {
            dataSource.cancelRequest();
        }
    }

    @Override
    public void onViewResumed() {
        // Each resume shows local data at once, then asks the server. A later onLoaded or
        // onLoadFailed rebuilds the list again.
        contactView.setContactList(buildContactItems(dataSource.loadLocalContacts()));
        dataSource.loadFromServer();
    }

    /**
     * 数据加载完成时刷新联系人列表
     */
    @Override
    public void onLoaded() {
        refreshContactList();
    }

    @Override
    public ContactListView getView() {
        return contactView;
    }

    /**
     * 列表项点击事件
     */
    @Override
    public void onItemClick(ContactItem item) {
        switch (item.getType()) {
            case 0:
                // For contacts, the time field is narrowed to int and passed to openChat along
                // with the subtitle and title.
                ActivityNavigator.openProfile(context, (int) item.getTime(), item.getSubtitle(), "", item.getTitle());
                EventTracker.contactFriend();
                return;
            case 1:
                onNewFriendsClick();
                EventTracker.contactShare();
                return;
            case 2:
                onRequestsClick();
                EventTracker.contactNewFriend();
                return;
            case 3:
                onGroupEntryClick();
                EventTracker.contactGroup();
                return;
            case 4:
                ActivityNavigator.openEditGroupCategory(context);
                EventTracker.newGroup2GroupTypeShow();
                return;
            default: return;
        }
    }

    /**
     * 好友变化回调
     */
    @Override
    public void onFriendChanged(int from, boolean bloom) {
        // Any friend change reloads local contacts; the from and bloom arguments are ignored.
        refreshContactList();
    }

    /**
     * 数据加载失败回调
     */
    @Override
    public void onLoadFailed(Exception e) {
        // On failure, the list is still rebuilt from local data.
        refreshContactList();
    }
}
