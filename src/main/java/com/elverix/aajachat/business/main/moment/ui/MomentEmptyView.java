/*
 * Shows the empty state of the moments screen in one of two variants, one for when the account's
 * storage is ready and one for when it is not. Each variant is a centred vertical column holding
 * an icon, a single-line hint and a post button. Both columns are built once in the constructor
 * and stacked in the same frame. Each call to setVisibility asks the account manager for the
 * current state and picks which column shows. The ready variant's button passes the click to the
 * listener, while the other variant's button opens the login flow directly.
 */
package com.elverix.aajachat.business.main.moment.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.ui.IconTextButton;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.widget.i18n.LanguageTextView;

/**
 * Displays an empty state for the moments screen.
 */
class MomentEmptyView extends FrameLayout {

    /**
     * Receives clicks from the ready variant's post button. The flag tells the receiver whether to
     * open the post screen, and this view passes false.
     */
    interface LoginRequestListener {
        void onLoginRequested(boolean openPostScreen);
    }

    /**
     * Both containers are created during construction and are non-null afterwards, so
     * setVisibility can use them without checks.
     */
    private LinearLayout loggedInContainer;
    private LinearLayout loggedOutContainer;

    MomentEmptyView(Context context, LoginRequestListener loginRequestListener) {
        super(context);
        initContent(loginRequestListener);
    }

    /**
     * Overridden so that exactly one column is visible after every visibility change, even when
     * the frame itself is being hidden. A change in account state while the frame stays visible
     * shows up only at the next setVisibility call.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        boolean isLoggedIn = UserAccountManager.getInstance().isStorageReady();
        loggedInContainer.setVisibility(isLoggedIn ? VISIBLE : GONE);
        loggedOutContainer.setVisibility(isLoggedIn ? GONE : VISIBLE);
    }

    /**
     * The ready column is added first and the other one second, so both sit centred in the same
     * place. Until setVisibility is first called, both columns are visible and overlap.
     */
    private void initContent(LoginRequestListener loginRequestListener) {
        buildLayout(loginRequestListener);
        addChildViews();
    }

    private void buildLayout(LoginRequestListener loginRequestListener) {
        createLoggedInContainer();
        addLoggedInIcon();
        addLoggedInHint();
        addLoggedInPostButton(loginRequestListener);
    }

    /**
     * The icon is fixed at 150x68dp. CENTER_CROP scales the drawable to fill that box and crops
     * any overflow.
     */
    private void addLoggedInIcon() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.moment_empty_icon);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ThemeTokens.dimen150dp, ThemeTokens.dimen68dp);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        loggedInContainer.addView(imageView, params);
    }

    private void addLoggedInHint() {
        LanguageTextView textView = new LanguageTextView(getContext());
        textView.setSingleLine();
        textView.setTextById(R.string.moment_empty_hint);
        textView.setTextSize(14);
        textView.setTextColor(ThemeTokens.colorA8A8A8);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.dimen10dp;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        loggedInContainer.addView(textView, params);
    }

    /**
     * The listener is only dereferenced when the button is clicked, so it must be non-null by
     * then.
     */
    private void addLoggedInPostButton(LoginRequestListener loginRequestListener) {
        IconTextButton postButton = new IconTextButton(getContext(),
                ThemeTokens.color0F95FA, ThemeTokens.dimen4dp,
                R.string.add_new_post);
        LinearLayout.LayoutParams postButtonParams =
                new LinearLayout.LayoutParams(ThemeTokens.dimen120dp, ThemeTokens.dimen32dp);
        postButtonParams.topMargin = ThemeTokens.dimen12dp;
        postButtonParams.gravity = Gravity.CENTER_HORIZONTAL;
        loggedInContainer.addView(postButton, postButtonParams);
        postButton.setOnClickListener(view -> {
            loginRequestListener.onLoginRequested(false);
        });
    }

    /**
     * The container wraps its content and is centred in the frame both horizontally and
     * vertically.
     */
    private void createLoggedInContainer() {
        loggedInContainer = new LinearLayout(getContext());
        loggedInContainer.setOrientation(LinearLayout.VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(loggedInContainer, params);
    }

    private void addChildViews() {
        createLoggedOutContainer();
        addLoggedOutIcon();
        addLoggedOutHint();
        addLoggedOutPostButton();
    }

    /**
     * Unlike the ready variant, this button ignores the listener and starts the login dispatch
     * itself, using this view's context and fixed numeric arguments.
     */
    private void addLoggedOutPostButton() {
        IconTextButton postButton = new IconTextButton(getContext(),
                ThemeTokens.color0F95FA, ThemeTokens.dimen4dp,
                R.string.add_new_post);
        LinearLayout.LayoutParams postButtonParams =
                new LinearLayout.LayoutParams(ThemeTokens.dimen120dp, ThemeTokens.dimen32dp);
        postButtonParams.topMargin = ThemeTokens.dimen12dp;
        postButtonParams.gravity = Gravity.CENTER_HORIZONTAL;
        loggedOutContainer.addView(postButton, postButtonParams);
        postButton.setOnClickListener(view -> {
            ActivityNavigator.openLoginDispatch(getContext(), 10009, 109);
        });
    }

    private void createLoggedOutContainer() {
        loggedOutContainer = new LinearLayout(getContext());
        loggedOutContainer.setOrientation(LinearLayout.VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(loggedOutContainer, params);
    }

    /**
     * Uses the same style as the ready hint, with a different string resource.
     */
    private void addLoggedOutHint() {
        LanguageTextView textView = new LanguageTextView(getContext());
        textView.setSingleLine();
        textView.setTextById(R.string.moment_empty_hint_unlogin);
        textView.setTextSize(14);
        textView.setTextColor(ThemeTokens.colorA8A8A8);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.dimen10dp;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        loggedOutContainer.addView(textView, params);
    }

    /**
     * Uses its own drawable in a 112x96dp box instead of the ready icon's 150x68dp.
     */
    private void addLoggedOutIcon() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.moment_empty_icon_unlogin);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ThemeTokens.dimen112dp, ThemeTokens.dimen96dp);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        loggedOutContainer.addView(imageView, params);
    }
}
