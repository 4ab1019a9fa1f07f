/*
 * Keeps the page arguments, creates the WebPageView and answers its callbacks. A stack of URLs
 * left by back navigation decides when the forward button turns off. Sharing sends the page link
 * through ShareLauncher and logs an event when the page was opened from a banner.
 */
package com.elverix.aajachat.business.setting.web;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.share.ShareLauncher;
import com.elverix.aajachat.analytics.EventTracker;

import java.util.ArrayDeque;
import java.util.Deque;

class WebPresenter extends BasePresenter implements WebPageView.Listener {

    private WebPageView view;

    // URLs left by going back; the forward button stays enabled while any remain
    private Deque<String> history = new ArrayDeque<>();

    private String title;

    private String url;

    private String coverUrl;

    private boolean isShare;

    private String fromScene;

    public WebPresenter(Context context, String title, String url, boolean isShare, String coverUrl, String fromScene) {

        super(context);

        this.title = title;

        this.url = url;

        this.coverUrl = coverUrl;

        this.isShare = isShare;

        this.fromScene = fromScene;
    }

    private void trackBannerShare() {

        // TextUtils.equals tolerates a null scene, which simply logs nothing.
        if (TextUtils.equals("banner", fromScene)) {

            EventTracker.sendEvent("banner_share");
        }
    }

    @Override
    public View createView() {

        view = new WebPageView(context, this, title, url, isShare);

        return view;
    }

    @Override
    public void onForwardClick() {

        // Each successful step forward uses up one pushed URL: after two backs the stack holds 2,
        // the first forward leaves 1 and keeps the button on, and the second empties it and turns
        // the button off.
        if (view.goForward()) {
            if (!history.isEmpty()) {
                history.pop();
            }

            if (history.isEmpty()) {
                view.updateForwardButton(false);
            }
        } else {
            view.updateForwardButton(false);
        }
    }

    @Override
    public void onViewDestroyed() {

        super.onViewDestroyed();

        view.destroyWebView();
    }

    public boolean goBack() {

        // Read before navigating so the pushed entry is the page being left.
        String currentUrl = view.getCurrentUrl();

        boolean canGoBack = view.goBack();

        if (canGoBack) {
            history.push(currentUrl);
            view.updateForwardButton(true);
        }

        return canGoBack;
    }

    @Override
    public void onBackClick() {

        goBack();
    }

    @Override
    public void onShare() {

        String url = this.url;

        // For one fixed campaign URL the shared text gets a localized title in front of the link;
        // any other page is shared as the bare URL.
        if (TextUtils.equals(url, "https://campaign.example/covid19?src=hompage&ref=chat")) {
            url = TagStyles.getString(R.string.india_covid_share_title) + this.url;
        }

        ShareLauncher.shareLinkText(context, coverUrl, url);

        trackBannerShare();
    }
}
