/*
 * Main moment tab built on the base feed with id 0. Besides the feed rows, it tracks a count of
 * unread moment messages and a new-post red point, both kept in MomentUtils and announced through
 * CounterState. onViewReady registers three broadcast receivers (account change, post deletion,
 * sync refresh), a friend-change listener and two message-type listeners, then runs refreshMoments
 * to build the load controller and load from cache. onViewDestroyed undoes each registration. The
 * resumed flag decides whether a new post triggers a refresh or only sets the red point.
 */
package com.elverix.aajachat.business.main.momentfeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.business.main.moment.bean.MomentBeanItem;
import com.elverix.aajachat.business.main.moment.bean.MomentItem;
import com.elverix.aajachat.business.main.moment.msg.MomentMsgItem;
import com.elverix.aajachat.business.main.moment.msg.MomentMsgLoader;
import com.elverix.aajachat.business.main.moment.msg.MomentMsgTimestamps;
import com.elverix.aajachat.business.main.moment.ui.MomentFeedView;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.user.CounterState;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.util.BroadcastUtils;
import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.chat.listener2.MessageSendListener;
import com.elverix.aajachat.data.ListCallbackAdapter;
import com.elverix.aajachat.list.action.LoadActionController;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.analytics3.ExploreTabTracker;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.profile.FriendInfoModel;

import app.prefs.SpUtil;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import java.util.ArrayList;
import java.util.List;

