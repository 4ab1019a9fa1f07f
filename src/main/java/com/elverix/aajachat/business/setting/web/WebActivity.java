/*
 * Reads the page title, URL, share flag, share cover URL and source scene from the launching
 * intent and passes them to a WebPresenter. Back presses go to the presenter first, so in-page
 * history is walked back before the activity itself closes.
 */
package com.elverix.aajachat.business.setting.web;

import android.text.TextUtils;

import com.elverix.aajachat.base.BasePresenterActivity;

public class WebActivity extends BasePresenterActivity<WebPresenter> {

    private boolean isShareMode() {

        return getIntent().getBooleanExtra("is_share", false);
    }

    private String getFromScene() {

        return getIntent().getStringExtra("from_scene");
    }

    private String getShareCoverUrl() {

        return getIntent().getStringExtra("share_cover_url");
    }

    private String getWebTitle() {

        return getIntent().getStringExtra("web_title");
    }

    /**
     * A missing or empty web_url extra throws, so the presenter can't be built without a page to
     * load.
     */
    private String getWebUrl() {

        String url = getIntent().getStringExtra("web_url");

        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("url invalid");
        }

        return url;
    }

    @Override
    public void onBackPressed() {

        if (presenter.goBack()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected WebPresenter createPresenter() {

        return new WebPresenter(this, getWebTitle(), getWebUrl(), isShareMode(), getShareCoverUrl(), getFromScene());
    }
}
