/*
 * Builds the settings screen in code: a title bar, then a vertical section of rows below it, then
 * version text pinned to the bottom. Every row tap goes to a SettingListener instead of being
 * handled here. The logout button exists only if account storage was ready when the view was
 * built, and the view does not re-check this later.
 */
package com.elverix.aajachat.business.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.util.DrawableUtils;

import com.aajachat.R;
import com.elverix.aajachat.business.debug.DebugActivity;
import com.elverix.aajachat.common.ui.ItemRowView;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.widget.i18n.LanguageTextView;

public class SettingView extends FrameLayout {
    private SettingListener presenter;
    /**
     * Counts title bar taps and is reset only after the debug screen opens. Taps do not need to be
     * consecutive or quick.
     */
    private int selectedTapCount = 0;

    public SettingView(Context context, SettingListener listener) {
        super(context);
        this.presenter = listener;
        initItems();
    }

    private void addTitleBar() {
        TitleBar titleBar = new TitleBar(getContext());
        titleBar.setTitleText(R.string.setting);
        addView(titleBar, ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.titleBarHeight);

        // More than ten taps on the title bar open the debug screen
        titleBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTapCount += 1;
                // The count reaches 11 on the eleventh tap, which passes the check, and each
                // further 11 taps open the screen again.
                if (selectedTapCount > 10) {
                    getContext().startActivity(new Intent(getContext(), DebugActivity.class));
                    selectedTapCount = 0;
                }
            }
        });
    }

    private void addVersionText() {
        LanguageTextView versionView = new LanguageTextView(getContext());
        versionView.setGravity(Gravity.CENTER);
        versionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        versionView.setTextColor(Color.GRAY);
        // The version text is added last, so it draws over the full-height divider beneath it.
        versionView.setText(getResources().getString(R.string.version) + "2.5.32.12");
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // BOTTOM anchors the text to the bottom of the FrameLayout, above a dimen14dp margin,
        // whatever height the rows above take.
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        lp.bottomMargin = ThemeTokens.dimen14dp;
        addView(versionView, lp);
    }

    private LinearLayout addSectionLayout() {
        LinearLayout sectionView = new LinearLayout(getContext());
        sectionView.setOrientation(LinearLayout.VERTICAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The FrameLayout puts every child at the top, so this margin starts the rows below the
        // title bar instead of under it.
        lp.topMargin = ThemeTokens.titleBarHeight;
        addView(sectionView, lp);
        return sectionView;
    }

    private void initItems() {
        addTitleBar();
        LinearLayout section = addSectionLayout();
        addFeedbackItem(section);
        addSpacer(section);
        addRateUsItem(section);
        addDivider(section);
        addAboutUsItem(section);
        // Storage state is read once, at construction.
        if (UserAccountManager.getInstance().isStorageReady()) {
            addSpacer(section);
            addLogoutButton(section);
        }
        addFullDivider(section);
        addVersionText();
    }

    private void addLogoutButton(LinearLayout section) {
        LanguageTextView logout = new LanguageTextView(getContext());
        logout.setBackgroundDrawable(DrawableUtils.createDefaultSelector());
        logout.setTextById(R.string.logout_upper);
        logout.setGravity(Gravity.CENTER);
        // setTextSize(float) uses sp units, while the other texts in this code set dip explicitly.
        logout.setTextSize(14);
        logout.setTextColor(Color.BLACK);
        logout.setTypeface(Typeface.DEFAULT_BOLD);
        section.addView(logout, ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen56dp);

        logout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.logout();
            }
        });
    }

    private void addRateUsItem(LinearLayout section) {
        ItemRowView item = new ItemRowView(getContext(), R.drawable.icon_rate_us, R.string.rate_us, "\ue623");
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showDevelopingToast();
            }
        });
        // The top margin adds more gap below the spacer that comes before this row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen56dp);
        lp.topMargin = ThemeTokens.dimen8dp;
        section.addView(item, lp);
    }

    private void addFeedbackItem(LinearLayout section) {
        ItemRowView item = new ItemRowView(getContext(), R.drawable.icon_feed_back, R.string.feedback, "\ue623");
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openFeedback();
            }
        });
        section.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen56dp);
    }

    /**
     * The divider is indented from the left, unlike the full-width spacers, and is dimen1dp tall.
     */
    private void addDivider(LinearLayout section) {
        View divider = new View(getContext());
        divider.setBackgroundColor(ThemeTokens.color0d000000);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen1dp);
        lp.leftMargin = ThemeTokens.dimen56dp;
        section.addView(divider, lp);
    }

    private void addFullDivider(LinearLayout section) {
        View divider = new View(getContext());
        divider.setBackgroundColor(ThemeTokens.colorF1F1F1);
        // MATCH_PARENT height makes this last child take up the height left under the rows and
        // fill it with the grey colour.
        section.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void addSpacer(LinearLayout section) {
        View spacer = new View(getContext());
        spacer.setBackgroundColor(ThemeTokens.colorF1F1F1);
        section.addView(spacer, ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen8dp);
    }

    private void addAboutUsItem(LinearLayout section) {
        ItemRowView item = new ItemRowView(getContext(), R.drawable.icon_about_us, R.string.about_us, "\ue623");
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openAboutUs();
            }
        });
        section.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen56dp);
    }

    /**
     * The only calls the view makes to its owner. SettingPresenter implements all four.
     */
    interface SettingListener {
        public void showDevelopingToast();
        public void openFeedback();
        public void logout();
        public void openAboutUs();
    }
}
