/*
 * Carries out group dismissal. The view's confirm callback starts a dismiss request only when the
 * typed word equals "byebye" regardless of case, with a loading dialog showing meanwhile. On
 * success the chat's local session is deleted and ActivityStackUtil.finishOthersIfMainExists runs.
 * On failure a toast is shown. Destroying the view cancels any pending request and closes the
 * loading dialog.
 */
package com.elverix.aajachat.business.chat.group.dismiss;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.GroupApi;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.group.join.ResultCallback;
import com.elverix.aajachat.navigation.ActivityStackUtil;

import lib.base.ui.toast.ToastUtils;

import okhttp3.Call;

public class DismissGroupPresenter extends BasePresenter implements DismissGroupView.ConfirmListener,
    ResultCallback<Void> {

    private DismissGroupView view;

    private GroupApi friendService = GroupApi.create();

    private Call request;
    private String chatId;

    /**
     * Keeps the dialog returned by showLoading so dismissLoading can close it directly as well as
     * through DialogManager.
     */
    private Dialog loadingDialog;

    public DismissGroupPresenter(Context context, String chatId) {
        super(context);

        view = new DismissGroupView(context, this);
        this.chatId = chatId;
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The field is reset so a later call does not act on a dialog already closed.
        loadingDialog = null;
        DialogManager.dismissLoading((Activity) context);
    }

    @Override
    public View getContentView() {
        return view;
    }

    @Override
    public void onViewDestroyed() {
        if (request != null) {
            if (!request.isCanceled()) {
                request.cancel();
            }
        }
        dismissLoading();
    }

    @Override
    public void onConfirm(String input) {
        // The input arrives already trimmed, and lower-casing it lets "ByeBye" pass. Any other
        // word does nothing and gives no feedback.
        String inputByeby = input.toLowerCase();
        if (inputByeby.equals("byebye")) {
            loadingDialog = DialogManager.showLoading((Activity) context);
            request = friendService.dismissGroup(chatId, UserAccountManager.getInstance().getAccountRaw().mAppUid, this);
        }
    }

    @Override
    public void onSuccess(Void aVoid) {
        dismissLoading();
        // The local session is removed only after the server reports success.
        ChatSessionManager.getInstance().deleteSession(chatId);
        ActivityStackUtil.finishOthersIfMainExists();
    }

    @Override
    public void onFailure(int code, String message) {
        dismissLoading();
        // The error code and message are ignored, and a generic failure toast is shown.
        ToastUtils.show(AajaChatApplication.getAppContext(), R.string.join_action_fail);
    }
}
