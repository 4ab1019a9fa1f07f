/*
 * Builds one row of the related-group list in code: a round avatar at the left, the group name and
 * member count beside it, and a fixed-size join label at the right, all placed inside a
 * FrameLayout by gravity and margins alone. The child views are created once in the constructor,
 * so bind can run any time after construction and again to rebind.
 */
package com.elverix.aajachat.business.resourcedetail.group;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

import app.util.DrawableUtils;

public class GroupItemView extends FrameLayout {
    private RoundedImageView avatarView;
    private TextView countText;
    private TextView nameText;

    public GroupItemView(Context context) {
        super(context);
        initViews();
    }

    private void initAvatar() {
        avatarView = new RoundedImageView(getContext());
        // Oval clipping with a default image, so the slot shows a placeholder circle before bind
        // loads a cover.
        avatarView.setOval(true);
        avatarView.setImageResource(R.drawable.default_avatar);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ThemeTokens.GROUP_AVATAR_SIZE,
                ThemeTokens.GROUP_AVATAR_SIZE);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = ThemeTokens.PAGE_HORIZONTAL_MARGIN;
        addView(avatarView, params);
    }

    private void initJoinButton() {
        LanguageTextView tv = TextViewFactory.createTextView(getContext(), Color.WHITE, 14);
        // The label's background is a rounded rectangle in the accent colour, with the small
        // spacing token as its corner radius.
        tv.setBackground(DrawableUtils.createRoundRectDrawable(ThemeTokens.SMALL_SPACING, ThemeTokens.ACCENT_COLOR));
        tv.setTextById(R.string.join);
        tv.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ThemeTokens.LARGE_ITEM_SIZE,
                ThemeTokens.BUTTON_HEIGHT);
        // Right-aligned and vertically centred, with the same page margin the avatar uses on the
        // left.
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        params.rightMargin = ThemeTokens.PAGE_HORIZONTAL_MARGIN;
        addView(tv, params);
    }

    private void initNameText() {
        nameText = TextViewFactory.createTextView(getContext(), ThemeTokens.PRIMARY_TEXT_COLOR, 14);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Name and count have no gravity, so they sit from the top-left corner and are placed only
        // by their margins, not relative to the avatar.
        params.rightMargin = params.leftMargin = ThemeTokens.GROUP_NAME_MARGIN;
        params.topMargin = ThemeTokens.GROUP_NAME_TOP_MARGIN;
        addView(nameText, params);
    }

    private void initCountText() {
        countText = TagStyles.peopleTagGrey(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = ThemeTokens.GROUP_COUNT_LEFT_MARGIN;
        params.topMargin = ThemeTokens.GROUP_COUNT_TOP_MARGIN;
        addView(countText, params);
    }

    /**
     * Order sets draw order in a FrameLayout: later children paint over earlier ones where they
     * overlap.
     */
    private void initViews() {
        initAvatar();
        initNameText();
        initCountText();
        initJoinButton();
    }

    void bind(GroupBean bean) {
        nameText.setText(bean.mGroupName);
        // Converted to a String so setText never treats the number as a string resource id.
        countText.setText(String.valueOf(bean.mPeople));
        // Uses the group-cover drawable as the placeholder, not the default avatar set in
        // initAvatar.
        ImageLoader.loadWithPlaceholder(avatarView, bean.mGroupCover, R.drawable.default_group_cover);
    }
}
