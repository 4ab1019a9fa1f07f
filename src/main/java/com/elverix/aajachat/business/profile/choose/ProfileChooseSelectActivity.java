/*
 * Hosts the choose screen. It reads the title, the mode and the items from the launching intent,
 * builds the presenter and passes lifecycle events on to it. The view is set as content before
 * onViewReady binds the items.
 */
package com.elverix.aajachat.business.profile.choose;

import android.os.Bundle;

import com.elverix.aajachat.base.BaseActivity;

import java.util.List;

public class ProfileChooseSelectActivity extends BaseActivity {

    private ProfileChoosePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ProfileChoosePresenter(this, getTitleText(), isSingleChoice(), getChooseData());
        setContentView(presenter.getView());
        presenter.onViewReady();
    }

    private List<ProfileChooseItem> getChooseData() {
        return (List<ProfileChooseItem>) getIntent().getSerializableExtra("profile_choose_data");
    }

    private String getTitleText() {
        return getIntent().getStringExtra("title");
    }

    private boolean isSingleChoice() {
        // When the launcher gives no mode, single choice is the default.
        return getIntent().getBooleanExtra("profile_is_single", true);
    }


    @Override
    protected void onDestroy() {
        presenter.onViewDestroyed();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        presenter.onViewPaused();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onViewResumed();
    }
}
