/*
 * Builds one row of the room member list in code: an optional decoration image, an oval avatar, a
 * single-line name and a bottom divider, all inside one frame. The constructor creates every child
 * view once, and bind() fills them for one member, so bind() depends on the constructor having run
 * first. Each bind() also replaces the row's click listener, so a tap opens the profile of the
 * member bound most recently.
 */
package com.elverix.aajachat.business.roomchat.memberlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.roundimg.RoundedImageView;

import app.network.url.UrlModelFactory;
import app.device.info.SystemInfo;

public class MemberItemView extends FrameLayout {

    private ImageView firstUserDecor;
    private RoundedImageView avatarView;
    private TextView nameView;

    public MemberItemView(Context context) {
        super(context);
        initViews();
    }

    private void addDivider() {
        View line = new View(getContext());
        line.setBackgroundColor(ThemeTokens.colorE0E0E0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ThemeTokens.dimen0_5dp);
        params.gravity = Gravity.BOTTOM;
        // The 70dp left margin starts the divider to the right of the avatar column, so the line
        // runs only under the name area.
        params.leftMargin = ThemeTokens.dimen70dp;
        addView(line, params);
    }

    private void addFirstUserDecor() {
        firstUserDecor = new ImageView(getContext());
        firstUserDecor.setImageResource(R.drawable.first_user_decor);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ThemeTokens.dimen46dp,
            ThemeTokens.dimen50dp);
        // The decoration's 46x50dp box sits at an 11dp left margin and spans x 11 to 57dp and y 0
        // to 50dp. It therefore encloses the avatar, which spans x 18 to 52dp and y 13 to 47dp.
        params.leftMargin = ThemeTokens.dimen10dp + ThemeTokens.dimen1dp;
        addView(firstUserDecor, params);
        // The decoration starts hidden; bind() sets its visibility for each row.
        firstUserDecor.setVisibility(GONE);
    }

    private void addNameView() {
        nameView = new TextView(getContext());
        nameView.setTextSize(16);
        nameView.setTextColor(ThemeTokens.color25252FAlt);
        nameView.setSingleLine();
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        // The name starts at 68dp, clear of the avatar's right edge at 18 + 34 = 52dp. With
        // MATCH_PARENT height and CENTER_VERTICAL gravity, the text is centred in the row's
        // height.
        params.leftMargin = ThemeTokens.dimen68dp;
        params.rightMargin = ThemeTokens.dimen16dp;
        addView(nameView, params);
    }

    private void initViews() {
        // The order of the addView calls sets drawing order, because later children draw above
        // earlier ones. As a result the avatar covers the decoration and the divider is drawn on
        // top.
        addFirstUserDecor();
        addAvatar();
        addNameView();
        addDivider();
    }

    public void bind(GroupBean.UserInfo item, boolean firstUserDecorVisible) {
        // When the context is reported destroyed, bind() returns without touching any child view.
        // The row keeps whatever it showed before, and Glide is not asked to load into a finished
        // screen.
        if (SystemInfo.isContextDestroyed(getContext())) {
            return;
        }

        // Rows are reused by the list, so visibility is set in both directions rather than only
        // turned on.
        firstUserDecor.setVisibility(firstUserDecorVisible ? VISIBLE : GONE);

        // The placeholder shows until the avatar loads; clearOnDetach lets Glide clear the request
        // when the view leaves the window.
        Glide.with(getContext())
            .load(UrlModelFactory.toModel(item.mUserAvatar))
            .placeholder(R.drawable.default_avatar)
            .into(avatarView).clearOnDetach();

        nameView.setText(item.mUserName);

        // The lambda captures this item, which is why the listener is set again on every bind
        // instead of once in the constructor.
        setOnClickListener(v -> ActivityNavigator.openProfile(getContext(),
            item.mUserId,
            item.mUserName,
            "",
            item.mUserAvatar));
    }

    private void addAvatar() {
        avatarView = new RoundedImageView(getContext());
        avatarView.setOval(true);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ThemeTokens.dimen34dp,
            ThemeTokens.dimen34dp);
        params.leftMargin = ThemeTokens.dimen18dp;
        params.topMargin = ThemeTokens.dimen13dp;
        addView(avatarView, params);
    }

}
