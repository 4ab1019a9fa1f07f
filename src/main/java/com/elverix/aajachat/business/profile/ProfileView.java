/*
 * Own-profile variant of ProfileLayout. It is editable and has a white title bar with share and
 * camera icons. Avatar, poster, header and icon taps go to the ProfileListener as onToggle,
 * onHeaderTap and onRefresh. The presenter calls the package setters here to show chosen hobbies,
 * profession, relationship and country.
 */
package com.elverix.aajachat.business.profile;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.business.profile.choose.ProfileChooseItem;
import com.elverix.aajachat.common.ui.SimpleTitleBar;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import java.util.ArrayList;
import java.util.List;

public class ProfileView extends ProfileLayout {

    public ProfileView(final Context context, ProfileListener listener) {
        super(context, listener);
        hobbiesItem.setRightArrowVisibility(View.VISIBLE);
    }

    @Override
    protected View createTitleView() {
        // The bar is added to this layout itself, 44dp high and 25dp below the top, and is also
        // returned.
        SimpleTitleBar titleBar = new SimpleTitleBar(getContext());
        titleBar.setTextColor(Color.WHITE);
        titleBar.setBackIconColor(Color.WHITE);
        // The share icon calls onRefresh, which the presenter uses to open the share dialog.
        titleBar.addRightIcon(R.drawable.white_share, ThemeTokens.dimen20dp, ThemeTokens.dimen20dp, v -> {
            listener.onRefresh();
        });
        titleBar.addRightIcon(R.drawable.ic_photo_camera_white_24dp, v -> {
            // Same action as a poster tap: it starts the poster picker.
            listener.onToggle(false);
        });
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
        params.topMargin = ThemeTokens.dimen25dp;
        addView(titleBar, params);
        return titleBar;
    }

    @Override
    protected String getDefaultName() {
        // Placeholder shown when a profession label is empty.
        return getResources().getString(R.string.no_set);
    }

    @Override
    protected boolean isEditable() {
        return true;
    }

    @Override
    protected void onAddExtraRows(LinearLayout containerView) {

    }

    @Override
    public void onAvatarClick() {
        listener.onToggle(true);
    }

    @Override
    public void onPosterClick() {
        listener.onToggle(false);
    }

    void setHobbit(List<ProfileChooseItem> items) {
        // Expects a non-null list and shows each label as a tag.
        List<String> info = new ArrayList<>();
        for (ProfileChooseItem item : items) {
            info.add(item.label);
        }
        tagsView.setData(info);
    }

    void setProfession(List<ProfileChooseItem> items) {
        // An empty selection leaves the row's current text unchanged.
        if (!items.isEmpty()) {
            professionItem.setNameText(
                    !TextUtils.isEmpty(items.get(0).label) ? items.get(0).label : getDefaultName());
        }
    }

    void setRelationshipText(String label) {
        relationshipItem.setNameText(label);
    }

    void setCountry(String country) {
        regionItem.setNameText(country);
    }

    @Override
    public void onHeaderAction() {
        if (listener != null) {
            listener.onHeaderTap();
        }
    }

}
