/*
 * Drives a one-field screen that edits a group's name. The GroupNameView reports input through
 * EditInfoCallback, and submit sends the name and stored category id through
 * GroupInfoApi.updateName, whose result comes back through GroupInfoCallback. A loading dialog is
 * shown before the request and dismissed on either outcome. On success the local name cache is
 * updated, listeners are notified and the hosting activity is closed, so the context must be an
 * Activity.
 */
package com.elverix.aajachat.business.chat.group.selfbuild;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.chat.bean.GroupInfoBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.group.setting.GroupInfoUtils;

import lib.base.ui.toast.ToastUtils;

import okhttp3.Call;

/**
 * 创建群组
 */
class CreateGroupPresenter extends BasePresenter implements BaseGroupInfoView.EditInfoCallback, GroupInfoApi.GroupInfoCallback {

    private BaseGroupInfoView contentView;
    private String groupName;
    private String categoryId;
    /**
     * Handle of the request in flight, kept so onViewDestroyed can cancel it; each submit replaces
     * it.
     */
    private Call pendingCall;

    public CreateGroupPresenter(Context context, String categoryId, String groupName) {
        super(context);
        this.categoryId = categoryId;
        this.groupName = groupName;
        contentView = new GroupNameView(context, this);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void onViewReady() {
        contentView.setInputText(groupName);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        if (pendingCall != null && !pendingCall.isCanceled()){
            pendingCall.cancel();
            pendingCall = null;
        }
    }

    @Override
    public boolean isNextEnabled() {
        // Next is enabled for any non-empty text, so whitespace such as " " counts as input.
        return contentView.getInputText().length() > 0;
    }

    @Override
    public void submit(String text) {
        if (text.length() == 0) {
            ToastUtils.showText(context, R.string.build_group_name_empty);
            return;
        }
        // Stored so that onSuccess reports the text actually submitted rather than the name passed
        // to the constructor.
        groupName = text;
        createGroup(groupName);
    }

    private void createGroup(String name) {
        int uid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        DialogManager.showLoading((Activity) contentView.getContext());
        pendingCall = GroupInfoApi.create()
                .updateName(uid, categoryId, name, this);
    }

    @Override
    public void onSuccess(String cid, String name, String portrait, GroupInfoBean.GroupNotice notice) {
        DialogManager.dismissLoading((Activity) context);
        // The cache entry is keyed by categoryId, while listeners get the cid returned by the
        // server; both receive the submitted name.
        GroupInfoUtils.updateGroupName(categoryId, groupName);
        GroupInfoListeners.getInstance().dispatchNameChanged(cid, groupName);
        ((Activity) context).finish();
    }

    @Override
    public void onFailure(String errMsg) {
        DialogManager.dismissLoading((Activity) context);
        ToastUtils.showText(context, R.string.join_action_fail);
    }
}
