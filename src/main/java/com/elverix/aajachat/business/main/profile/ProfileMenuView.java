/*
 * Builds the vertical list of profile menu rows, in the order set by initItems, with a divider
 * after each row. Each row forwards its click to ProfileMenuListener. The update and notification
 * rows show a small red dot when UpgradeManager reports a version or NotifySettings enables the
 * dot. refresh() re-evaluates both rows, and the downloads row carries a numeric badge set from
 * outside.
 */
package com.elverix.aajachat.business.main.profile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.ItemRowView;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.upgrade.UpgradeManager;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.notification.NotifySettings;

class ProfileMenuView extends LinearLayout {

    private ProfileMenuListener listener;
    private ItemRowView accountItem;
    private ItemRowView downloadsItem;
    private ItemRowView gamesItem;
    private ItemRowView notifyItem;
    private ItemRowView ticketItem;
    private ItemRowView updateItem;

    ProfileMenuView(Context context, ProfileMenuListener listener) {
        super(context);
        this.listener = listener;
        initItems();
    }

    /**
     * The call order here is the on-screen order. Every row, including the last, is followed by a
     * divider.
     */
    private void initItems() {
        setOrientation(VERTICAL);
        addDownloadsItem();
        addDivider();
        addGamesItem();
        addDivider();
        addTicketItem();
        addDivider();
        addNotifyItem();
        addDivider();
        addLanguageItem();
        addDivider();
        addUpdateItem();
        addDivider();
        addAccountItem();
        addDivider();
        addSettingItem();
        addDivider();
    }

    private void addAccountItem() {
        accountItem = new ItemRowView(getContext(), R.drawable.profile_account, R.string.account, 0, "\ue623");
        accountItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAccountClick();
            }
        });
        addView(accountItem, LayoutParams.MATCH_PARENT, ThemeTokens.itemHeight);
    }

    /**
     * Inset on the left by one row height, so the line does not span the full width.
     */
    private void addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(ThemeTokens.dividerColor);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dividerHeight);
        layoutParams.leftMargin = ThemeTokens.itemHeight;
        addView(divider, layoutParams);
    }

    private void addDownloadsItem() {
        downloadsItem = new ItemRowView(getContext(), R.drawable.profile_download, R.string.my_files, 0, "\ue623");
        downloadsItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDownloadsClick();
            }
        });
        addView(downloadsItem, LayoutParams.MATCH_PARENT, ThemeTokens.itemHeight);
    }

    private void addGamesItem() {
        gamesItem = new ItemRowView(getContext(), R.drawable.profile_game, R.string.games_center, 0, "\ue623");
        gamesItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGamesClick();
            }
        });
        addView(gamesItem, LayoutParams.MATCH_PARENT, ThemeTokens.itemHeight);
    }

    /**
     * Language and setting rows stay local because nothing refreshes them later.
     */
    private void addLanguageItem() {
        ItemRowView languageItem = new ItemRowView(getContext(), R.drawable.profile_language, R.string.language,
                "\ue623");
        languageItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLanguageClick();
            }
        });
        addView(languageItem, LayoutParams.MATCH_PARENT, ThemeTokens.itemHeight);
    }

    private void addNotifyItem() {
        notifyItem = new ItemRowView(getContext(), R.drawable.profile_notify, R.string.notification, 0, "\ue623");
        // Same dot logic as refreshNotifyItem, applied once at build time.
        if (NotifySettings.isRedPointEnabled()) {
            Drawable drawable = TagStyles.leftRightGradient(new int[]{Color.RED, Color.RED}, ThemeTokens.cornerRadius);
            // A new drawable has empty bounds and would draw nothing, so an 8dp square is set
            // explicitly.
            drawable.setBounds(0, 0, ThemeTokens.dimen8dp, ThemeTokens.dimen8dp);
            notifyItem.setTextWithIcon(drawable, "\ue623");
        } else {
            notifyItem.setDescText("\ue623");
        }
        notifyItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dot is cleared and its setting saved only when the listener returns true.
                // When it returns false, as when login is required, the dot stays.
                if (listener.onNotificationToggle()) {
                    NotifySettings.setRedPointEnabled(false);
                    notifyItem.setTextWithIcon(null, "\ue623");
                }
            }
        });
        addView(notifyItem, LayoutParams.MATCH_PARENT, ThemeTokens.itemHeight);
    }

    private void addSettingItem() {
        ItemRowView settingItem = new ItemRowView(getContext(), R.drawable.profile_setting, R.string.setting,
                "\ue623");
        settingItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSettingClick();
            }
        });
        addView(settingItem, LayoutParams.MATCH_PARENT, ThemeTokens.itemHeight);
    }

    private void addTicketItem() {
        ticketItem = new ItemRowView(getContext(), R.drawable.profile_my_ticket, R.string.my_ticket, 0, "\ue623");
        ticketItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTicketClick();
            }
        });
        addView(ticketItem, LayoutParams.MATCH_PARENT, ThemeTokens.itemHeight);
    }

    /**
     * The row is created without a click listener. refreshUpdateItem sets both its text and its
     * listener.
     */
    private void addUpdateItem() {
        updateItem = new ItemRowView(getContext(), R.drawable.profile_update, R.string.update, "\ue623");
        refreshUpdateItem();
        addView(updateItem, LayoutParams.MATCH_PARENT, ThemeTokens.itemHeight);
    }

    private void refreshUpdateItem() {
        // A non-empty version string means a newer version is known: show the dot and the
        // new-version text. Otherwise show the current app version.
        if (!TextUtils.isEmpty(UpgradeManager.getInstance().getVersion())) {
            Drawable drawable = TagStyles.leftRightGradient(new int[]{Color.RED, Color.RED}, ThemeTokens.cornerRadius);
            drawable.setBounds(0, 0, ThemeTokens.dimen8dp, ThemeTokens.dimen8dp);
            updateItem.setTextWithIcon(drawable, "Discover new version \ue623");
        } else {
            updateItem.setDescText(AppSettings.getAppVersion() + " \ue623");
        }
        // Runs on every refresh, each time replacing the listener with an equivalent one.
        updateItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUpdateClick();
            }
        });
    }

    /**
     * Called from ProfileView.refreshContent on resume and on broadcasts. It re-reads both sources
     * and redraws only the update and notification rows.
     */
    void refresh() {
        refreshUpdateItem();
        refreshNotifyItem();
    }

    private void refreshNotifyItem() {
        if (NotifySettings.isRedPointEnabled()) {
            Drawable drawable = TagStyles.leftRightGradient(new int[]{Color.RED, Color.RED}, ThemeTokens.cornerRadius);
            drawable.setBounds(0, 0, ThemeTokens.dimen8dp, ThemeTokens.dimen8dp);
            notifyItem.setTextWithIcon(drawable, "\ue623");
        } else {
            notifyItem.setDescText("\ue623");
        }
    }

    /**
     * ProfilePresenter passes the sum of the two download progress values it receives.
     */
    void setDownloadsRedNum(int badge) {
        downloadsItem.setRedNum(badge);
    }

    interface ProfileMenuListener {
        void onAccountClick();
        void onDownloadsClick();
        void onGamesClick();
        void onLanguageClick();
        /**
         * Returning true tells the row it may clear its red dot.
         */
        boolean onNotificationToggle();
        void onSettingClick();
        void onTicketClick();
        void onUpdateClick();
    }
}
