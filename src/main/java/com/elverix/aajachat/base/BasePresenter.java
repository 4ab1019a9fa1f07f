package com.elverix.aajachat.base;

import android.content.Context;
import android.view.View;

import com.elverix.aajachat.base.contract.FullView;

/**
 *
 * 适用于MVP的P
 */
public abstract class BasePresenter implements FullView {

    /**
     * Keeps the Context handed to the constructor, normally the owning Activity, for the
     * presenter's whole life.
     */
    protected Context context;

    public BasePresenter(Context context) {
        this.context = context;
    }

    /**
     * The lifecycle hooks do nothing by default; subclasses override only those they need.
     */
    public void onViewReady() {

    }


    public void onViewDestroyed() {

    }

    public void onViewResumed() {

    }

    public void onViewPaused() {

    }

    /**
     * The root view is written under one of three names: getContentView, getView or createView.
     * Each default hands on to the next, so a presenter overrides whichever one it uses and all
     * three answer with that view.
     */
    @Override
    public View getContentView() {
        return getView();
    }

    public View getView() {
        return createView();
    }

    public View createView() {
        return getContentView();
    }
}
