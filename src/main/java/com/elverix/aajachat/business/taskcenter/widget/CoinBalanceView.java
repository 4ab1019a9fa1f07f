/*
 * Shows the user's coin value in large white text with a ticket icon, and a recovery hint line
 * below it. Both texts are updated from local broadcasts. The receivers are registered when the
 * view is attached to a window and unregistered when it is detached, so updates arrive only while
 * the view is attached. The count-down broadcast rewrites the hint with a bold formatted duration.
 * The change broadcast re-reads the value from UserManager, and refreshBalance does the same on
 * demand.
 */
package com.elverix.aajachat.business.taskcenter.widget;

import static android.util.TypedValue.COMPLEX_UNIT_DIP;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.TimeFormatUtils;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

//余额控件
public class CoinBalanceView extends LinearLayout {

    private LanguageTextView balanceText;
    private LanguageTextView recoveryText;

    /**
     * Both receivers are created anew on every attach, and the matching detach uses them to
     * unregister. They are null until the first attach.
     */
    private CountDownReceiver countDownReceiver;
    private BalanceReceiver balanceReceiver;

    public CoinBalanceView(Context context) {
        super(context);
        initViews();
    }

    private void buildBalanceText() {
        balanceText = new LanguageTextView(getContext());
        balanceText.setTextSize(COMPLEX_UNIT_DIP, 28);
        balanceText.setTextColor(Color.WHITE);
        balanceText.setGravity(Gravity.CENTER_VERTICAL);

        // Compound drawables need explicit bounds. Using the intrinsic width and height draws the
        // ticket icon at its natural size.
        Drawable ticket = getResources().getDrawable(R.drawable.ticket_white);
        ticket.setBounds(0, 0, ticket.getIntrinsicWidth(), ticket.getIntrinsicHeight());
        balanceText.setCompoundDrawables(ticket,
                null, null, null);
        balanceText.setCompoundDrawablePadding(ThemeTokens.itemSpacing);
        // The initial value is read once, when the view is built. Later changes arrive through
        // BalanceReceiver or refreshBalance.
        balanceText.setTextWithString(String.valueOf(UserManager.getInstance().getAajaValue()));
        LinearLayout.LayoutParams tipsLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipsLp.topMargin = ThemeTokens.sectionTopMargin;
        tipsLp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(balanceText, tipsLp);
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        buildBalanceText();
        buildRecoveryText();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elverix.aajachat.second_count_down");
        countDownReceiver = new CountDownReceiver();
        // The receiver is registered with the application context's LocalBroadcastManager, so it
        // receives only broadcasts sent through that manager inside this process.
        LocalBroadcastManager
                .getInstance(AajaChatApplication.getAppContext())
                .registerReceiver(countDownReceiver, filter);

        IntentFilter filterBlance = new IntentFilter();
        filterBlance.addAction("com.elverix.aajachat.aaja_change");
        balanceReceiver = new BalanceReceiver();
        LocalBroadcastManager
                .getInstance(AajaChatApplication.getAppContext())
                .registerReceiver(balanceReceiver, filterBlance);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This unregisters the same instances created in onAttachedToWindow, because
        // LocalBroadcastManager matches receivers by instance.
        LocalBroadcastManager
                .getInstance(AajaChatApplication.getAppContext())
                .unregisterReceiver(countDownReceiver);

        LocalBroadcastManager
                .getInstance(AajaChatApplication.getAppContext())
                .unregisterReceiver(balanceReceiver);
    }

    private void buildRecoveryText() {
        recoveryText = new LanguageTextView(getContext());
        recoveryText.setTextById(R.string.task_center_recovery_hint);
        recoveryText.setTextSize(COMPLEX_UNIT_DIP, 12);
        recoveryText.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams recoveryLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recoveryLp.gravity = Gravity.CENTER_HORIZONTAL;
        recoveryLp.topMargin = ThemeTokens.textTopMargin;
        addView(recoveryText, recoveryLp);
    }

    /**
     * Lets callers show the current value without waiting for a change broadcast.
     */
    public void refreshBalance() {
        balanceText.setTextWithString(String.valueOf(UserManager.getInstance().getAajaValue()));
    }

    private class CountDownReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to -1, and any negative value leaves the hint unchanged.
            long duration = intent.getLongExtra("count_down_duration", -1);
            if (duration >= 0) {
                // The hint text and the formatted duration are joined by a single space, so the
                // last space in the string marks where the duration starts.
                String str = getResources().getString(R.string.task_center_recovery_hint) + " " + TimeFormatUtils.formatDuration(duration);
                SpannableString ss = new SpannableString(str);
                // The bold span starts at the last space and runs to the end of the string. It
                // therefore covers the text after that space, which is the whole duration when the
                // formatted duration contains no space.
                ss.setSpan(new StyleSpan(Typeface.BOLD), str.lastIndexOf(" "), str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                recoveryText.setText(ss);
            }
        }
    }

    private class BalanceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's extras are not read. The value always comes from UserManager at the
            // moment the broadcast arrives.
            balanceText.setText(String.valueOf(UserManager.getInstance().getAajaValue()));
        }
    }
}
