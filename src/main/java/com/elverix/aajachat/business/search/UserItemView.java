/*
 * A list row that shows a round avatar, a one-line "name(id)" label and an inset bottom divider,
 * filled in by bind from a GroupBean.UserInfo. The child views are built once in the constructor,
 * and bind only changes their content and the row's click action. A click opens the user's profile
 * when account storage is ready; otherwise it starts a guest login with a JoinCallback and records
 * an analytics event.
 */
package com.elverix.aajachat.business.search;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.network.url.UrlModelFactory;
import app.util.DrawableUtils;

import com.aajachat.R;
import com.elverix.aajachat.login.guest.GuestLogin;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class UserItemView extends FrameLayout {

    private RoundedImageView avatarView;
    private LanguageTextView nameView;
    private View divider;

    public UserItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // The selector background gives the whole row pressed-state feedback for the click set in
        // bind.
        setBackground(DrawableUtils.createDefaultSelector());
        addAvatar();
        addNameView();
        addDivider();
    }

    private void addAvatar() {
        avatarView = new RoundedImageView(getContext());
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With oval set, CENTER_CROP fills a circle the size of an avatar, outlined with a
        // lineWidth border in the line colour.
        avatarView.setOval(true);
        avatarView.setBorderWidth((float) ThemeTokens.lineWidth);
        avatarView.setBorderColor(ThemeTokens.colorLine);
        avatarView.setImageResource(R.drawable.default_avatar);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ThemeTokens.avatarSize, ThemeTokens.avatarSize);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = ThemeTokens.avatarMargin;
        addView(avatarView, params);
    }

    private void addNameView() {
        nameView = new LanguageTextView(getContext());
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F);
        nameView.setTextColor(ThemeTokens.colorTextPrimary);
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        nameView.setMaxLines(1);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setPadding(0, 0, 0, 0);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        // The name and the divider both start at itemContentMargin, so they line up to the right
        // of the avatar at avatarMargin.
        params.leftMargin = ThemeTokens.itemContentMargin;
        addView(nameView, params);
    }

    private void addDivider() {
        divider = new View(getContext());
        divider.setBackgroundColor(ThemeTokens.colorItemDivider);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, ThemeTokens.dividerHeight);
        params.gravity = Gravity.BOTTOM;
        params.leftMargin = ThemeTokens.itemContentMargin;
        addView(divider, params);
    }

    /**
     * bind replaces the click listener each time, so a click always uses the userInfo from the
     * latest bind.
     */
    public void bind(final GroupBean.UserInfo userInfo) {
        ((RequestBuilder) Glide.with(getContext()).load(UrlModelFactory.toModel(userInfo.mUserAvatar))
                .placeholder(R.drawable.default_avatar)).into(avatarView).clearOnDetach();

        if (!TextUtils.isEmpty(userInfo.mUserName)) {
            // Shows "name(id)" with the id highlighted
            SpannableString nameId = new SpannableString(userInfo.mUserName + "(" + userInfo.mUserId + ")");
            // Span runs from just after "(" to just before ")". For name "Ann" and id 42, text
            // "Ann(42)" has length 7, so the span covers indices 4 to 6, the digits "42".
            nameId.setSpan(new ForegroundColorSpan(ThemeTokens.colorAccent), userInfo.mUserName.length() + 1, nameId.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameView.setText(nameId);
        }

        // isStorageReady chooses the path: true opens the profile with id, name and avatar; false
        // goes through guest login tagged "guest_search".
        setOnClickListener(v -> {
            if (UserAccountManager.getInstance().isStorageReady()) {
                ActivityNavigator.openProfile(getContext(), userInfo.mUserId, userInfo.mUserName, "", userInfo.mUserAvatar);
            } else {
                GuestLogin.loginAsGuestWithCallback(getContext(), "guest_search", new JoinCallback(this, userInfo));
                // The analytics event is recorded only on the guest-login branch.
                EventTracker.groupClickAll();
            }
        });
    }
}
