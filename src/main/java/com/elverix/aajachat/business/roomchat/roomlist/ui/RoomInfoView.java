/*
 * Shows a room's title with an optional row of a 16dp round host avatar and the host name below
 * it. All three children share one FrameLayout and are positioned only by margins. The title sits
 * at the top, the avatar 20dp down, and the name 20dp down and 20dp in, so the name starts to the
 * right of the avatar. bind fills in the title, and shows or hides the avatar and name together,
 * depending on whether the group has any host details.
 */
package com.elverix.aajachat.business.roomchat.roomlist.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import app.device.info.SystemInfo;
import app.network.url.UrlModelFactory;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

public class RoomInfoView extends FrameLayout {
    private LanguageTextView titleText;
    private RoundedImageView avatar;
    private LanguageTextView nameText;

    public RoomInfoView(Context context) {
        super(context);
        setupViews();
    }

    private void addAvatar() {
        avatar = new RoundedImageView(getContext());
        avatar.setOval(true);
        LayoutParams params = new LayoutParams(ThemeTokens.dimen16dp, ThemeTokens.dimen16dp);
        params.topMargin = ThemeTokens.dimen20dp;
        addView(avatar, params);
    }

    private void addName() {
        nameText = new LanguageTextView(getContext());
        nameText.setTextSize(11);
        nameText.setTextColor(ThemeTokens.colorA8A8A8);
        nameText.setMaxLines(1);
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The chained assignment gives both margins the same 20dp. The left margin has to stay at
        // least the 16dp avatar width, or the name text will overlap the avatar.
        params.leftMargin = params.topMargin = ThemeTokens.dimen20dp;
        addView(nameText, params);
    }

    private void setupViews() {
        addTitle();
        addAvatar();
        addName();
    }

    public void bind(GroupBean group) {
        if (SystemInfo.isContextDestroyed(getContext()))
            return;

        titleText.setTextWithString(group.mGroupName);
        // The row is hidden only when both the avatar URL and the name are empty. If just one of
        // them is set, both views stay visible.
        boolean infoEmpty =
                TextUtils.isEmpty(group.mMasterAvatar) &&
                        TextUtils.isEmpty(group.mMasterName);

        // Visibility is set on every bind, including back to VISIBLE, because a recycled view may
        // still be hidden from an earlier group with no host details.
        avatar.setVisibility(infoEmpty ? View.GONE : View.VISIBLE);
        nameText.setVisibility(infoEmpty ? View.GONE : View.VISIBLE);
        if (!infoEmpty) {
            Glide.with(getContext())
                    .load(UrlModelFactory.toModel(group.mMasterAvatar))
                    .placeholder(R.drawable.default_avatar)
                    .into(avatar).clearOnDetach();
            nameText.setTextWithString(group.mMasterName);
        }
    }

    private void addTitle() {
        titleText = new LanguageTextView(getContext());
        titleText.setTextSize(12);
        titleText.setTextColor(ThemeTokens.color5F5F5F);
        titleText.setMaxLines(1);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
}
