/*
 * Callback from a single contact row: reports check changes and asks whether submission is
 * allowed.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.choosefriend;

/**
 * 单个联系人item回调<br>
 */
public interface ChooseFriendItemCallback {

  void onItemChecked(ChooseFriendItemBean bean, boolean isChecked);

  /**
   * 是否允许提交
   */
  boolean canSubmit();
}
