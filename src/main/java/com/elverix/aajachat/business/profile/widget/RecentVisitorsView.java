/*
 * Builds the recent-visitors badge: a coloured pill that shows either an eye icon alone or a row
 * of up to three overlapping avatars followed by a visit count. setVisitors and setCount each
 * switch between those two states, and an empty or zero input falls back to the eye icon. A small
 * marker at the end edge is toggled through setMoreVisible. A tap opens the recent-visitor screen,
 * tells it whether the marker was showing, and then hides the marker.
 */
package com.elverix.aajachat.business.profile.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.business.profile.recentvisitor.VisitorInfo;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.widget.roundimg.RoundedImageView;

import java.util.List;

public class RecentVisitorsView extends FrameLayout {
    private LinearLayout avatarRow;
    /**
     * Fixed at three slots; visitors after the third are never shown.
     */
    private RoundedImageView[] avatars;
    private TextView countView;
    private ImageView eyeIcon;
    private View moreView;

    public RecentVisitorsView(Context context) {
        super(context);
        initViews();
    }

    private RoundedImageView createAvatar() {
        RoundedImageView avatar = new RoundedImageView(getContext());
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatar.setOval(true);
        // A hairline white border separates each avatar from the one it overlaps.
        avatar.setBorderWidth((float) ThemeTokens.HAIRLINE_WIDTH);
        avatar.setBorderColor(Color.WHITE);
        return avatar;
    }

    private void hideEyeIcon() {
        this.eyeIcon.setVisibility(View.GONE);
    }

    private void initAvatarRow() {
        this.avatarRow = new LinearLayout(getContext());
        this.avatarRow.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ThemeTokens.AVATAR_OVERLAP;
        layoutParams.rightMargin = ThemeTokens.AVATAR_OVERLAP;
        layoutParams.topMargin = ThemeTokens.TAG_PADDING_HORIZONTAL;
        layoutParams.bottomMargin = ThemeTokens.TAG_PADDING_HORIZONTAL;
        addView(this.avatarRow, layoutParams);
    }

    private void initAvatars() {
        FrameLayout container = new FrameLayout(getContext());
        // The avatars sit in their own FrameLayout so they can overlap, while the outer horizontal
        // LinearLayout places the count to their right.
        this.avatarRow.addView(container, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.avatars = new RoundedImageView[3];
        // added last-to-first so the first avatar is drawn on top of the overlapping ones
        for (int i = this.avatars.length - 1; i >= 0; i--) {
            this.avatars[i] = createAvatar();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ThemeTokens.SMALL_ICON_SIZE, ThemeTokens.SMALL_ICON_SIZE);
            // Slot i is shifted i * AVATAR_OVERLAP from the left: 0, one overlap, then two
            // overlaps.
            layoutParams.leftMargin = i * ThemeTokens.AVATAR_OVERLAP;
            container.addView(this.avatars[i], layoutParams);
            // Slots stay GONE until setVisitors loads an image into them.
            this.avatars[i].setVisibility(View.GONE);
        }
    }

    private void initCountView() {
        this.countView = new TextView(getContext());
        this.countView.setTextSize(10.0f);
        this.countView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ThemeTokens.AVATAR_OVERLAP;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        this.avatarRow.addView(this.countView, layoutParams);
    }

    private void initEyeIcon() {
        this.eyeIcon = new ImageView(getContext());
        this.eyeIcon.setImageResource(R.drawable.eye_icon_white);
        // The eye icon is a small square inset by CORNER_RADIUS on every side. It is visible from
        // construction until a non-empty setter call hides it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ThemeTokens.SIZE_SMALL, ThemeTokens.SIZE_SMALL);
        layoutParams.leftMargin = ThemeTokens.CORNER_RADIUS;
        layoutParams.rightMargin = ThemeTokens.CORNER_RADIUS;
        layoutParams.topMargin = ThemeTokens.CORNER_RADIUS;
        layoutParams.bottomMargin = ThemeTokens.CORNER_RADIUS;
        addView(this.eyeIcon, layoutParams);
    }

    private void initMoreView() {
        this.moreView = TagStyles.dividerView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ThemeTokens.DOT_SIZE, ThemeTokens.DOT_SIZE);
        layoutParams.gravity = Gravity.END;
        addView(this.moreView, layoutParams);
        // The marker starts hidden and is pinned to the end edge.
        this.moreView.setVisibility(View.GONE);
    }

    private void initViews() {
        int[] colors = {ThemeTokens.VISITOR_BADGE_COLOR, ThemeTokens.VISITOR_BADGE_COLOR};
        setBackground(TagStyles.leftRightGradient(colors, ThemeTokens.SPACING_COMPACT));
        initAvatarRow();
        initAvatars();
        initCountView();
        initMoreView();
        initEyeIcon();
        // The marker's visibility is read before setMoreVisible(false) hides it; swapping these
        // two lines would always pass false.
        setOnClickListener(v -> {
            ActivityNavigator.openRecentVisitor(getContext(), moreView.getVisibility() == View.VISIBLE);
            setMoreVisible(false);
        });
    }

    /**
     * The empty state shared by both public setters: the eye icon only.
     */
    private void setVisitors() {
        this.eyeIcon.setVisibility(View.VISIBLE);
        this.avatarRow.setVisibility(View.GONE);
        this.moreView.setVisibility(View.GONE);
    }

    /**
     * A zero or negative count shows the empty state. Counts up to 99 are shown as they are, and
     * larger ones are capped as text: 42 shows 42, 150 shows 99+.
     */
    public void setCount(int count) {
        if (count <= 0) {
            setVisitors();
            return;
        }
        hideEyeIcon();
        this.avatarRow.setVisibility(View.VISIBLE);
        if (count <= 99) {
            this.countView.setText(String.valueOf(count));
        } else {
            this.countView.setText("99+");
        }
    }

    public void setMoreVisible(boolean z) {
        this.moreView.setVisibility(z ? View.VISIBLE : View.GONE);
    }

    /**
     * A null or empty list shows the empty state. Otherwise the first min(size, 3) slots are made
     * visible and loaded, so a list of five loads only avatars 0 to 2.
     */
    public void setVisitors(List<VisitorInfo> visitors) {
        if (visitors == null || visitors.isEmpty()) {
            setVisitors();
            return;
        }
        hideEyeIcon();
        this.avatarRow.setVisibility(View.VISIBLE);
        for (int i = 0; i < Math.min(visitors.size(), this.avatars.length); i++) {
            this.avatars[i].setVisibility(View.VISIBLE);
            // The avatar string is handed to Glide as it is; clearOnDetach ties the request to the
            // avatar view's attachment to the window.
            Glide.with(getContext()).load(visitors.get(i).avatar).into(this.avatars[i]).clearOnDetach();
        }
    }
}
