/*
 * Configures the shared single-field editor for the account's phone number. It is prefilled from
 * the stored value, uses the phone keypad, allows an empty result and limits input to 15
 * characters.
 */
package com.elverix.aajachat.business.profile.edit.single;

import android.content.Context;
import android.text.InputType;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.user.account.UserAccountManager;

public class PhoneEditView extends ProfileEditItemView {

  public PhoneEditView(Context context, EditCallback callback) {
    super(context, callback);
  }

  @Override String getDefaultContent() {
    return UserAccountManager.getInstance().getAccountRaw().mPhoneNumber;
  }

  @Override String getTitle() {
    return AajaChatApplication.getAppContext().getString(R.string.edit_phone);
  }

  @Override boolean allowsEmpty() {
    return true;
  }

  @Override int getInputType() {
    return InputType.TYPE_CLASS_PHONE;
  }

  /**
   * Reaching 15 trimmed characters also reveals the red "15/15" counter row.
   */
  @Override int getMaxLength() {
    return 15;
  }
}
