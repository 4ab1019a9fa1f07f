/*
 * Notice strip for the group chat list: a light grey background holding a white gradient pill with
 * an icon, the group notice title and a state label. Tapping anywhere on the strip opens the
 * notice history for the bound chat and notice, telling it whether the current user is the group
 * master, and then reports onBannerClicked. setState picks the label text and, in state 1, makes
 * the label close the strip. GroupNoticeBannerPresenter is the listener and stores the state that
 * setState receives.
 */
package com.elverix.aajachat.business.chat.groupchat.notice;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.business.chat.basechat.ChatNavigateBean;
import com.elverix.aajachat.business.chat.bean.GroupInfoBean;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

/*
 * 功能：通知的view
 */
public class GroupNoticeBanner extends FrameLayout {

    /**
     * Kept as a field so setState can change its text and click behaviour later.
     */
    private LanguageTextView label;
    private BannerListener listener;

    /**
     * listener must be non-null: both the strip click and the state-1 label click call it without
     * a check.
     */
    public GroupNoticeBanner(Context context, ChatNavigateBean params, GroupInfoBean.GroupNotice item, BannerListener listener) {
        super(context);
        this.listener = listener;
        initViews();
        bindNotice(params, item);
    }

    private void initViews() {
        setBackgroundColor(ThemeTokens.colorF7F7F7);

        LinearLayout layout = createLayout();
        addIcon(layout);
        addTitleText(layout);
        addContentText(layout);
    }

    /**
     * Text label placed last in the pill, with 8dp on both sides.
     */
    private void addContentText(LinearLayout layout) {
        label = new LanguageTextView(getContext());
        label.setTextSize(13);
        label.setTextColor(ThemeTokens.color0F95FA);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin = ThemeTokens.dimen8dp;
        params.gravity = Gravity.CENTER_VERTICAL;
        layout.addView(label, params);
    }

    /**
     * State 0 shows the check text and sets no label click. State 1 shows the done text; a tap on
     * the label then hides the whole strip (GONE) and calls onBannerClosed. Any other value leaves
     * the label unchanged.
     */
    public void setState(int state) {
        switch (state) {
            case 0:
                label.setText(R.string.check);
                break;
            case 1:
                label.setText(R.string.done);
                label.setOnClickListener(v -> {
                    setVisibility(GONE);
                    listener.onBannerClosed();
                });
        }
    }

    /**
     * Each call replaces the strip's click listener, so a tap uses the params and notice from the
     * latest bind. The master check runs at tap time, not at bind time.
     */
    private void bindNotice(ChatNavigateBean params, GroupInfoBean.GroupNotice item) {
        setOnClickListener(v -> {
            ActivityNavigator.openNoticeHistory(getContext(), params.group.mChatId, item, UserAccountManager.getInstance().isSameUid(params.group.mMasterUid));
            listener.onBannerClicked();
        });
    }

    /**
     * Lets an existing strip take a newer notice without rebuilding its views.
     */
    void updateNotice(ChatNavigateBean chatParams, GroupInfoBean.GroupNotice item) {
        bindNotice(chatParams, item);
    }

    /**
     * Square icon, dimen18dp on each side, placed dimen8dp from the pill's left edge.
     */
    private void addIcon(LinearLayout layout) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(R.drawable.group_detail_notice);
        int size = ThemeTokens.dimen18dp;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = ThemeTokens.dimen8dp;
        layout.addView(icon, params);
    }

    /**
     * The pill is wrap-content wide and dimen24dp tall, vertically centred with a dimen12dp left
     * margin. initViews appends the icon, title and label to it in that order, left to right.
     */
    private LinearLayout createLayout() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackground(TagStyles.leftRightGradient(new int[]{Color.WHITE, Color.WHITE}, ThemeTokens.dimen12dp));
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ThemeTokens.dimen24dp);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = ThemeTokens.dimen12dp;
        addView(layout, params);
        return layout;
    }

    /**
     * Static title from R.string.group_notice, set by resource id.
     */
    private void addTitleText(LinearLayout layout) {
        LanguageTextView txtTitle = new LanguageTextView(getContext());
        txtTitle.setTextById(R.string.group_notice);
        txtTitle.setTextSize(13);
        txtTitle.setTextColor(ThemeTokens.color3C3C3C);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = ThemeTokens.dimen8dp;
        params.gravity = Gravity.CENTER_VERTICAL;
        layout.addView(txtTitle, params);
    }

    public interface BannerListener {
        void onBannerClosed();

        void onBannerClicked();
    }
}
