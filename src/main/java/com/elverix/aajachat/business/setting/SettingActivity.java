/*
 * Hosts the settings screen by making a SettingPresenter, showing its view and forwarding
 * lifecycle events to it. Pause and destroy reach the presenter before super, and resume reaches
 * it after super.
 */
package com.elverix.aajachat.business.setting;

import android.os.Bundle;

import com.elverix.aajachat.common.user.UserStateActivity;

public class SettingActivity extends UserStateActivity {
    private SettingPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SettingPresenter(this);
        setContentView(presenter.getView());
        // onViewReady runs only after the presenter's view has been set as the content view.
        presenter.onViewReady();
    }

    @Override
    protected void onDestroy() {
        this.presenter.onViewDestroyed();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        this.presenter.onViewPaused();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.presenter.onViewResumed();
    }
}
