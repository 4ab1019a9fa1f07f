/*
 * Runs the group notice list. It reads the chat id, an optional current notice and an admin flag
 * from the intent, and shows that one notice or an empty view. Admins get an edit button that
 * opens the editor with the shown text. While the view is alive it listens to GroupInfoListeners,
 * so a notice saved in the editor replaces the shown one, or clears it when the content is empty.
 * The list is shared with the adapter by reference.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.chat.bean.GroupInfoBean.GroupNotice;
import com.elverix.aajachat.business.chat.group.selfbuild.GroupInfoListeners;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.analytics.EventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊公告
 */
class NoticeHistoryPresenter extends BasePresenter implements NoticeHistoryView.NoticeEditListener, GroupInfoListeners.GroupInfoListener {
    private NoticeHistoryView view;
    private List<GroupNotice> notices = new ArrayList<>();
    private NoticeAdapter adapter;
    private String chatId;
    /**
     * Read from group_is_admin, false when absent; it decides whether the edit button appears.
     */
    private boolean isAdmin;

    public NoticeHistoryPresenter(Context context, NoticeHistoryView view) {
        super(context);
        this.view = view;
        view.setListener(this);
        readIntentExtras(context);
    }

    private void readIntentExtras(Context context) {
        Activity activity = (Activity) context;
        Intent intent = activity.getIntent();
        chatId = intent.getStringExtra("chat_id");
        GroupNotice notice = (GroupNotice) intent.getSerializableExtra("group_notice");
        if (notice != null)
            notices.add(notice);
        isAdmin = intent.getBooleanExtra("group_is_admin", false);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onViewReady() {
        // Subscribing only after the adapter exists keeps onNoticeChanged from reaching a null
        // adapter.
        adapter = new NoticeAdapter();
        adapter.setNotices(notices);
        view.setNoticesAdapter(adapter);
        // The empty view is shown after setNoticesAdapter, because setting the adapter hides any
        // empty view.
        if (notices.isEmpty())
            view.showEmptyView();
        if (isAdmin)
            view.showEditButton();
        GroupInfoListeners.getInstance().addListener(this);
        EventTracker.groupDetailNoticeShow();
    }

    @Override
    public void onViewDestroyed() {
        GroupInfoListeners.getInstance().removeListener(this);
    }

    @Override
    public void onEditClick() {
        // The editor receives the first notice's content as its starting text, or "" when none is
        // shown.
        ActivityNavigator.openEditGroupNotice(view.getContext(), chatId, notices.size() > 0 ?
                notices.get(0).mContent : "");
        EventTracker.groupDetailNoticeEdit();
    }

    @Override
    public void onNoticeChanged(String chatId, GroupNotice groupNotice) {
        // Events with a null notice or for another chat are ignored.
        if (groupNotice != null && this.chatId.equals(chatId)) {
            if (TextUtils.isEmpty(groupNotice.mContent)) {// 公告内容为空
                notices.clear();
                view.showEmptyView();
            } else {
                view.hideEmptyView();
                notices.clear();
                notices.add(groupNotice);
                adapter.notifyDataSetChanged();
                DialogManager.showSuccess((Activity) view.getContext());
            }
        }
    }

    @Override
    public void onNameChanged(String chatId, String name) {

    }

    @Override
    public void onAvatarChanged(String chatId, String avatar) {

    }
}
