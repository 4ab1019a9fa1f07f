package com.elverix.aajachat.business.main.moment.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.data.Refreshable;
import com.elverix.widget.i18n.LanguageTextView;

/**
 * Error state of the moment feed: a network message and a retry button that reloads the feed.
 */
public class NetworkErrorView extends LinearLayout {

    /**
     * The listener may be null; the retry button then does nothing when tapped.
     */
    public NetworkErrorView(Context context, Refreshable listener) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);

        LanguageTextView messageView = new LanguageTextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        messageView.setTextColor(ThemeTokens.colorTextSecondary);
        messageView.setTextWithString(getResources().getString(R.string.network_unavailable));
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LanguageTextView retryButton = new LanguageTextView(context);
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        retryButton.setTextColor(ThemeTokens.colorHighlight);
        retryButton.setPadding(ThemeTokens.dimen16dp, ThemeTokens.dimen8dp, ThemeTokens.dimen16dp, ThemeTokens.dimen8dp);
        retryButton.setTextWithString(getResources().getString(R.string.retry));
        retryButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.refresh();
            }
        });
        // The top margin spaces the button from the message. Both stay centred as one group
        // through the layout's CENTER gravity.
        LayoutParams retryParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        retryParams.topMargin = ThemeTokens.dimen12dp;
        addView(retryButton, retryParams);
    }
}
