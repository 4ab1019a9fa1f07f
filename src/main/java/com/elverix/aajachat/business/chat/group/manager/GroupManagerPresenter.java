/*
 * Builds the group management menu and sends the category and language updates chosen from it.
 * onViewReady fills GroupManagerView with clickable rows that open other screens. Their results
 * come back through GroupManagerActivity, which calls modifyCategory or transferGroup. Each of
 * these shows a loading dialog and starts a GroupInfoApi call with this presenter as its callback,
 * and onSuccess or onFailure closes the dialog. The pending call is kept in request so that
 * onViewDestroyed can cancel it.
 */
package com.elverix.aajachat.business.chat.group.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.chat.bean.GroupInfoBean;
import com.elverix.aajachat.business.chat.group.selfbuild.GroupInfoApi;
import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.loading.DialogManager;

import lib.base.ui.toast.ToastUtils;

import okhttp3.Call;

class GroupManagerPresenter extends BasePresenter implements GroupInfoApi.GroupInfoCallback {

    private GroupBean group;
    private GroupManagerView view;
    private Call request;

    /**
     * Several methods cast context to Activity, so it must be an Activity; GroupManagerActivity
     * passes itself.
     */
    public GroupManagerPresenter(Context context, GroupBean group) {
        super(context);
        this.group = group;
        view = new GroupManagerView(context);
    }

    @Override
    public View getContentView() {
        return view;
    }

    @Override
    public void onViewReady() {
        // Private groups get a row to make the group public, and other groups get a row to change
        // the category instead, so exactly one of the two appears before the three shared rows.
        if (this.group.isPrivateGroup()) {
            view.addItem(context.getResources().getString(R.string.set_to_public_group), v -> {
                ActivityNavigator.openSetPublicGroup(context, this.group, null, "edit_info_build");
            });
        } else {
            view.addItem(context.getResources().getString(R.string.modify_group_category), v -> {
                ActivityNavigator.openCategory(context, 2);
            });
        }

        view.addItem(context.getResources().getString(R.string.transfer_group), v -> {
            ActivityNavigator.openGroupMemberOperate(context, group.mChatId, "group_member_transfer");
        });

        view.addItem(context.getResources().getString(R.string.change_language_tag), v -> {
            ActivityNavigator.openLanguageSelect((Activity)context, group.mLanguage, 2);
        });

        view.addItem(context.getResources().getString(R.string.dismiss_group), v -> {
            ActivityNavigator.openDismissGroup((Activity)context, group.mChatId);
        });

        // This is added after every row so the filler view takes the height left below them.
        view.addDivider();
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // request is not cleared when a call completes, so this check can see a finished call;
        // only one that is already cancelled is skipped.
        if (request != null && !request.isCanceled()) {
            request.cancel();
            request = null;
        }
    }

    // 修改分类
    void modifyCategory(CategoryBean category) {
        // The loading dialog stays up until onSuccess or onFailure dismisses it.
        DialogManager.showLoading((Activity)context);

        int appId = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        // Only one request is tracked; a second update replaces the stored call, so onViewDestroyed
        // cancels only the latest.
        request = GroupInfoApi.create().updateCategoryId(appId, group.mChatId, category.categoryId, this);
    }

    void transferGroup(String language) {
        DialogManager.showLoading((Activity)context);

        int appId = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        request = GroupInfoApi.create().updateLanguage(appId, group.mChatId, language, this);
    }

    /**
     * On success the screen finishes with RESULT_OK and no data intent, unlike results 22 and 25
     * in GroupManagerActivity, which add the group_detail_exit flag; the caller can tell the two
     * apart by that extra.
     */
    @Override
    public void onSuccess(String chatId, String tag, String language, GroupInfoBean.GroupNotice notice) {
        DialogManager.dismissLoading((Activity)context);
        ToastUtils.showToast(context, R.string.change_successed);
        ((Activity)context).setResult(Activity.RESULT_OK);
        ((Activity)context).finish();
    }

    /**
     * On failure only the dialog and a toast change; the screen stays open and request still holds
     * the failed call.
     */
    @Override
    public void onFailure(String message) {
        DialogManager.dismissLoading((Activity)context);
        ToastUtils.showToast(context, R.string.join_action_fail);
    }
}
