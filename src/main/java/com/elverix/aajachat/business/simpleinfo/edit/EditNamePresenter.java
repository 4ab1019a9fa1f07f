/*
 * Connects the remark-name editor to user data and the network. Once the view is ready it reads
 * the target user id from the intent and pre-fills the input with that user's remark name, or the
 * user name when the remark is empty. Submitting shows a loading dialog and sends the name through
 * FriendRequestSender. The result closes the dialog and then either stores the remark locally and
 * finishes the screen, or shows a failure toast.
 */
package com.elverix.aajachat.business.simpleinfo.edit;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import lib.base.ui.toast.ToastUtils;

import com.aajachat.R;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.common.user.account.UserAccountManager;

/**
 * 编辑备注名逻辑
 *
 */

class EditNamePresenter extends BasePresenter implements EditNameView.EditNameListener, FriendRequestSender.ResultCallback {
    private EditNameView view;
    private FriendRequestSender requester;
    private int targetAppUid;

    public EditNamePresenter(Context context, EditNameView view) {
        super(context);
        this.view = view;
        this.view.setListener(this);
        requester = new FriendRequestSender();
    }

    @Override
    public View getContentView() {
        return view;
    }


    @Override
    public void onViewReady() {
        // A missing extra yields 0; onSubmit sends this field, so it must run after onViewReady
        // has set it.
        targetAppUid = ((Activity) context).getIntent().getIntExtra("app_uid", 0);
        //显示uid对应的备注名称
        loadRemark();
    }


    private void loadRemark() {
        ChatUser user = ChatUserManager.getInstance().getUser(targetAppUid);
        if (user != null) {
            // Example: remark "" and user name "Ann" pre-fills "Ann"; an unknown user leaves the
            // input untouched.
            String remark = !TextUtils.isEmpty(user.getRemarkName()) ? user.getRemarkName() : user.getUserName();
            view.setInputText(remark);
        }
    }

    @Override
    public void onSubmit(String name) {
        // context is cast to Activity here and in onResult, so the presenter needs an Activity
        // context, as EditNameActivity supplies.
        DialogManager.showLoading((Activity) context);
        int appUid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        requester.sendRequest(appUid, targetAppUid, name, this);
    }

    @Override
    public void onResult(boolean success, String remark) {
        DialogManager.dismissLoading((Activity) context);

        // The remark here is the one submitted, echoed back by the sender, not a value parsed from
        // the server reply.
        if (success) {
            //修改本地备注名
            ChatUserManager.getInstance().updateFriendRemark(targetAppUid, remark);
            // 关闭name的页面
            ((Activity) context).finish();
        } else {
            ToastUtils.show(context, R.string.join_action_fail);
        }
    }

}
