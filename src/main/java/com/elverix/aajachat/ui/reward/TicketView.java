/*
 * Shows a ticket reward as a 150x82dp badge centred in this view. Inside it, a "ticket" label sits
 * near the left edge and the count, written as "x" followed by the number, sits near the right.
 * The constructor builds the badge first, because both labels are added into it. Each label fills
 * the badge's height with centre gravity, so the two line up vertically.
 */
package com.elverix.aajachat.ui.reward;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import app.util.ScreenUtils;

/**
 * 票根
 */
public class TicketView extends FrameLayout {

    public TicketView(Context context, int ticket) {
        super(context);
        bindTicket(ticket);
    }

    private void bindTicket(int ticket) {
        FrameLayout bgLayout = createTicketLayout();
        addTicketLabel(bgLayout);
        addCountLabel(bgLayout, ticket);
    }

    private FrameLayout createTicketLayout() {
        FrameLayout bgLayout = new FrameLayout(getContext());
        bgLayout.setBackgroundResource(R.drawable.aaja_value_bg);
        LayoutParams bgParams = new LayoutParams(
                ScreenUtils.dpToPx(150),
                ScreenUtils.dpToPx(82)
        );
        bgParams.gravity = Gravity.CENTER;
        bgParams.topMargin = bgParams.bottomMargin = ThemeTokens.dimen16dp;
        addView(bgLayout, bgParams);
        return bgLayout;
    }


    /**
     * 加ticket标签
     */
    private void addTicketLabel(FrameLayout bgLayout) {
        LanguageTextView ticketLabel = new LanguageTextView(getContext());
        ticketLabel.setTextWithString(getResources().getString(R.string.ticket));
        ticketLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        ticketLabel.setTextColor(ThemeTokens.colorBlueAlias);
        // MATCH_PARENT height together with centre gravity centres the text vertically within the
        // 82dp badge.
        ticketLabel.setGravity(Gravity.CENTER);
        LayoutParams ticketParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        ticketParams.leftMargin = ThemeTokens.dimen36dp;
        bgLayout.addView(ticketLabel, ticketParams);
    }


    /**
     * 展示X2 x20这样的东西
     */
    private void addCountLabel(FrameLayout bgLayout, int ticket) {
        LanguageTextView countLabel = new LanguageTextView(getContext());
        // For example, ticket 20 gives "x20". This is plain concatenation, so 0 gives "x0" and a
        // negative number keeps its minus sign.
        countLabel.setTextWithString("x" + ticket);
        countLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        countLabel.setTextColor(ThemeTokens.colorBlueAlias);
        countLabel.setGravity(Gravity.CENTER);
        LayoutParams countParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // END gravity with a 24dp right margin pins the count to the badge's right side, opposite
        // the label's 36dp left inset.
        countParams.gravity = Gravity.END;
        countParams.rightMargin = ThemeTokens.dimen24dp;
        bgLayout.addView(countLabel, countParams);
    }
}
