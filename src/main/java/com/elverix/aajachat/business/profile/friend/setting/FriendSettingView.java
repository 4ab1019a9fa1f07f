/*
 * Builds the single-chat settings list in code: a title bar, an alias row, mute and sticky switch
 * rows, a wallpaper row, a centered delete button and a grey filler, separated by grey bands. Each
 * row forwards taps or switch changes to the FriendSettingListener given at construction, checking
 * it for null first. The presenter pushes state back in through setSwitchStates and bindAlias.
 * bindAlias registers this view as the RemarkNameChangeListener, so later alias changes are
 * written into the alias row's right-hand text.
 */
package com.elverix.aajachat.business.profile.friend.setting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ScreenUtils;
import app.util.DrawableUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.userinfo.loader.RemarkNameChangeListener;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.group.setting.GroupItemView;

public class FriendSettingView extends LinearLayout implements RemarkNameChangeListener {
    private FriendSettingListener listener;
    private GroupItemView aliasItem;
    private GroupItemView muteItem;
    private GroupItemView stickyItem;
    private GroupItemView wallpaperItem;

    public FriendSettingView(Context context, FriendSettingListener listener) {
        super(context);
        this.listener = listener;
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);

        // Each builder appends to this vertical layout, so the call order here is the on-screen
        // order.
        buildTitleBar();
        buildAliasItem();
        buildDivider();
        buildMuteItem();
        buildIndentedDivider();
        buildStickyItem();
        buildDivider();
        buildWallpaperItem();
        buildDivider();
        buildDeleteButton();

        // The filler is a full screen height tall, so the area below the delete button shows the
        // grey background.
        View spacerView = new View(getContext());
        spacerView.setBackgroundColor(ThemeTokens.colorF1F1F1);
        addView(spacerView, LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight());
    }

    protected void buildTitleBar() {
        TitleBar titleBar = new TitleBar(getContext());
        titleBar.setTitleText(R.string.setting);
        addView(titleBar, LinearLayout.LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
    }

    /**
     * A 1px line indented from the left, used only between the mute and sticky rows. The other
     * separators are 12dp grey bands.
     */
    protected void buildIndentedDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(ThemeTokens.colorE8E8E8);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params.leftMargin = ThemeTokens.dimen44dpAlt;
        addView(divider, params);
    }

    protected void buildDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(ThemeTokens.colorF1F1F1);
        addView(divider, LinearLayout.LayoutParams.MATCH_PARENT, ThemeTokens.dimen12dp);
    }

    private void buildAliasItem() {
        aliasItem = new GroupItemView(getContext());
        aliasItem.setIcon(R.drawable.detail_edit_alias);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(aliasItem, params);
        // Rows that open another screen show an arrow and take click listeners.
        aliasItem.setArrowVisibility(View.VISIBLE);
        aliasItem.setName(getResources().getString(R.string.edit_alias));
        aliasItem.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEditAliasClicked();
            }
        });
    }

    private void buildMuteItem() {
        muteItem = new GroupItemView(getContext());
        // The switch rows call hideAccessories and register a checked-change listener instead of a
        // click listener.
        muteItem.hideAccessories();
        muteItem.setIcon(R.drawable.group_detail_mute_notification);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(muteItem, params);
        muteItem.setName(getResources().getString(R.string.group_detail_nute_notify));
        // The new checked state is forwarded as the mute flag.
        muteItem.setOnCheckedChangeListener(isOn -> {
            if (listener != null) {
                listener.onMuteChanged(isOn);
            }
        });
    }

    private void buildStickyItem() {
        stickyItem = new GroupItemView(getContext());
        stickyItem.hideAccessories();
        stickyItem.setIcon(R.drawable.group_detail_stiky_on_top);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(stickyItem, params);
        stickyItem.setName(getResources().getString(R.string.group_detail_stikyontop));
        // The new checked state is forwarded as the sticky flag.
        stickyItem.setOnCheckedChangeListener(isOn -> {
            if (listener != null) {
                listener.onStickyChanged(isOn);
            }
        });
    }

    private void buildWallpaperItem() {
        wallpaperItem = new GroupItemView(getContext());
        wallpaperItem.setIcon(R.drawable.group_detail_wallpaper);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(wallpaperItem, params);
        wallpaperItem.setArrowVisibility(View.VISIBLE);
        wallpaperItem.setName(getResources().getString(R.string.wallpaper));
        wallpaperItem.setOnClickListener(v -> {
            if (listener != null) {
                listener.onWallpaperClicked();
            }
        });
    }

    private void buildDeleteButton() {
        // The clickable area is the full-width container with a selector background, not the text,
        // so taps beside the label also trigger deletion.
        FrameLayout container = new FrameLayout(getContext());
        container.setBackground(DrawableUtils.createDefaultSelector());
        container.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteClicked();
            }
        });

        TextView deleteText = new TextView(getContext());
        deleteText.setText(R.string.delete);
        deleteText.setTextColor(ThemeTokens.colorFF5252);
        Drawable icon = getContext().getResources().getDrawable(R.drawable.download_delete);
        int dim20 = ThemeTokens.dimen20dp;
        // setCompoundDrawables draws with the bounds already set on the drawable, so the icon is
        // sized here to a 20dp square.
        icon.setBounds(0, 0, dim20, dim20);
        deleteText.setCompoundDrawables(icon, null, null, null);
        deleteText.setCompoundDrawablePadding(ThemeTokens.dimen5dp);

        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        container.addView(deleteText, textParams);

        // Full width and 48dp tall; the label is centered inside it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ThemeTokens.dimen48dp);
        addView(container, params);
    }

    @Override
    public void onRemarkNameChanged(String alias) {
        // aliasItem is created in init, so it is non-null for any callback that arrives after
        // construction.
        aliasItem.setRightText(alias);
    }

    /**
     * Delegates to ChatUserManager.showNameWithCallback with the alias row's right text view, the
     * uid, the current alias and this view as the change callback.
     */
    void bindAlias(int appUid, String existingAlias) {
        if (aliasItem != null) {
            ChatUserManager.getInstance().showNameWithCallback(
                    aliasItem.getRightTextView(), appUid, existingAlias, this);
        }
    }

    /**
     * Sets both switches from the session state; the presenter passes mute first and sticky
     * second.
     */
    void setSwitchStates(boolean isMute, boolean isSticky) {
        muteItem.setChecked(isMute);
        stickyItem.setChecked(isSticky);
    }

    /**
     * Package-private callback contract implemented by FriendSettingPresenter; each method matches
     * one row or the delete button.
     */
    interface FriendSettingListener {
        void onEditAliasClicked();

        void onWallpaperClicked();

        void onMuteChanged(boolean isMute);

        void onStickyChanged(boolean isSticky);

        void onDeleteClicked();
    }
}
