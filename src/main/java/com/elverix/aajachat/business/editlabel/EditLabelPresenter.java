/*
 * Drives the status (signature) editor. When the view is ready it registers a receiver for the
 * account-update broadcast and loads the stored signature into the view. Saving shows a loading
 * dialog, sets the new signature on the bean from copyAccount and passes it to saveAccountQuiet.
 * The broadcast result then either stores the signature locally and hands it back through
 * setResult before finishing, or shows a failure toast. Back handling compares the trimmed input
 * with originalContent and asks for confirmation when they differ.
 */
package com.elverix.aajachat.business.editlabel;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.util.BroadcastUtils;
import com.elverix.aajachat.dialog3.CommonDialogBinder;
import com.elverix.aajachat.dialog3.DialogPresets;
import com.elverix.aajachat.common.ui.loading.DialogManager;

import lib.base.ui.toast.ToastUtils;

public class EditLabelPresenter extends BasePresenter implements EditLabelView.EditLabelCallback {
    private EditLabelView view;
    /**
     * Trimmed baseline set by loadSignature; the view compares its trimmed input against it to
     * enable Save and to detect unsaved changes.
     */
    private String originalContent;
    private String content;
    private UserInfoReceiver receiver;
    private Dialog dialog;

    public EditLabelPresenter(Context context) {
        super(context);
        view = new EditLabelView(context, this);
    }

    /**
     * 提交数据
     */
    @Override
    public void save() {
        //提交
        content = view.getContent();

        //加载框
        showLoading();
        // The new signature goes on the bean returned by copyAccount; the manager's own
        // setSignature is called separately, and only when onUpdateResult reports success.
        UserAccountBean accountBean=UserAccountManager.getInstance().copyAccount(UserAccountManager.getInstance().getAccountRaw());
        accountBean.signature=content;
        // The loading dialog shown above stays up until onUpdateResult or onViewDestroyed
        // dismisses it.
        UserAccountManager.getInstance().saveAccountQuiet(accountBean, false);

    }

    @Override
    public String getOriginalContent() {
        return originalContent;
    }

    @Override
    public void handleBack() {
        // Reached from the title bar's back button; unlike hasUnsavedChanges, it finishes the
        // activity itself when nothing changed.
        if(view.hasChanged()) {
            showExitConfirm();
        } else {
            ((Activity)context).finish();
        }
    }

    /**
     * 填充数据
     */
    @Override
    public void setContent(String content) {
        view.setContent( content);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onViewReady() {
        receiver = new UserInfoReceiver();
        // Registered before the signature loads so that a result broadcast from a later save
        // reaches onUpdateResult; onViewDestroyed unregisters it.
        BroadcastUtils.registerReceiver("com.elverix.userinfo.update.complete", receiver);
        loadSignature();
    }

    @Override
    public void onViewDestroyed() {
        BroadcastUtils.unregisterReceiver(receiver);
        dismissLoading();
    }

    /**
     * Used by the activity's onBackPressed: true means the confirm dialog is now showing and the
     * back press must be swallowed.
     */
    public boolean hasUnsavedChanges() {
        if(view.hasChanged()) {
            showExitConfirm();
            return true;
        }
        return false;
    }

    /**
     * Runs for every update-complete broadcast while the receiver is registered; the loading
     * dialog is dismissed on both outcomes.
     */
    public void onUpdateResult(boolean isSuccess) {
        dismissLoading();
        if (isSuccess) {
            //更新本地数据
            UserAccountManager.getInstance().setSignature(content).scheduleSave();
            returnResult();
        } else {
            ToastUtils.showToast(AajaChatApplication.getAppContext(), R.string.join_action_fail);

        }
    }

    private void loadSignature() {
        UserAccountBean accountBean=UserAccountManager.getInstance().getAccountRaw();
        // With no account there is nothing to edit, so the screen closes before the view is
        // touched.
        if (accountBean==null){
            //退出当前界面
            ((Activity)context).finish();
            return;
        }

        content = accountBean.signature;
        // originalContent is trimmed, and empty when no signature is stored, to match what
        // getContent returns for untouched text.
        originalContent = content == null ? "" : content.trim();
        // The untrimmed text is shown. For example, a stored "  hi " gives originalContent "hi",
        // and getContent also yields "hi", so Save stays disabled.
        view.setContent(content);
    }

    private void returnResult() {
        Intent intent = new Intent();
        // 数据保存到 Intent
        intent.putExtra("content", content);
        // 设置返回的结果码和数据
        ((Activity)context).setResult(Activity.RESULT_OK, intent);
        // 结束当前 Activity
        ((Activity)context).finish();
    }
    //加载框
    private void showLoading() {
        dialog = DialogManager.showLoading((Activity)context);
    }
    //加载框
    private void dismissLoading() {
        // The field is cleared so that a second call, such as onViewDestroyed after
        // onUpdateResult, only reaches DialogManager.
        if(dialog != null && dialog.isShowing()) {
            dialog.hide();
        }
        dialog = null;
        DialogManager.dismissLoading((Activity)context);
    }


    private class UserInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as failure.
            boolean isSuccess = intent.getBooleanExtra("is_success", false);
            onUpdateResult(isSuccess);
        }
    }

    /**
     * 弹窗提示
     */
    private void showExitConfirm() {
        Dialog dialog = CommonDialogBinder.create(context);
        // "No" finishes without saving; "allow" calls save(), which finishes the screen only after
        // a successful update broadcast.
        CommonDialogBinder.bind(dialog, DialogPresets.twoButtonDialog(dialog, context.getString(R.string.profile_exit_save_confirm), R.string.no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不保存
                ((Activity)context).finish();
            }
        }, R.string.allow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //要保存
                save();
            }
        }));
        dialog.show();
    }

}
