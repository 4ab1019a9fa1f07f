/*
 * Configures the shared single-field editor for the account's email. It starts from the stored
 * email, uses the email-address keyboard variant, accepts an empty result and caps input at 25
 * characters.
 */
package com.elverix.aajachat.business.profile.edit.single;

import android.content.Context;
import android.text.InputType;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.user.account.UserAccountManager;

public class EmailEditView extends ProfileEditItemView {

  public EmailEditView(Context context, EditCallback callback) {
    super(context, callback);
  }

  @Override String getDefaultContent() {
    return UserAccountManager.getInstance().getAccountRaw().mEmail;
  }

  @Override String getTitle() {
    return AajaChatApplication.getAppContext().getString(R.string.edit_email);
  }

  /**
   * Returning true keeps the confirm button enabled even when the trimmed text is empty, so the
   * email can be cleared.
   */
  @Override boolean allowsEmpty() {
    return true;
  }

  @Override int getInputType() {
    return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
  }

  @Override int getMaxLength() {
    return 25;
  }
}
