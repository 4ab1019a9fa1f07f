/*
 * Drives the group introduction screen. It reads the intro text, chat id and master flag from the
 * launching Activity's intent. Masters get an editable view and everyone else a read-only one.
 * Submitted text goes to GroupInfoApi.updateDescription with a loading dialog showing. On success
 * the activity returns RESULT_OK and finishes; on failure a toast appears. The context must be an
 * Activity, because it is cast to one throughout.
 */
package com.elverix.aajachat.business.chat.group.detail.intro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.chat.bean.GroupInfoBean;
import com.elverix.aajachat.business.chat.group.selfbuild.GroupInfoApi;
import com.elverix.aajachat.business.chat.group.selfbuild.notice.NoticeInputView;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import lib.base.ui.toast.ToastUtils;

import okhttp3.Call;

class GroupIntroPresenter extends BasePresenter implements NoticeInputView.InputCallback,
        GroupInfoApi.GroupInfoCallback {

    private String groupIntro;

    private GroupIntroView introView;

    private String chatId;

    private boolean isGroupMaster;

    /**
     * Holds the in-flight update call so that onViewDestroyed can cancel it.
     */
    private Call request;

    private String content;

    public GroupIntroPresenter(Context context) {
        super(context);
        this.introView = new GroupIntroView(context);
        introView.setCallBack(this);
        readIntent(context);
    }

    private void readIntent(Context context) {
        Intent intent = ((Activity) context).getIntent();
        groupIntro = intent.getStringExtra("group_intro");
        chatId = intent.getStringExtra("chat_id");
        // A missing extra defaults to false, so the screen opens read-only.
        isGroupMaster = intent.getBooleanExtra("is_group_master", false);
    }

    @Override
    public void onFailure(String s) {
        DialogManager.dismissLoading((Activity) context);
        // The failure text s is not shown; a generic failure toast is used instead.
        ToastUtils.show(context, R.string.join_action_fail);
    }

    @Override
    public View getContentView() {
        return introView;
    }

    @Override
    public void onViewReady() {
        if (isGroupMaster) {
            // With a null or empty intro the editor keeps whatever content it starts with.
            if (false == TextUtils.isEmpty(groupIntro)) {
                introView.setIntroText(groupIntro);
            }
        } else {
            // Non-masters always get the read-only view, even when the intro is null or empty.
            introView.showReadOnly(groupIntro);
        }
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        if (request != null) {
            // The reference is cleared only when this call actually cancels the request.
            if (!request.isCanceled()) {
                request.cancel();
                request = null;
            }
        }
    }

    @Override
    public String currentText() {
        // This returns the intro from the intent, not the text last submitted.
        return groupIntro;
    }

    @Override
    public void submitText(String content) {
        this.content = content;
        DialogManager.showLoading((Activity) context);
        request = GroupInfoApi.create().updateDescription(UserAccountManager.getInstance().getAccountRaw().mAppUid,
                chatId, this.content, this);
    }

    @Override
    public void onSuccess(String chatId, String chatName, String chatDes, GroupInfoBean.GroupNotice notice) {
        DialogManager.dismissLoading((Activity) context);
        ((Activity) context).setResult(Activity.RESULT_OK);
        ((Activity) context).finish();
    }
}
