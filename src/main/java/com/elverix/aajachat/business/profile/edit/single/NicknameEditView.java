/*
 * Configures the shared single-field editor for the account's nickname. It starts from the stored
 * nickname, uses plain text input and limits it to 25 characters.
 */
package com.elverix.aajachat.business.profile.edit.single;

import android.content.Context;
import android.text.InputType;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.user.account.UserAccountManager;

public class NicknameEditView extends ProfileEditItemView {

  public NicknameEditView(Context context, EditCallback callback) {
    super(context, callback);
  }

  @Override String getDefaultContent() {
    return UserAccountManager.getInstance().getAccountRaw().mNickName;
  }

  @Override String getTitle() {
    return AajaChatApplication.getAppContext().getString(R.string.edit_name);
  }

  /**
   * Returning false keeps confirm disabled while the trimmed text is empty, and makes an emptied
   * field count as unchanged on back.
   */
  @Override boolean allowsEmpty() {
    return false;
  }

  @Override int getInputType() {
    return InputType.TYPE_CLASS_TEXT;
  }

  @Override int getMaxLength() {
    return 25;
  }
}
