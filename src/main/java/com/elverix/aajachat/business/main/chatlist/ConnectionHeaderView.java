package com.elverix.aajachat.business.main.chatlist;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.aajachat.R;
import com.elverix.aajachat.business.main.entrance.ContactEntryView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.widget.i18n.LanguageTextView;

/**
 * Top bar of the chat tab. The title follows the chat socket state (broadcast values: 0
 * connecting, 1 online, 3 offline and reconnecting, 4 data received); the contacts entry on the
 * right carries the count of new friend requests, with a tip under it until it is dismissed.
 */
public class ConnectionHeaderView extends FrameLayout {

    private LanguageTextView titleView;
    private ContactEntryView contactEntry;
    private LanguageTextView guideView;
    private int unreadCount;
    private boolean guideDismissed;

    public ConnectionHeaderView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        addTitle();
        addContactEntry();
        addGuide();
        refreshMenuVisibility();
    }

    private void addTitle() {
        titleView = new LanguageTextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        titleView.setTextColor(ThemeTokens.colorTextPrimary);
        titleView.setSingleLine();
        titleView.setTextWithString(getResources().getString(R.string.app_name));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = ThemeTokens.edgeMargin;
        addView(titleView, params);
    }

    private void addContactEntry() {
        contactEntry = new ContactEntryView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        params.rightMargin = ThemeTokens.dimen8dp;
        addView(contactEntry, params);
        contactEntry.setOnClickListener(v -> {
            dismissGuide();
            ActivityNavigator.openContactList(getContext(), unreadCount);
        });
    }

    private void addGuide() {
        guideView = new LanguageTextView(getContext());
        guideView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        guideView.setTextColor(Color.WHITE);
        guideView.setBackgroundColor(ThemeTokens.colorHighlight);
        guideView.setPadding(ThemeTokens.dimen8dp, ThemeTokens.dimen4dp, ThemeTokens.dimen8dp, ThemeTokens.dimen4dp);
        guideView.setTextWithString(getResources().getString(R.string.chat_new_friends));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.rightMargin = ThemeTokens.dimen48dp;
        params.bottomMargin = ThemeTokens.dimen4dp;
        addView(guideView, params);
        guideView.setVisibility(GONE);
        guideView.setOnClickListener(v -> dismissGuide());
    }

    /**
     * The contacts entry is there only for a logged-in user.
     */
    public void refreshMenuVisibility() {
        boolean loggedIn = UserAccountManager.getInstance().isStorageReady();
        contactEntry.setVisibility(loggedIn ? VISIBLE : GONE);
        if (!loggedIn) {
            guideView.setVisibility(GONE);
        }
    }

    public void setUnreadCount(int count) {
        unreadCount = count;
        contactEntry.setBadgeCount(count);
        guideView.setVisibility(count > 0 && !guideDismissed && contactEntry.getVisibility() == VISIBLE ? VISIBLE : GONE);
    }

    public void setConnectionState(int state) {
        String title;
        switch (state) {
            case 0:
                title = "Connecting…";
                break;
            case 3:
                title = getResources().getString(R.string.network_unavailable);
                break;
            default:
                title = getResources().getString(R.string.app_name);
                break;
        }
        titleView.setTextWithString(title);
    }

    public void dismissGuide() {
        guideDismissed = true;
        guideView.setVisibility(GONE);
    }

    /**
     * Drops the pending tip and the shown counts, e.g. when the account goes away.
     */
    public void release() {
        unreadCount = 0;
        contactEntry.hideBadge();
        guideView.setVisibility(GONE);
        setConnectionState(1);
    }
}
