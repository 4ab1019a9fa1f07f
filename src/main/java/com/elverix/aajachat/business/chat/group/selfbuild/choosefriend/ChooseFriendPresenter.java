/*
 * Drives the friend picker in one of two modes, taken from the launching intent's "from" extra. In
 * "create_group" mode the chosen friends go on to group editing, and in "invite_friend" mode they
 * are sent to the server as invitations. In invite mode the current members are loaded first and
 * their ids go into joinedId, which the searcher uses to make those rows unselectable. The load
 * results then lead to refreshList, which clears loading and runs an empty search to show all
 * friends. Checked rows are kept in selectedMap by user id, so the selection survives new searches
 * and feeds the count, the next button and onNext.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.choosefriend;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;

import lib.shared.base.util.thread.scheduler.TaskScheduler;
import lib.base.ui.toast.ToastUtils;

import com.aajachat.R;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.chat.bean.InviteIntoGroupBean;
import com.elverix.aajachat.business.chat.group.member.GroupMemberBean;
import com.elverix.aajachat.business.chat.group.member.choose.GroupMemberChooseModel;
import com.elverix.aajachat.business.contact.data.ContactLoader;
import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.common.bean.Pair2;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.dialog3.GroupDialogs;
import com.elverix.aajachat.cache.sort.SortableItem;
import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.analytics.EventTracker;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

class ChooseFriendPresenter extends BasePresenter implements ContactLoader.LoadListener,
                                                             ChooseFriendView.ChooseFriendListener,
                                                             GroupApi.InviteCallback,
                                                             ListCallback<GroupMemberBean> {

    private ChooseFriendSearcher searcher;
    private CategoryBean category;
    private String chatId;
    private GroupMemberChooseModel memberChooser;
    /**
     * Equal to selectedMap.size() after each onItemChecked; canSubmit compares it to ten.
     */
    private int selectedCount = 0;
    /**
     * Keyed by user id, so checking the same user twice keeps a single entry, and unchecking
     * removes it whichever bean instance is passed.
     */
    private java.util.HashMap<java.lang.Integer, ChooseFriendItemBean> selectedMap = new java.util.HashMap();
    private ChooseFriendView view;
    private String from;
    /**
     * Used as a set of current group member ids, with key and value both set to the id.
     */
    private SparseIntArray joinedId = new SparseIntArray();

    public ChooseFriendPresenter(Context context, ChooseFriendView view) {
        super(context);
        this.view = view;
        view.setListener(this);
        this.initFromIntent();
    }

    private void initFromIntent() {
        android.content.Intent intent = ((android.app.Activity) this.view.getContext()).getIntent();
        this.from = intent.getStringExtra("from");
        this.category = (CategoryBean) intent.getSerializableExtra("category_bean");
        this.chatId = intent.getStringExtra("chat_id");
        this.searcher = new ChooseFriendSearcher();
        // The chooser is built with the chat id and reports back to this presenter through
        // ListCallback.
        this.memberChooser = new GroupMemberChooseModel(this.chatId, this);
    }

    private void refreshList() {
        // The load callbacks lead here. It ends loading and lists all friends by searching with an
        // empty keyword, which every non-empty name contains.
        TaskScheduler.scheduleWorkTask(2, () -> {
            this.view.setLoading(false);
            this.onSearchChanged("");
        });
    }

    /**
     * The searcher makes fresh beans on each search, so isSelect is set again here from
     * selectedMap. Without this, checked friends would show as unchecked after the search text
     * changes.
     */
    private void markSelected(List<SortableItem> data) {
        for (SortableItem sortableItem : data) {
            if ((sortableItem instanceof ChooseFriendItemBean)) {
                ChooseFriendItemBean item = (ChooseFriendItemBean) sortableItem;
                if (this.selectedMap.containsKey(item.userId)) {
                    item.isSelect = true;
                }
                else {
                    item.isSelect = false;
                }
            }
        }
    }

    private void reportInvite(int memberCount) {
        ChatSessionManager.getInstance().updateMemberNum(this.chatId, memberCount);
    }

    @java.lang.Override
    public void onNext() {
        java.util.List<ChooseFriendItemBean> selectedBeans = this.getSelectedItems();
        // Any other "from" value makes the next button do nothing.
        if ("create_group".equals(this.from)) {
            ActivityNavigator.openEditGroupInfo(this.view.getContext(), selectedBeans, this.category, true);
        }
        else if ("invite_friend".equals(this.from)) {
            if (!selectedBeans.isEmpty()) {
                int accountUid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
                // Ids are joined with commas: selected ids 12 and 34 give "12,34,", and removing
                // the last character leaves "12,34". The isEmpty check above keeps deleteCharAt
                // away from an empty buffer.
                StringBuffer idBuffer = new StringBuffer();
                for (ChooseFriendItemBean selectedBean : selectedBeans) {
                    idBuffer.append(selectedBean.userId + ",");
                }
                idBuffer.deleteCharAt(idBuffer.length() - 1);
                GroupApi.create().inviteFriends(this.chatId, accountUid, idBuffer.toString(), this);
                // Loading stays on until onInviteResult or onInviteError clears it.
                this.view.setLoading(true);
            }
        }
    }

    @java.lang.Override
    public View getContentView() {
        return this.view;
    }

    @java.lang.Override
    public void onViewReady() {
        this.view.setLoading(true);
        // The screen starts with zero chosen and the next button disabled; onItemChecked updates
        // both.
        this.view.setChosenCount(0);
        this.view.setNextEnabled(false);
        EventTracker.newGroupInviteShow();
        if ("create_group".equals(this.from)) {
            this.refreshList();
            EventTracker.secretGroupInvite();
        }
        else {
            // Invite mode loads the member page first; its callbacks fill joinedId and then
            // refresh the list.
            this.memberChooser.loadNextPage();
        }
    }

    @java.lang.Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        this.view.setLoading(false);
    }

    public java.util.List<ChooseFriendItemBean> getSelectedItems() {
        java.util.ArrayList<ChooseFriendItemBean> selectedItems = new java.util.ArrayList();
        // Returns a new list in the map's iteration order, not in the order friends were checked.
        java.util.Iterator<ChooseFriendItemBean> it = this.selectedMap.values().iterator();
        while (it.hasNext()) {
            selectedItems.add(it.next());
        }
        return selectedItems;
    }

    @java.lang.Override
    public void onItemChecked(ChooseFriendItemBean item, boolean isChecked) {
        if (isChecked) {
            this.selectedMap.put(item.userId, item);
        }
        else {
            this.selectedMap.remove(item.userId);
        }
        this.selectedCount = this.selectedMap.size();
        this.view.setChosenCount(this.selectedCount);
        this.view.setNextEnabled(this.selectedCount > 0);
    }

    @java.lang.Override
    public boolean canSubmit() {
        // True once ten or more friends are checked; the row view then refuses further checks but
        // still allows unchecking.
        return this.selectedCount >= 10;
    }

    @java.lang.Override
    public void onSearchChanged(String maybeNotLowercase) {
        // The keyword is passed on unchanged, and the searcher lowercases both sides before
        // comparing.
        Pair2<List<String>, List<SortableItem>> kv = this.searcher.search(maybeNotLowercase, this.joinedId);
        this.markSelected(kv.second);
        this.view.setContacts(kv);
    }

    @java.lang.Override
    public void onInviteError(String message) {
        this.view.setLoading(false);
        ToastUtils.showToastRes(this.view.getContext(), R.string.join_action_fail);
    }

    @java.lang.Override
    public void onInviteResult(int result, int joined, List<InviteIntoGroupBean.User> errorList, List<InviteIntoGroupBean.User> errorList2) {
        this.view.setLoading(false);
        if (result == -5) {
            // The message is formatted with 1000 minus joined, so joined = 990 gives 10.
            java.lang.String message = String.format(this.context.getString(R.string.invite_fail_member_over),
                    java.lang.Integer.valueOf(1000 - joined));
            GroupDialogs.showTextDialog(this.context, message, R.string.ok, null);
        }
        else if (result == -4) {
            GroupDialogs.showMessageDialog(this.context, R.string.dismiss_group_im_msg, R.string.ok, null);
        }
        else {
            android.content.Intent data = new android.content.Intent();
            data.putExtra("group_members", joined);
            data.putExtra("group_invite_banned_users", (Serializable) errorList);
            data.putExtra("group_invite_unfriend_users", (Serializable) errorList2);
            android.app.Activity activity = (android.app.Activity) this.view.getContext();
            activity.setResult(android.app.Activity.RESULT_OK, data);
            activity.finish();
        }
        // This runs after every result, including the two dialog branches, and stores joined as
        // the chat's member count.
        this.reportInvite(joined);
    }

    @java.lang.Override
    public void onLoaded() {
        this.refreshList();
    }

    @java.lang.Override
    public void onLoaded(List<GroupMemberBean> beans) {
        // Members only add ids to joinedId; the list is refreshed whether or not any members came
        // back.
        if ((beans != null) && (!beans.isEmpty())) {
            Iterator iterator = beans.iterator();
            while (iterator.hasNext()) {
                GroupMemberBean bean = (GroupMemberBean) iterator.next();
                this.joinedId.put(bean.userId, bean.userId);
            }
            this.refreshList();
        }
        else {
            this.refreshList();
        }
    }

    @java.lang.Override
    public void onLoadFailed(java.lang.Exception httpException) {
    }

    @java.lang.Override
    public void onLoadedMore(List<GroupMemberBean> other) {
    }

    @java.lang.Override
    public void onError(java.lang.String message) {
        // An error still shows the full list, with whatever ids joinedId holds so far.
        this.refreshList();
    }

    @java.lang.Override
    public void onViewResumed() {
    }

    @java.lang.Override
    public void onComplete() {
    }
}
