/*
 * Hosts the single-field profile editor: it reads the "profile_edit_type" extra, defaulting to 1
 * (nickname), to build the presenter, and lets the presenter consume a system back press when the
 * field has unsaved changes.
 */
package com.elverix.aajachat.business.profile.edit.single;

import android.content.Intent;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;

public class ProfileSingleEditActivity extends BasePresenterActivity {

  private ProfileSingleEditPresenter singleEditPresenter;

  @Override
  protected BasePresenter createPresenter() {
    singleEditPresenter = new ProfileSingleEditPresenter(this, fitContentToSystemWindows());
    return singleEditPresenter;
  }

  private int fitContentToSystemWindows() {
    Intent intent =getIntent();
    return intent.getIntExtra("profile_edit_type", 1);
  }

  @Override
  public void onBackPressed() {
    if (singleEditPresenter.interceptBack()) {
      return;
    }
    super.onBackPressed();
  }
}