public class MomentFragment extends AbstractMomentFragment
        implements FriendInfoModel.FriendChangeListener, MessageSendListener {
    private AccountChangeReceiver accountReceiver;
    private MomentDeleteReceiver momentDeleteReceiver;
    private SyncRefreshReceiver syncReceiver;
    private MomentMsgLoader msgLoader;
    private MomentFeedView momentView;
    /**
     * Becomes true in onViewResumed. It gates the empty-list refresh on a new post and the red
     * point in updateNewestTime.
     */
    private boolean resumed;

    public MomentFragment(Context context, ViewAttachListener listener) {
        super(context, listener);
    }

    /**
     * Returns early until account storage is ready, leaving dataHelper unchanged. Otherwise it
     * shows the stored unread count and starts an unread-message check. It then builds a fresh
     * LoadActionController around the pull container, sets the initial action and loads the feed
     * from cache.
     */
    private void refreshMoments() {
        if (!UserAccountManager.getInstance().isStorageReady()) {
            return;
        }

        // CounterState recomputes only when something is pending: a positive unread count or the
        // red point.
        if (MomentUtils.getUnreadCount() > 0 || MomentUtils.hasNewPostRedPoint()) {
            CounterState.getInstance().notifyFinished();
        }
        momentView.setMsgUnreadCount(MomentUtils.getUnreadCount());
        loadUnreadMessages();

        dataHelper = new LoadActionController(createAdapter());
        dataHelper.setCurrentAction(dataHelper.getInitialAction());
        getListView().loadFromCache();
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        registerAccountReceiver();
        registerDeleteReceiver();
        registerSyncReceiver();
        FriendInfoModel.addListener(this);
        ChatMessageManager.getInstance().addTypeListener(21, this);
        ChatMessageManager.getInstance().addTypeListener(24, this);
        refreshMoments();
        EventTracker.momentShow();
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        unregisterAccountReceiver();
        unregisterDeleteReceiver();
        unregisterSyncReceiver();
        FriendInfoModel.removeListener(this);
        ChatMessageManager.getInstance().removeTypeListener(21, this);
        ChatMessageManager.getInstance().removeTypeListener(24, this);
        MomentUtils.clearSeenPosts();
    }

    @Override
    public void onViewResumed() {
        super.onViewResumed();

        resumed = true;
        ExploreTabTracker.trackTabShow("tab_moment");
        ((MomentTabView) momentView).initFeedContainer();
        // After initFeedContainer refreshes the header avatar for the current account, a pending
        // red point triggers a reload; refresh also clears the point.
        if (MomentUtils.hasNewPostRedPoint()) {
            refresh();
        }
    }

    @Override
    public void onViewPaused() {
        super.onViewPaused();
        ExploreTabTracker.trackTabClick("tab_moment");
    }

    private void registerAccountReceiver() {
        accountReceiver = new AccountChangeReceiver();
        BroadcastUtils.registerReceiver("com.elverix.aajachat.account_change", accountReceiver);
    }

    private void registerDeleteReceiver() {
        momentDeleteReceiver = new MomentDeleteReceiver();
        BroadcastUtils.registerReceiver("com.elverix.aajachat.moment.delete", momentDeleteReceiver);
    }

    private void registerSyncReceiver() {
        syncReceiver = new SyncRefreshReceiver();
        BroadcastUtils.registerReceiver("com.elverix.aajachat.avatar_change.syncmoment", syncReceiver);
    }

    public void refreshList() {
        momentView.refreshOrScrollToTop();
    }

    /**
     * The loader is created once and reused, so each later call only resets the check time and
     * fetches the next page.
     */
    private void loadUnreadMessages() {
        if (msgLoader == null) {
            msgLoader = new MomentMsgLoader(new ListCallbackAdapter<MomentMsgItem>() {
                @Override
                public void onLoaded(List<MomentMsgItem> results) {
                    if (results != null && !results.isEmpty()) {
                        // The first result's msgTime becomes the new check time, both in storage
                        // and on the loader, so the next fetch starts from it.
                        MomentMsgTimestamps.setLastNewMessageCheckTime(
                                results.get(0).msgTime);
                        msgLoader.setCheckTime(results.get(0).msgTime);
                        int inc = results.size();
                        // -1 is handled apart: it is reset to 0, and these results are neither
                        // added nor shown. Otherwise the counts add up; for example, 3 stored plus
                        // 2 results gives 5, which is shown on the tab and announced to
                        // CounterState.
                        if (MomentUtils.getUnreadCount() == -1) {
                            MomentUtils.setUnreadCount(0);
                        } else {
                            int countForUnread = inc + MomentUtils.getUnreadCount();
                            MomentUtils.setUnreadCount(countForUnread);
                            momentView.setMsgUnreadCount(countForUnread);
                            CounterState.getInstance().notifyFinished();
                        }
                    }
                }
            });
        }
        // A stored time of zero is first seeded from the general last check time, so the fetch
        // never starts from zero unless that time is zero too.
        if (MomentMsgTimestamps.getLastNewMessageCheckTime() == 0) {
            MomentMsgTimestamps.setLastNewMessageCheckTime(MomentMsgTimestamps.getLastCheckTime());
        }
        msgLoader.setCheckTime(MomentMsgTimestamps.getLastNewMessageCheckTime());
        msgLoader.loadNextPage();
    }

    private void unregisterAccountReceiver() {
        BroadcastUtils.unregisterReceiver(accountReceiver);
    }

    private void unregisterDeleteReceiver() {
        BroadcastUtils.unregisterReceiver(momentDeleteReceiver);
    }

    private void unregisterSyncReceiver() {
        BroadcastUtils.unregisterReceiver(syncReceiver);
    }

    @Override
    public void onMessageSent(ChatMessage message) {
        switch (message.getViewType()) {
            // new moment message
            case 29:
                loadUnreadMessages();
                break;
            // new moment post
            case 30:
                MomentUtils.setNewPostRedPoint(true);
                CounterState.getInstance().notifyFinished();
                // Refreshes at once only when the list is empty and the tab has been resumed;
                // otherwise the red point stays for the user to see.
                if (filterView.getItems().isEmpty() && resumed) {
                    filterView.refresh();
                }
                break;
        }
    }

    @Override
    public MomentFeedView createContentView(int id) {
        momentView = new MomentTabView(context, listAdapter, this);
        return momentView;
    }

    /**
     * After the base refresh, the red point is cleared and CounterState is told.
     */
    @Override
    public void refresh() {
        super.refresh();
        MomentUtils.setNewPostRedPoint(false);
        CounterState.getInstance().notifyFinished();
    }

    /**
     * Opens the preview screen for the first post whose id matches. Only that row is passed to
     * MomentPreviewHelper, whose pair holds the start index in first and the page list in second.
     * With no match, nothing opens.
     */
    @Override
    public void bindText(String id, String title) {
        List<MomentItem> itemList = this.filterView.getItems();
        for (int i = 0; i < itemList.size(); ++i) {
            if (itemList.get(i) instanceof MomentBeanItem
                    && id.equals(((MomentBeanItem) itemList.get(i)).mMoment.mPostFeed.mPostId)) {
                List viewItems = new ArrayList<>();
                viewItems.add(itemList.get(i));
                Pair pageList = MomentPreviewHelper.buildPreviewListWithIndex(
                        viewItems, title, "moment");
                ActivityNavigator.openPreview(context, (ArrayList) pageList.second, ((Integer) pageList.first).intValue());
                break;
            }

        }
    }

    /**
     * Removes every loaded post whose author uid matches, through onTextExpand, so each removal is
     * also broadcast and checked for network.
     */
    @Override
    public void onFriendChanged(int uid, boolean follow) {
        if (filterView.getItems().isEmpty())
            return;

        // Iterates over a copy because onTextExpand removes items from the live list.
        List<MomentItem> copy = new ArrayList<>(filterView.getItems());
        for (MomentItem item : copy) {
            if (item instanceof MomentBeanItem) {
                MomentBean.PostFeed post = ((MomentBeanItem) item).mMoment.mPostFeed;
                if (post.mAppUid == uid) {
                    onTextExpand(post.mPostId);
                }
            }
        }
    }

    @Override
    public void onLoaded(List<MomentItem> data) {
        super.onLoaded(data);
        // The null event fires only when both the loader's rows and the new page are empty.
        if (filterView.getItems().isEmpty() && data.isEmpty()) {
            EventTracker.momentNull();
        } else {
            EventTracker.momentNotNullLogin();
        }
        updateNewestTime(data);
    }

    /**
     * Stores the newest post time in preferences and sets the red point when a newer post loads
     * while the tab has not been resumed. Only a MomentBeanItem at the head counts; a different
     * first row skips the update.
     */
    private void updateNewestTime(List<MomentItem> data) {
        if (data.isEmpty()) {
            return;
        }
        if (!(data.get(0) instanceof MomentBeanItem)) {
            return;
        }
        long oldTime = SpUtil.getLong(context, "moment_newest_time");
        long newTime = ((MomentBeanItem) data.get(0)).mMoment.mPostFeed.mCreateTime;
        if (newTime > oldTime) {
            SpUtil.putLong(context, "moment_newest_time", newTime);
            // oldTime 0 means nothing was stored yet, so the first load only records the time.
            // Stored 0 with new 100 stores 100 and sets no red point; stored 100 with new 150,
            // before any resume, sets it.
            if (!resumed && oldTime > 0) {
                MomentUtils.setNewPostRedPoint(true);
                CounterState.getInstance().notifyFinished();
            }
        }
    }

    /**
     * On login it shows the stored unread count if positive, reloads the feed if a controller
     * exists and checks for unread messages. On logout it clears the rows and the count, and shows
     * the empty view only once a controller exists.
     */
    private class AccountChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("account_change_action");
            if ("login".equals(action)) {
                if (MomentUtils.getUnreadCount() > 0) {
                    momentView.setMsgUnreadCount(MomentUtils.getUnreadCount());
                }
                reloadIfNeeded();
                loadUnreadMessages();
            } else if ("logout".equals(action)) {
                filterView.getItems().clear();
                momentView.setMsgUnreadCount(0);
                if (dataHelper != null) {
                    momentView.showEmptyView();
                }
            }
        }
    }

    /**
     * Removes the broadcast post from this feed through the same path as a local delete.
     */
    private class MomentDeleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String postId = intent.getStringExtra("moment_post_id");
            onTextExpand(postId);
        }
    }

    /**
     * On the sync broadcast, the feed reloads after a 1500 delay, and only if a load controller
     * exists by then.
     */
    private class SyncRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            TaskScheduler.postDelayed(2, () -> {
                reloadIfNeeded();
            }, 1500);
        }
    }
}
