/*
 * Drives the notification screen by wiring MomentMsgLoader, MomentMsgAdapter and
 * MomentMsgContentView together and handling the loader's list callbacks plus the row and clear
 * actions. Its own items list holds the running history: a new batch is prepended only when all of
 * it is newer than the head, and later pages are appended. After each result the loader's item
 * list is refilled from that history before the base class is told. The newest time of each
 * non-empty new batch is stored in preferences and in the loader, and is sent as check_time on the
 * next request. Clearing empties the history, the loader and file cache, and the refresh view.
 */
package com.elverix.aajachat.business.main.moment.msg;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.list.BaseListView;
import com.elverix.aajachat.list.view.ListStateView;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.chat.user.ChatUserFactory;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.dialog3.CommonDialogBinder;
import com.elverix.aajachat.dialog3.DialogPresets;
import com.elverix.aajachat.list.loader.BaseListLoader;
import com.elverix.aajachat.navigation.ActivityNavigator;
import lib.base.ui.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class MomentMsgPresenter extends BaseListView<MomentMsgItem> implements ListCallback<MomentMsgItem>,
                                                                         MomentMsgContentView.MomentMsgCallback,
                                                                         MomentMsgAdapter.MomentMsgListener {

    private MomentMsgLoader loader;
    private MomentMsgAdapter adapter;
    private List<MomentMsgItem> items = new ArrayList<>();
    private MomentMsgContentView contentView;

    MomentMsgPresenter(Context context) {
        super(context);
        loader = new MomentMsgLoader(this);
        // The starting check time comes from preferences.
        loader.setCheckTime(MomentMsgTimestamps.getLastCheckTime());
        // The adapter reads the loader directly as its item source, so the loader's items are what
        // the list shows.
        adapter = new MomentMsgAdapter(loader, this);
        contentView = new MomentMsgContentView(context, adapter, this);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    protected BaseListLoader getListView() {
        return loader;
    }

    @Override
    protected ListStateView createAdapter() {
        return contentView.getRefreshView();
    }

    @Override
    public void onLoaded(List<MomentMsgItem> items) {

        if (items != null && !items.isEmpty()) {
            // The check time moves to this batch's newest time even when the batch is dropped
            // below. For example, batch [700, 480] against head 500 is dropped, yet the next check
            // time is 700.
            MomentMsgTimestamps.setLastCheckTime(items.get(0).msgTime);
            loader.setCheckTime(items.get(0).msgTime);
            MomentMsgTimestamps.setLastNewMessageCheckTime(items.get(0).msgTime);

            // Prepend only when the new batch is newer than the current head
            if (this.items.isEmpty() || items.get(items.size() - 1).msgTime > this.items.get(0).msgTime) {
                this.items.addAll(0, items);
                loader.saveToCache(items);
            }
        }

        // The loader's list is replaced with the merged history, so the adapter shows everything
        // and not just the latest batch.
        loader.getItems().clear();
        loader.getItems().addAll(this.items);
        super.onLoaded(loader.getItems());
        // The toast shows after every load, including empty ones.
        ToastUtils.show(context, R.string.chat_tab_refresh_hint);
        // The clear button is visible only while there is history to clear.
        contentView.setTitleRightVisibility(this.items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoadedMore(List<MomentMsgItem> items) {

        if (items != null && !items.isEmpty()) {
            // Later pages are appended with no time check.
            this.items.addAll(items);
        }

        loader.getItems().clear();
        loader.getItems().addAll(this.items);
        super.onLoadedMore(loader.getItems());
        contentView.setTitleRightVisibility(this.items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAvatarClick(int uid) {
        // A profile opens only for a user already known locally; the event is tracked either way.
        ChatUser chatUser = ChatUserManager.getInstance().getUser(uid);
        if (chatUser != null) {
            ActivityNavigator.openProfile(context, uid, chatUser.getUserName(), "", chatUser.getHeadUrl());
        }
        EventTracker.momentNotifyAvatarClick();
    }

    @Override
    public void onItemClick(MomentMsgItem msgItem, ChatMsgBean.Sender sender) {
        // The row's sender is turned into a chat user for the detail screen.
        ActivityNavigator.openMomentDetail(context, msgItem, ChatUserFactory.fromSender(sender));
        EventTracker.momentNotifyItemClick();
    }

    @Override
    public void onClearAll() {
        showClearDialog();
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        // A failure toast follows the base class's error handling.
        ToastUtils.show(context, R.string.join_action_fail);
    }

    private void showClearDialog() {
        Dialog dialog = CommonDialogBinder.create(context);
        CommonDialogBinder.bind(dialog, DialogPresets.twoButtonDialog(
                dialog,
                R.string.clear_all_message,
                R.string.cancel,
                null,
                R.string.clear,
                v -> {
                    // Loader, file and history are emptied before the reset, so the refreshed list
                    // starts from nothing. The stored check time is left unchanged.
                    loader.clearCache();
                    items.clear();
                    contentView.reload();
                    contentView.setTitleRightVisibility(View.GONE);
                }));
        dialog.show();
    }
}
