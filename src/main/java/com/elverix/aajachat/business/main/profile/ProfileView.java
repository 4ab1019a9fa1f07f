/*
 * Root profile layout: a white vertical LinearLayout holding a header card at index 0, a grey 8dp
 * spacer and a scrolling ProfileMenuView. updateLoginState chooses between UserAccountView and
 * GuestLoginView. A tap on the card asks the listener for profile editing or for login.
 * ProfileViewListener extends the menu listener, so one object serves both the cards and the menu.
 */
package com.elverix.aajachat.business.main.profile;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.util.ScreenUtils;

import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

class ProfileView extends LinearLayout {

    private ProfileViewListener listener;
    private UserAccountView loggedInCard;
    private GuestLoginView loggedOutCard;
    private ProfileMenuView menuView;

    ProfileView(Context context, ProfileViewListener listener) {
        super(context);
        this.listener = listener;
        setupLayout();
    }

    /**
     * Both cards are inserted at index 0, so they stay above the spacer and menu no matter when a
     * later swap happens.
     */
    private void setupLayout() {
        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);
        updateLoginState();
        addDivider();
        addMenu();
    }

    void updateLoginState() {
        if (UserAccountManager.getInstance().isStorageReady()) {
            showLoggedInCard();
        } else {
            showLoggedOutCard();
        }
    }

    private void addMenu() {
        ScrollView scrollView = new ScrollView(getContext());
        menuView = new ProfileMenuView(getContext(), listener);
        scrollView.addView(menuView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Width is the screen width in pixels; height wraps the menu.
        addView(scrollView, ScreenUtils.getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The logged-in card is refreshed only while attached; the guest card is never refreshed.
     */
    void refreshContent() {
        if (loggedInCard != null && loggedInCard.getParent() != null) {
            loggedInCard.refresh();
        }
        menuView.refresh();
    }

    void updateBadge(int badge) {
        menuView.setDownloadsRedNum(badge);
    }

    private void addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(ThemeTokens.colorF8F8F8);
        addView(divider, LayoutParams.MATCH_PARENT, ThemeTokens.dimen8dp);
    }

    /**
     * Removes the guest card if present. It returns early when a logged-in card is already
     * attached, so repeated calls add no duplicate. Otherwise a fresh UserAccountView replaces any
     * earlier detached one.
     */
    private void showLoggedInCard() {
        if (loggedOutCard != null && loggedOutCard.getParent() != null) {
            removeView(loggedOutCard);
        }
        if (loggedInCard != null && loggedInCard.getParent() != null) {
            return;
        }
        loggedInCard = new UserAccountView(getContext());
        addView(loggedInCard, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        loggedInCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPhoneEditRequired();
            }
        });
    }

    /**
     * Mirror of showLoggedInCard: a fresh GuestLoginView is added only when none is attached.
     */
    private void showLoggedOutCard() {
        if (loggedInCard != null && loggedInCard.getParent() != null) {
            removeView(loggedInCard);
        }
        if (loggedOutCard != null && loggedOutCard.getParent() != null) {
            return;
        }
        loggedOutCard = new GuestLoginView(getContext());
        addView(loggedOutCard, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        loggedOutCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLoginRequired();
            }
        });
    }

    interface ProfileViewListener extends ProfileMenuView.ProfileMenuListener {
        void onLoginRequired();
        void onPhoneEditRequired();
    }
}
