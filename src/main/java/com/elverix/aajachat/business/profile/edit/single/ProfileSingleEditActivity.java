package com.elverix.aajachat.business.profile.edit.single;

import android.content.Intent;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;

public class ProfileSingleEditActivity extends BasePresenterActivity {

  private ProfileSingleEditPresenter presenter13;

  @Override
  protected BasePresenter createPresenter() {
    // Builds the presenter that supplies the content view; the edit type comes from the launching
    // intent.
    presenter13 = new ProfileSingleEditPresenter(this, fitContentToSystemWindows());
    return presenter13;
  }

  private int fitContentToSystemWindows() {
    Intent intent =getIntent();
    return intent.getIntExtra("profile_edit_type", 1);
  }

  @Override
  public void onBackPressed() {
    // A changed field shows the discard dialog instead of leaving.
    if (presenter13.interceptBack()) {
      return;
    }
    super.onBackPressed();
  }
}
