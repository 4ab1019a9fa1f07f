/*
 * Hosts the location picker. The presenter builds the whole screen, and the activity installs that
 * view as its content and forwards lifecycle events to it.
 */
package com.elverix.aajachat.business.loctionchoose;

import android.os.Bundle;

import com.elverix.aajachat.base.BaseActivity;

public class LocationChooseActivity extends BaseActivity {
    private LocationPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LocationPresenter(this);
        setContentView(presenter.getView());
        // onViewReady runs only after the presenter's view is attached as content.
        presenter.onViewReady();
    }

    @Override
    protected void onDestroy() {
        // The presenter hears about destroy and pause before the base class handles them, and
        // about resume after it, so the calls mirror the lifecycle order.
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
