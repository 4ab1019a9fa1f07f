/*
 * Builds a full-screen browser page in code: a title bar pinned to the top, a bottom bar with back
 * and forward buttons, and a WebView filling the space between them through matching margins.
 * Bottom-bar and share taps are passed to a Listener, while the title bar's own back arrow
 * finishes the hosting activity directly. When a page finishes loading, the WebViewClient
 * refreshes both navigation buttons from the WebView's history. The WebView follows every link
 * itself and hands tel: links to the system dialer.
 */
package com.elverix.aajachat.business.setting.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DrawableUtils;
import app.util.ViewUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class WebPageView extends FrameLayout {

    /**
     * Used both as the title bar's height and as the WebView's top margin, so the two never
     * overlap; BOTTOM_BAR_HEIGHT plays the same role at the bottom.
     */
    private static final int TOP_BAR_HEIGHT = ThemeTokens.dimen60dp;

    private static final int BOTTOM_BAR_HEIGHT = ThemeTokens.dimen44dpAlt;

    /**
     * Receives the bottom-bar back and forward taps and the share tap; the title bar's back arrow
     * does not go through it.
     */
    public interface Listener {

        void onBackClick();

        void onShare();

        void onForwardClick();
    }

    private WebView webView;

    private ImageView backButton;

    private ImageView forwardButton;

    private Listener listener;

    public WebPageView(Context context, Listener listener, String title, String url, boolean isShare) {

        super(context);

        this.listener = listener;

        initView(title, url, isShare);
    }

    /**
     * Each icon sits in a clickable FrameLayout with a pressed-state selector, so the tap target
     * is the container, not just the icon.
     */
    private void createBottomBar() {

        LinearLayout bottomBar = new LinearLayout(getContext());

        bottomBar.setBackgroundColor(0xffffffff);

        bottomBar.setOrientation(LinearLayout.HORIZONTAL);

        FrameLayout.LayoutParams bottomBarParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                BOTTOM_BAR_HEIGHT);

        bottomBarParams.gravity = Gravity.BOTTOM;

        addView(bottomBar, bottomBarParams);

        backButton = new ImageView(getContext());

        FrameLayout backContainer = new FrameLayout(getContext());

        backContainer.setBackgroundDrawable(DrawableUtils.createDefaultSelector());

        FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        backParams.gravity = Gravity.CENTER;

        backContainer.addView(backButton, backParams);

        backContainer.setOnClickListener(v -> listener.onBackClick());

        forwardButton = new ImageView(getContext());

        FrameLayout forwardContainer = new FrameLayout(getContext());

        forwardContainer.setBackgroundDrawable(DrawableUtils.createDefaultSelector());

        // The same centered LayoutParams object used for the back icon is passed here, so both
        // icons sit centered in their containers.
        forwardContainer.addView(forwardButton, backParams);

        forwardContainer.setOnClickListener(v -> listener.onForwardClick());

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Equal weights give the two containers equal shares of the bar's spare width.
        buttonParams.weight = 1;
        buttonParams.gravity = Gravity.CENTER_VERTICAL;

        bottomBar.addView(backContainer, buttonParams);
        bottomBar.addView(forwardContainer, buttonParams);

        // Initial state: back follows the WebView's history, and forward starts disabled since
        // nothing lies ahead yet.
        updateBackButton();
        updateForwardButton(false);
    }

    /**
     * Shows the enabled or disabled back icon and sets the button's enabled state from the
     * WebView's own history; called at build time and after each page finishes.
     */
    private void updateBackButton() {

        backButton.setImageResource(webView.canGoBack() ? R.drawable.back_enable : R.drawable.back_disable);
        backButton.setEnabled(webView.canGoBack());
    }

    public String getCurrentUrl() {

        return webView.getUrl();
    }

    /**
     * The order matters: setupWebView assigns the webView field that createBottomBar reads when it
     * sets the initial button state.
     */
    private void initView(String title, String url, boolean isShare) {

        setBackgroundColor(0xffffffff);

        createTitleBar(title, isShare);

        setupWebView(url);

        createBottomBar();
    }

    void destroyWebView() {

        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * Returns true only when there was a page ahead to move to, letting the caller decide whether
     * to touch its own forward stack.
     */
    public boolean goForward() {

        if (webView.canGoForward()) {
            webView.goForward();
            return true;
        } else {
            return false;
        }
    }

    private void createTitleBar(String title, boolean isShare) {

        FrameLayout titleBar = new FrameLayout(getContext());

        // A local back arrow drawn as an icon-font glyph; it shadows the bottom bar's backButton
        // field and closes the activity instead of stepping back in history.
        TextView backButton = new TextView(getContext());

        backButton.setTypeface(TagStyles.getIconTypeface());
        backButton.setText("\ue625");
        backButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        backButton.setTextColor(0xff000000);
        backButton.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(ThemeTokens.dimen32dp, ThemeTokens.dimen32dp);
        buttonParams.leftMargin = ThemeTokens.dimen16dp;
        buttonParams.gravity = Gravity.CENTER_VERTICAL;

        titleBar.addView(backButton, buttonParams);

        // Assumes the view's context is an Activity; any other Context would fail this cast with a
        // ClassCastException when tapped.
        backButton.setOnClickListener(view -> ((Activity) getContext()).finish());

        LanguageTextView titleText = new LanguageTextView(getContext());
        titleText.setText(title);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleText.setTextColor(0xff000000);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.gravity = Gravity.CENTER;

        titleBar.addView(titleText, titleParams);

        // The share control is added only in share mode, with its touch area widened through
        // ViewUtils.expandClickAreaAll.
        if (isShare) {

            ImageView moreButton = new ImageView(getContext());
            moreButton.setImageResource(R.drawable.more_icon);

            FrameLayout.LayoutParams moreParams = new FrameLayout.LayoutParams(ThemeTokens.dimen24dp, ThemeTokens.dimen24dp);

            moreParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            moreParams.rightMargin = ThemeTokens.dimen16dp;

            titleBar.addView(moreButton, moreParams);

            moreButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.onShare();
                }
            });

            ViewUtils.expandClickAreaAll(moreButton, ThemeTokens.dimen16dp);
        }

        FrameLayout.LayoutParams titleBarParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TOP_BAR_HEIGHT);

        titleBarParams.gravity = Gravity.TOP;

        addView(titleBar, titleBarParams);
    }

    private void setupWebView(String url) {

        WebView webview = new WebView(getContext());

        WebSettings settings = webview.getSettings();
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        // Appends " @" plus the app name to the default user agent, so loaded pages can tell that
        // requests come from this app.
        settings.setUserAgentString(settings.getUserAgentString() + " @" + getResources().getString(R.string.app_name));

        webview.setBackgroundColor(Color.TRANSPARENT);

        // setWebContentsDebuggingEnabled exists only from KitKat on; debugging follows the
        // AppSettings.DEBUG flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(AppSettings.DEBUG);
        }

        webview.setWebViewClient(new WebViewClient() {

            // Opens the dialer for a tel: URI; if no activity handles ACTION_DIAL, the error is
            // only printed and the page stays.
            void dialPhone(String phone) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phone));
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Refreshes the bottom bar after each load, since link clicks and redirects change
                // history without going through the presenter.
                updateBackButton();
                updateForwardButton(view.canGoForward());
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // tel: links open the dialer and the current page is reloaded; returning true
                // keeps the WebView from trying to load them itself.
                if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                    dialPhone(url);
                    view.reload();
                    return true;
                }

                // Every other link, including other schemes, is loaded inside this WebView rather
                // than handed to an external app.
                view.loadUrl(url);
                return true;
            }
        });

        webview.loadUrl(url);
        FrameLayout.LayoutParams webviewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webviewParams.topMargin = TOP_BAR_HEIGHT;
        webviewParams.bottomMargin = BOTTOM_BAR_HEIGHT;

        addView(webview, webviewParams);

        // Assigned only after the client and layout are set; createBottomBar depends on this field
        // being non-null.
        webView = webview;
    }

    /**
     * Public because the presenter also drives this from its own back/forward stack, while
     * onPageFinished sets it from the WebView.
     */
    public void updateForwardButton(boolean canGoForward) {

        forwardButton.setImageResource(canGoForward ? R.drawable.front_enable : R.drawable.front_disable);
        forwardButton.setEnabled(canGoForward);
    }

    /**
     * Returns false when the WebView has no history to go back to, letting the activity fall back
     * to its default back handling.
     */
    public boolean goBack() {

        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }
}
