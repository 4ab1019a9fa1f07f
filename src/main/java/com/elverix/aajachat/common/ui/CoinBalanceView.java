/*
 * Shows the user's coin balance as a tappable row: an icon-font glyph, the value read from
 * UserManager, and a small outlined badge glyph, all on a rounded single-color background. A tap
 * opens the task center; quick repeat taps are ignored, and the analytics event fires only when
 * the host is MainActivity. While the view is attached, a local broadcast with the action
 * "com.elverix.aajachat.aaja_change" makes it reread the balance, so the text follows changes made
 * elsewhere.
 */
package com.elverix.aajachat.common.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.ViewUtils;

import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.widget.i18n.LanguageTextView;

/**
 * Built only from code: without a (Context, AttributeSet) constructor it can't be inflated from
 * layout XML.
 */
public class CoinBalanceView extends LinearLayout {

    /**
     * Assigned in addBalanceText during construction; refreshBalance relies on it being set.
     */
    private LanguageTextView balanceText;
    private BalanceChangeReceiver balanceReceiver;

    public CoinBalanceView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        int color = ThemeTokens.color170F95FA;
        // Passing the same color twice turns the gradient into a flat fill with 12dp corners.
        int[] c = new int[]{color, color};
        setBackground(TagStyles.leftRightGradient(c, ThemeTokens.dimen12dp));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that ViewUtils.isFastClick reports as too quick returns early, so the task
                // center isn't opened twice.
                if (ViewUtils.isFastClick()) {
                    return;
                }
                ActivityNavigator.openTaskCenter(getContext());
                if (getContext() instanceof MainActivity) {
                    EventTracker.homeMission();
                }
            }
        });

        // Order of these calls is the left-to-right order in the horizontal row: coin glyph,
        // balance, badge.
        addCoinIcon();

        addBalanceText();

        addIconBadge();
    }

    private void addCoinIcon() {
        TextView coinIcon = new TextView(getContext());
        coinIcon.setTypeface(TagStyles.getIconTypeface());
        // Code point rendered by the icon typeface from TagStyles, which holds iconfont.ttf.
        coinIcon.setText("\ue628");
        coinIcon.setTextColor(ThemeTokens.colorBlueAlias);
        coinIcon.setGravity(Gravity.CENTER);

        LayoutParams coinIconParams = new LayoutParams(ThemeTokens.dimen16dp, ThemeTokens.dimen16dp);
        coinIconParams.gravity = Gravity.CENTER_VERTICAL;
        coinIconParams.leftMargin = ThemeTokens.dimen4dp;
        addView(coinIcon, coinIconParams);
    }

    private void addBalanceText() {
        balanceText = new LanguageTextView(getContext());
        // The initial value is read once here; later values come only through refreshBalance.
        balanceText.setTextWithString(String.valueOf(UserManager.getInstance().getAajaValue()));
        balanceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        balanceText.setTextColor(ThemeTokens.colorBlueAlias);
        balanceText.setGravity(Gravity.CENTER);
        LayoutParams balanceParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        balanceParams.gravity = Gravity.CENTER_VERTICAL;
        balanceParams.leftMargin = ThemeTokens.dimen2dp;
        addView(balanceText, balanceParams);
    }

    private void addIconBadge() {
        TextView badgeIcon = new TextView(getContext());
        badgeIcon.setTypeface(TagStyles.getIconTypeface());
        badgeIcon.setText("\ue626");
        badgeIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        badgeIcon.setTextColor(ThemeTokens.colorBlueAlias);
        badgeIcon.setGravity(Gravity.CENTER);
        // On the 12dp box, the 8dp corner radius draws a fully rounded outline that fills lightly
        // while pressed.
        badgeIcon.setBackground(TagStyles.pressableStrokeBackground(ThemeTokens.dimen8dp, ThemeTokens.dimen1dp, ThemeTokens.colorBlueAlias));

        LayoutParams badgeParams = new LayoutParams(ThemeTokens.dimen12dp, ThemeTokens.dimen12dp);
        badgeParams.gravity = Gravity.CENTER_VERTICAL;
        badgeParams.leftMargin = ThemeTokens.dimen10dp;
        badgeParams.rightMargin = ThemeTokens.dimen6dp;
        addView(badgeIcon, badgeParams);
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only this action triggers a refresh; the intent's extras are ignored and the balance is
        // reread from UserManager.
        filter.addAction("com.elverix.aajachat.aaja_change");
        balanceReceiver = new BalanceChangeReceiver();
        // A new receiver is created for each registration and kept in the field, so
        // unregisterReceiver removes that same instance.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(balanceReceiver, filter);
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(balanceReceiver);
    }

    public void refreshBalance() {
        // Reads the current value again rather than taking one from a broadcast; it can also be
        // called directly.
        balanceText.setTextWithString(String.valueOf(UserManager.getInstance().getAajaValue()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach limits balance updates to the time the view
        // is in a window.
        registerReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering happens before super, the reverse of attach, where registration follows
        // super.
        unregisterReceiver();
        super.onDetachedFromWindow();
    }

    private class BalanceChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers on the main thread, so updating the text view here is
            // allowed.
            refreshBalance();
        }
    }
}
