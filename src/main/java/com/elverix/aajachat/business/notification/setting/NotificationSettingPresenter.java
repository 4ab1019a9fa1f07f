/*
 * Builds the NotificationSettingView once in the constructor and returns that same instance from
 * every getContentView call; it adds no other logic.
 */
package com.elverix.aajachat.business.notification.setting;

import android.content.Context;
import android.view.View;

import com.elverix.aajachat.base.BasePresenter;

class NotificationSettingPresenter extends BasePresenter{
  private NotificationSettingView view;
  public NotificationSettingPresenter(Context context) {
    super(context);
    view = new NotificationSettingView(context);
  }

  @Override public View getContentView() {
    return view;
  }
}
