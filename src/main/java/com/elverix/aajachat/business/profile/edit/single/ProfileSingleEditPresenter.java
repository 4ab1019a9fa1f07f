/*
 * Drives editing of one profile field chosen by type: 1 nickname, 2 phone, 3 email. The
 * constructor builds the matching view; onViewReady copies the current account and registers for
 * the update-complete broadcast. Confirm writes the trimmed text into the copy, shows a loading
 * dialog and saves it, checking email format on a background thread first. The broadcast's result
 * then either commits the copy and returns it to the caller, or shows a failure toast.
 */
package com.elverix.aajachat.business.profile.edit.single;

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
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.dialog3.CommonDialogBinder;
import com.elverix.aajachat.dialog3.DialogPresets;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import lib.base.ui.toast.ToastUtils;
import app.thread.task.ThreadTask;
import app.thread.task.ResultCallback;

import java.util.regex.Pattern;

class ProfileSingleEditPresenter extends BasePresenter
    implements ProfileEditItemView.EditCallback {

  /**
   * A copy, so edits reach the current account only after the update broadcast reports success.
   */
  private UserAccountBean account;
  private ProfileEditItemView editView;

  private String newContent;
  private int editType;

  private Dialog loadingDialog;
  private UserInfoUpdateReceiver updateReceiver;

  public ProfileSingleEditPresenter(Context context, int editType) {
    super(context);
    this.editType = editType;
    editView = createEditView(editType);
  }

  private ProfileEditItemView createEditView(int editType) {
    switch (editType) {
      case 1:
        return new NicknameEditView(context, this);
      case 2:
        return new PhoneEditView(context, this);
      case 3:
        return new EmailEditView(context, this);
    }
    return null;
  }

  @Override
  public void onConfirm() {
    // Kept in a field because returnResult sends it back later; this method is also reached from
    // the discard dialog's positive button.
    newContent = editView.getContent();
    switch (editType) {
      case 1:
        account.mNickName = newContent;
        break;
      case 2:
        account.mPhoneNumber = newContent;
        break;
      case 3:
        account.mEmail = newContent;
        break;
    }
    submitChange();
  }

  private void submitChange() {
    loadingDialog = DialogManager.showLoading((Activity) context);
    // Only email gets a format check; nickname and phone are saved at once, and the outcome
    // arrives through UserInfoUpdateReceiver.
    if (editType != 3) {
      UserAccountManager.getInstance().saveAccountQuiet(account, false);
    } else {
      ThreadTask.TaskBuilder builder = ThreadTask.newBuilder(new ThreadTask<Boolean>() {
        @Override protected Boolean doInBackground() {
          return isValidEmail(newContent);
        }
      });
      builder.setCallback((ResultCallback<Boolean>) (b) -> {
        if (b) {
          UserAccountManager.getInstance().saveAccountQuiet(account, false);
        } else {
          dismissLoading();
          ToastUtils.showText(context, "input invalid");
        }
      });
      builder.build().execute();
    }
  }

  private boolean isValidEmail(String email) {
    Pattern pattern =
        Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
    return pattern.matcher(email).matches();
  }

  /**
   * True means the back press was consumed by showing the discard dialog.
   */
  boolean interceptBack() {
    if (editView.isContentChanged()) {
      showDiscardDialog();
      return true;
    }
    return false;
  }

  private void showDiscardDialog() {
    Dialog dialog = CommonDialogBinder.create(context);
    // The negative button finishes without saving; the positive one takes the same path as
    // confirm.
    CommonDialogBinder.bind(dialog, DialogPresets.twoButtonDialog(dialog, context.getString(R.string.profile_exit_save_confirm)
        , R.string.no, (v) -> {
          ((Activity)context).finish();
        }, R.string.allow, (v) -> {
          onConfirm();
        }));

    dialog.show();
  }

  @Override public View getContentView() {
    return editView;
  }

  @Override public void onViewReady() {
    account = UserAccountManager.getInstance().copyAccount(UserAccountManager.getInstance().getAccountRaw());
    updateReceiver = new UserInfoUpdateReceiver();
    BroadcastUtils.registerReceiver("com.elverix.userinfo.update.complete", updateReceiver);
  }

  @Override public void onViewDestroyed() {
    BroadcastUtils.unregisterReceiver(updateReceiver);
    // Closes any loading dialog still open when the view goes away.
    dismissLoading();
  }

  private void dismissLoading() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
    // Clears the held dialog and also asks DialogManager to dismiss its loading for this activity.
    loadingDialog = null;
    DialogManager.dismissLoading((Activity) context);
  }

  @Override
  public void onBack() {
    if (editView.isContentChanged()) {
      showDiscardDialog();
    } else {
      ((Activity) context).finish();
    }
  }

  private class UserInfoUpdateReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      // A missing "is_success" extra counts as failure.
      boolean updateState = intent.getBooleanExtra("is_success", false);
      onUpdateResult(updateState);
    }
  }

  private void onUpdateResult(boolean updateState) {
    dismissLoading();
    if (updateState) {
      // Only a nickname change also calls updateChatName with the account's uid.
      if (editType == 1) {
        ChatUserManager.getInstance().updateChatName(account.mAppUid, account.mNickName);
      }
      // Only on success is the edited copy installed as the current account and a save scheduled.
      UserAccountManager.getInstance().setAccount(account).scheduleSave();
      returnResult();
    } else {
      ToastUtils.showTextRes(AajaChatApplication.getAppContext(), R.string.join_action_fail);
    }
  }

  /**
   * Hands the trimmed new value and the edit type back to the starting activity with RESULT_OK.
   */
  private void returnResult() {
    Intent intent = new Intent();
    intent.putExtra("content", newContent);
    intent.putExtra("profile_edit_type", editType);
    ((Activity) context).setResult(Activity.RESULT_OK, intent);
    ((Activity) context).finish();
  }
}
