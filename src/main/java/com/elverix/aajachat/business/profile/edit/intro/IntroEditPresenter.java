/*
 * Drives the bio-editing screen: it builds an IntroEditView, loads the account's current
 * introduction into it once the view is ready, and saves edits asynchronously. saveIntro shows a
 * loading dialog and submits an account bean carrying the new text. The result comes back as a
 * broadcast with an "is_success" extra, which UpdateReceiver forwards to onSaveResult. The
 * receiver is registered in onViewReady and unregistered in onViewDestroyed, so results are
 * handled only between those calls. introText holds the submitted text from saveIntro until
 * onSaveResult applies it and returns it to the caller.
 */
package com.elverix.aajachat.business.profile.edit.intro;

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

class IntroEditPresenter extends BasePresenter implements IntroEditView.IntroEditCallback {

    private IntroEditView introView;
    private String introText;
    private UpdateReceiver updateReceiver;

    public IntroEditPresenter(Context context) {
        super(context);

        introView = new IntroEditView(context, this);
    }

    private void showExitDialog() {
        Dialog dialog = CommonDialogBinder.create(context);
        // "No" closes without saving; "allow" runs the same save path as the title-bar button, so
        // the screen closes only after a successful result arrives.
        CommonDialogBinder.bind(dialog,
            DialogPresets.twoButtonDialog(dialog, context.getString(R.string.profile_exit_save_confirm),
                R.string.no, v -> {
                    ((Activity) context).finish();
                },
                R.string.allow, v -> saveIntro()));
        dialog.show();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // The caller receives the trimmed text under "content" along with RESULT_OK.
        intent.putExtra("content", introText);
        ((Activity) context).setResult(Activity.RESULT_OK, intent);
        ((Activity) context).finish();
    }

    private void loadCurrentIntro() {
        UserAccountBean account = UserAccountManager.getInstance().getAccountRaw();
        introView.setIntroText(account.mIntroduction);
    }

    @Override
    public void saveIntro() {
        introText = introView.getIntroText();
        DialogManager.showLoading((Activity) context);
        UserAccountManager um = UserAccountManager.getInstance();
        // The new text goes into the bean returned by copyAccount, not the raw account; the raw
        // account gets it through setIntroduction only in onSaveResult on success.
        UserAccountBean account = um.copyAccount(um.getAccountRaw());
        account.mIntroduction = introText;
        // Nothing is returned here; the outcome arrives later through UpdateReceiver.
        UserAccountManager.getInstance().saveAccountQuiet(account, false);
    }

    /**
     * Returns true when it has taken over the back action by showing the exit dialog, telling the
     * caller to stop its own back handling.
     */
    boolean hasUnsavedChanges() {
        if (introView.hasChanged()) {
            showExitDialog();
            return true;
        }
        return false;
    }

    @Override
    public View getView() {
        return introView;
    }

    @Override
    public void onViewReady() {
        updateReceiver = new UpdateReceiver();
        // onSaveResult runs only through this receiver, so save outcomes are handled only while it
        // stays registered.
        BroadcastUtils.registerReceiver("com.elverix.userinfo.update.complete", updateReceiver);

        loadCurrentIntro();
    }

    @Override
    public void onViewDestroyed() {
        BroadcastUtils.unregisterReceiver(updateReceiver);
    }

    @Override
    public String getSavedIntro() {
        // Read from the account each time, so after a successful save the view's change checks
        // compare against the new text.
        return UserAccountManager.getInstance().getAccountRaw().mIntroduction;
    }

    @Override
    public void onBack() {
        if (introView.hasChanged()) {
            showExitDialog();
        } else {
            ((Activity) context).finish();
        }
    }

    public void onSaveResult(boolean isSuccess) {
        // The loading dialog is dismissed in both outcomes; on failure the screen stays open with
        // the edit intact, so saving can be tried again.
        DialogManager.dismissLoading((Activity) context);
        if (isSuccess) {
            UserAccountManager.getInstance().setIntroduction(introText).scheduleSave();
            finishWithResult();
        } else {
            ToastUtils.show(AajaChatApplication.getAppContext(), R.string.join_action_fail);
        }
    }

    private class UpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra counts as a failure.
            boolean isSuccess = intent.getBooleanExtra("is_success", false);
            IntroEditPresenter.this.onSaveResult(isSuccess);
        }
    }
}
