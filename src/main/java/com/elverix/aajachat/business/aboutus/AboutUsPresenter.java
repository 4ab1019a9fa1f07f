/*
 * Presenter for the about screen whose getContentView builds a fresh AboutUsView from the stored
 * context on every call.
 */
package com.elverix.aajachat.business.aboutus;

import android.content.Context;
import android.view.View;

import com.elverix.aajachat.base.BasePresenter;

class AboutUsPresenter extends BasePresenter {

    AboutUsPresenter(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        return new AboutUsView(context);
    }
}
