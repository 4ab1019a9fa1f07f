/*
 * Binds a presenter to the activity: onCreate builds it and uses its content view as the layout,
 * then pause, resume and destroy are forwarded to it.
 */
package com.elverix.aajachat.base;

import android.os.Bundle;

/**
 *
 * 适用于MVP的基类
 */
public abstract class BasePresenterActivity<T extends BasePresenter> extends BaseActivity {


    protected T presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before setContentView, because the content view comes from it.
        presenter = createPresenter();
        setContentView(presenter.getContentView());
        presenter.onViewReady();
    }

    @Override
    protected void onDestroy() {
        // The presenter is told before super on destroy and pause, but after super on resume.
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


    protected abstract T createPresenter();
}
