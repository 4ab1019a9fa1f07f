/*
 * Builds a white title bar in code as a FrameLayout that stacks a centred single-line title, a
 * back button at the start and a notifications button at the end. Both buttons are added hidden.
 * The owner must call showNotifyButton or showBackButton to reveal one, and each of those hides
 * the other, so at most one is visible. The notifications button opens the moment messages screen
 * and carries a badge that setMsgUnreadCountView fills or hides. The back button closes the
 * hosting screen only when the view's context is an Activity.
 */
package com.elverix.aajachat.business.main.moment.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.widget.i18n.LanguageTextView;

/**
 * Title bar of a moment feed. The moments tab shows a notifications button with the count of
 * unread moment notifications; a friend's feed shows a back button instead.
 */
public class TitleBarView extends FrameLayout {

    private LanguageTextView titleView;
    private ImageView backButton;
    private FrameLayout notifyButton;
    private LanguageTextView unreadView;

    public TitleBarView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);

        titleView = new LanguageTextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setTextColor(ThemeTokens.colorTextPrimary);
        titleView.setSingleLine();
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER;
        addView(titleView, titleParams);

        backButton = new ImageView(context);
        backButton.setImageResource(R.drawable.back);
        backButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams backParams = new LayoutParams(ThemeTokens.dimen44dp, ThemeTokens.dimen44dp);
        backParams.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
        addView(backButton, backParams);
        backButton.setVisibility(GONE);
        backButton.setOnClickListener(v -> {
            // A view built with a non-Activity context, such as an application context, gets a
            // back button that does nothing when clicked.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });

        notifyButton = new FrameLayout(context);
        ImageView notifyIcon = new ImageView(context);
        notifyIcon.setImageResource(R.drawable.group_detail_notice);
        notifyIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        notifyButton.addView(notifyIcon, new LayoutParams(ThemeTokens.dimen44dp, ThemeTokens.dimen44dp));
        // The badge sits in the notifications button's own FrameLayout at its top-end corner, so
        // it overlaps the 44dp icon instead of taking space beside it.
        unreadView = TagStyles.roundBadge(context);
        LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        badgeParams.gravity = Gravity.TOP | Gravity.END;
        badgeParams.topMargin = ThemeTokens.dimen4dp;
        notifyButton.addView(unreadView, badgeParams);
        unreadView.setVisibility(GONE);
        // WRAP_CONTENT width makes the button as wide as its widest child, either the 44dp icon or
        // the badge.
        LayoutParams notifyParams = new LayoutParams(LayoutParams.WRAP_CONTENT, ThemeTokens.dimen44dp);
        notifyParams.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        notifyParams.rightMargin = ThemeTokens.dimen4dp;
        addView(notifyButton, notifyParams);
        notifyButton.setVisibility(GONE);
        notifyButton.setOnClickListener(v -> ActivityNavigator.openMomentMsg(getContext()));
    }

    public void setTitleText(String text) {
        titleView.setTextWithString(text);
    }

    public void showNotifyButton() {
        backButton.setVisibility(GONE);
        notifyButton.setVisibility(VISIBLE);
    }

    public void showBackButton() {
        notifyButton.setVisibility(GONE);
        backButton.setVisibility(VISIBLE);
    }

    /**
     * Unread notification count on the notifications button; 0 hides the badge.
     */
    public void setMsgUnreadCountView(int count) {
        // Zero and negative counts both hide the badge. Counts above 99 are capped in the text, so
        // 7 shows "7" and 150 shows "99+". The count itself is not stored.
        if (count <= 0) {
            unreadView.setVisibility(GONE);
        } else {
            unreadView.setVisibility(VISIBLE);
            unreadView.setTextWithString(count > 99 ? "99+" : String.valueOf(count));
        }
    }
}
