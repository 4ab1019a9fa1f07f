package com.elverix.aajachat.business.offline;

import com.elverix.aajachat.base.BasePresenterActivity;

public class OfflineMainActivity extends BasePresenterActivity<OfflinePresenter> {


  /**
   * The presenter returned here supplies the offline center screen.
   */
  @Override protected OfflinePresenter applyWindowStyle() {
    return new OfflinePresenter(this);
  }
}
