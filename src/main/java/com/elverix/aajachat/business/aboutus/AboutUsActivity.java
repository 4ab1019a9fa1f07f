/*
 * Activity that gives its base class an about-us presenter, built with the activity itself as
 * context.
 */
package com.elverix.aajachat.business.aboutus;

import com.elverix.aajachat.base.BasePresenterActivity;

public class AboutUsActivity extends BasePresenterActivity<AboutUsPresenter> {
    @Override
    protected AboutUsPresenter createPresenter() {
        return new AboutUsPresenter(this);
    }
}
