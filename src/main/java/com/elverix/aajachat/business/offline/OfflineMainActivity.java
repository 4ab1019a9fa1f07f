/*
 * Hosts the offline center by creating an OfflinePresenter bound to this activity.
 */
package com.elverix.aajachat.business.offline;

import com.elverix.aajachat.base.BasePresenterActivity;

public class OfflineMainActivity extends BasePresenterActivity<OfflinePresenter> {


  @Override protected OfflinePresenter createPresenter() {
    return new OfflinePresenter(this);
  }
}
