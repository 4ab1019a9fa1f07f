/*
 * Builds a small header button: a 24dp contact icon with 8dp margins on its top, left and right,
 * plus a count badge pinned to the top end corner that starts hidden. The icon is added before the
 * badge, so the FrameLayout draws the badge over the icon. A click listener set on this whole view
 * is attached only to the icon, whose touch area is widened by 16dp around it.
 */
package com.elverix.aajachat.business.main.entrance;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import app.util.ViewUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.widget.ClickImageView;

/**
 * 联系人入口
 */
public class ContactEntryView extends FrameLayout {
    private ClickImageView contactIcon;
    private LanguageTextView badgeText;

    public ContactEntryView(Context context) {
        super(context);
        setupViews();
    }


    private void buildIcon() {
        contactIcon = new ClickImageView(getContext());
        contactIcon.setImageResource(R.drawable.icon_contact_entry);
        final LayoutParams lparam = new LayoutParams(ThemeTokens.dimen24dp, ThemeTokens.dimen24dp);
        lparam.topMargin = lparam.rightMargin = lparam.leftMargin = ThemeTokens.dimen8dp;
        addView(contactIcon, lparam);
        ViewUtils.expandClickAreaAll(contactIcon, ThemeTokens.dimen16dp);
    }

    private void buildBadge() {
        badgeText = TagStyles.roundBadge(getContext());
        LayoutParams wlparam = new LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        wlparam.gravity = Gravity.END;
        addView(badgeText, wlparam);
        hideBadge();
    }

    private void setupViews() {
        buildIcon();
        buildBadge();
    }

    /**
     * A count of zero or below hides the badge but keeps its old text. Any positive count shows it
     * as plain digits, so 12 shows "12", and a count is never capped or abbreviated.
     */
    public void setBadgeCount(int count) {
        if (count < 1) {
            badgeText.setVisibility(INVISIBLE);
        } else {
            badgeText.setVisibility(VISIBLE);
            badgeText.setText(String.valueOf(count));
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        contactIcon.setOnClickListener(listener);
    }

    public void hideBadge() {
        badgeText.setVisibility(INVISIBLE);
    }

}
