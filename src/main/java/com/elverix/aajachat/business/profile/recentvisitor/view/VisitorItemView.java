/*
 * Builds one visitor row in code: a round avatar at the left, the nickname beside it and a
 * hairline divider along the bottom. The constructor creates the child views once. bind then fills
 * them from a VisitorUserItem, loading the avatar through Glide, and makes a tap on the row open
 * that visitor's profile.
 */
package com.elverix.aajachat.business.profile.recentvisitor.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.business.profile.recentvisitor.VisitorInfo;
import com.elverix.aajachat.business.profile.recentvisitor.item.VisitorUserItem;
import com.elverix.widget.roundimg.RoundedImageView;

import app.network.url.UrlModelFactory;
import app.device.info.SystemInfo;

public class VisitorItemView extends FrameLayout {
    private RoundedImageView avatar;
    private View divider;
    private TextView nameView;

    public VisitorItemView(Context context) {
        super(context);
        initViews();
    }

    /**
     * The avatar is a fixed square, vertically centred and inset from the left edge; setOval makes
     * it draw as a circle.
     */
    private void initAvatar() {
        this.avatar = new RoundedImageView(getContext());
        this.avatar.setOval(true);
        this.avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ThemeTokens.VISITOR_AVATAR_SIZE, ThemeTokens.VISITOR_AVATAR_SIZE);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = ThemeTokens.SPACING_DEFAULT;
        addView(this.avatar, layoutParams);
    }

    private void initDivider() {
        this.divider = new View(getContext());
        this.divider.setBackgroundColor(ThemeTokens.VISITOR_DIVIDER_COLOR);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ThemeTokens.HAIRLINE_WIDTH);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.leftMargin = ThemeTokens.VISITOR_TEXT_INSET;
        addView(this.divider, layoutParams);
    }

    private void initName() {
        this.nameView = new TextView(getContext());
        this.nameView.setTextSize(16.0f);
        this.nameView.setTextColor(ThemeTokens.VISITOR_NAME_COLOR);
        this.nameView.setGravity(Gravity.CENTER_VERTICAL);
        // The label fills the whole row and shares the divider's left inset, so the name text and
        // the divider line start at the same x position.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = ThemeTokens.VISITOR_TEXT_INSET;
        layoutParams.rightMargin = ThemeTokens.SPACING_DEFAULT;
        addView(this.nameView, layoutParams);
    }

    /**
     * This call order sets drawing order in the FrameLayout: the avatar first, then the full-size
     * name label, then the divider on top.
     */
    private void initViews() {
        initAvatar();
        initName();
        initDivider();
    }

    public void bind(final VisitorUserItem visitorUserItem) {
        // Returns early without touching any child when the context is reported destroyed, because
        // Glide refuses to start a load for a destroyed activity. The row then keeps whatever an
        // earlier bind set.
        if (SystemInfo.isContextDestroyed(getContext())) {
            return;
        }
        // The avatar string goes through UrlModelFactory before loading; clearOnDetach lets Glide
        // clear the request when the image view leaves the window.
        Glide.with(getContext()).load(UrlModelFactory.toModel(visitorUserItem.visitor.avatar)).into(this.avatar).clearOnDetach();
        this.nameView.setText(visitorUserItem.visitor.nickName);
        this.divider.setVisibility(visitorUserItem.hideDivider ? GONE : VISIBLE);
        // Each bind replaces the click listener, so a reused row opens the profile of the visitor
        // it was last bound to, passing uid, nickname, an empty string and avatar.
        setOnClickListener(view -> {
            Context context = getContext();
            VisitorInfo itemVisitor = visitorUserItem.visitor;
            ActivityNavigator.openProfile(context, itemVisitor.appUid, itemVisitor.nickName, "", itemVisitor.avatar);
        });
    }
}
