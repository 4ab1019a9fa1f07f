/*
 * Hosts the notification settings screen by supplying a NotificationSettingPresenter, which
 * provides the switch list as its content view.
 */
package com.elverix.aajachat.business.notification.setting;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;

public class NotificationSettingActivity extends BasePresenterActivity {

  @Override protected BasePresenter createPresenter() {
    return new NotificationSettingPresenter(this);
  }
}
