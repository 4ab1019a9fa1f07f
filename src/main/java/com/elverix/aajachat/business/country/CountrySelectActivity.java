/*
 * Hosts the country picker: onCreate builds the delegate and shows its view, and the other
 * lifecycle callbacks are forwarded to it.
 */
package com.elverix.aajachat.business.country;

import android.os.Bundle;

import com.elverix.aajachat.base.BaseActivity;

public class CountrySelectActivity extends BaseActivity {

    private CountrySelectDelegate delegate;

    @Override
    public void onBackPressed() {
        // Sets RESULT_OK with the current selection and finishes before the default back handling,
        // so the caller gets a result even when the user presses back.
        delegate.finishWithSelection();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = new CountrySelectDelegate(this);
        setContentView(delegate.getView());
        delegate.onViewReady();
    }

    @Override
    protected void onDestroy() {
        delegate.onViewDestroyed();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        delegate.onViewPaused();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onViewResumed();
    }
}
