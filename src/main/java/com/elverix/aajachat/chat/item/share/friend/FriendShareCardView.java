/*
 * Builds a contact share card entirely in code and fills it from a FriendShareBean. The
 * constructor runs initCard, which creates a padded, fixed-height container with the share
 * background. Inside the container it puts a horizontal row holding the avatar and a name/time
 * column, then a description line under that row. A tip line goes outside the container, at the
 * bottom right of the card. bind later writes into the views that were kept as fields during
 * construction, so it can be called again to refresh the same card with another bean.
 */
package com.elverix.aajachat.chat.item.share.friend;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.TimeFormatUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.aajachat.common.share.ShareChat.bean.FriendShareBean;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

/**
 * 朋友分享card，结构如下：
 * <p>
 * LinearLayout（root）
 *   container（LinearLayout）
 *     row（LinearLayout）：avatarView + (nameText / timeText)
 *     descText
 *   contact_click_tips
 */
class FriendShareCardView extends LinearLayout {

    /**
     * Square avatar, ICON_SIZE on each side, with rounded corners; bind fills it through
     * ImageLoader.loadAvatar.
     */
    private RoundedImageView avatarView;
    private LanguageTextView nameText;
    private LanguageTextView descText;
    private LanguageTextView timeText;
    /**
     * Panel with the rounded share background that holds the row and the description; the tip text
     * is a sibling placed below it, not a child of it.
     */
    private LinearLayout container;

    public FriendShareCardView(Context context) {
        super(context);
        initCard();
    }

    private void addAvatarView(LinearLayout parent) {
        avatarView = new RoundedImageView(getContext());
        avatarView.setCornerRadius(ThemeTokens.SPACING_MEDIUM_SMALL);
        parent.addView(avatarView, ThemeTokens.ICON_SIZE, ThemeTokens.ICON_SIZE);
    }

    /**
     * 容器
     */
    private void initContainer() {
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding is SPACING_MEDIUM_LARGE rather than SPACING_LARGE, so the description
        // sits closer to the bottom edge than the row does to the top.
        container.setPadding(ThemeTokens.SPACING_LARGE, ThemeTokens.SPACING_LARGE, ThemeTokens.SPACING_LARGE,
                ThemeTokens.SPACING_MEDIUM_LARGE);
        container.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_share_bg));
        // The height is fixed at CARD_HEIGHT instead of wrapping, so the row and the description
        // must fit inside it after padding; longer content is clipped rather than growing the
        // card.
        addView(container, LayoutParams.MATCH_PARENT, ThemeTokens.CARD_HEIGHT);
    }

    /**
     * 顶部图片和信息行布局
     */
    private LinearLayout createRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The row wraps its content, so its width comes from the avatar plus the name/time column
        // rather than from the container.
        container.addView(row, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        return row;
    }

    /**
     * Order matters: initContainer must run first because createRow and addDescView add to
     * container, which is null until then. The row is added before the description so it appears
     * above it, and addTipView runs last so the tip lands below the container.
     */
    private void initCard() {
        this.setOrientation(LinearLayout.VERTICAL);
        initContainer();
        LinearLayout row = createRow();
        // The avatar is added to the horizontal row before the info column, which puts it on the
        // left.
        addAvatarView(row);
        addInfoView(row);
        addDescView();
        addTipView();
    }

    private void addTipView() {
        TextView tipText = new LanguageTextView(getContext());
        tipText.setTextSize(10.0f);
        tipText.setTextColor(ThemeTokens.SECONDARY_TEXT_COLOR);
        tipText.setSingleLine();
        tipText.setEllipsize(TextUtils.TruncateAt.END);
        tipText.setText(TagStyles.getString(R.string.contact_click_tips));
        LinearLayout.LayoutParams tipLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        tipLp.topMargin = ThemeTokens.SPACING_SMALL;
        // Right gravity pushes the wrap-content tip to the end edge of the vertical card.
        tipLp.gravity = Gravity.RIGHT;
        addView(tipText, tipLp);
    }

    private void addInfoView(LinearLayout parent) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // This margin is the gap between the avatar and the name/time column; centring keeps the
        // two text lines level with the middle of the avatar.
        lp.leftMargin = ThemeTokens.SPACING_EXTRA_LARGE;
        lp.gravity = Gravity.CENTER_VERTICAL;
        parent.addView(root, lp);

        addNameView(root);
        addTimeView(root);
    }

    /**
     * The name is a single white line ending in an ellipsis, with SPACING_TINY below it separating
     * it from the time line.
     */
    private void addNameView(LinearLayout parent) {
        nameText = new LanguageTextView(getContext());
        nameText.setTextSize(16.0f);
        nameText.setTextColor(Color.WHITE);
        nameText.setSingleLine();
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams nlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        nlp.bottomMargin = ThemeTokens.SPACING_TINY;
        parent.addView(nameText, nlp);
    }

    private void addTimeView(LinearLayout parent) {
        timeText = new LanguageTextView(getContext());
        timeText.setTextSize(11.0f);
        timeText.setTextColor(Color.WHITE);
        timeText.setSingleLine();
        timeText.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        parent.addView(timeText, tlp);
    }

    private void addDescView() {
        descText = new LanguageTextView(getContext());
        descText.setTextSize(10.0f);
        descText.setTextColor(Color.WHITE);
        descText.setSingleLine();
        descText.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        dlp.topMargin = ThemeTokens.SPACING_MEDIUM_LARGE;
        container.addView(descText, dlp);
    }

    /**
     * data must be non-null because its fields are read directly. The upper time line shows the
     * join time when one exists and data.desc otherwise, while the lower description always gets
     * the fixed default string, whatever the bean holds.
     */
    public void bind(FriendShareBean data) {
        nameText.setText(data.name);
        // createTime is multiplied by 1000 before formatting, so a createTime of 5 reaches
        // formatDate as 5000; a value of zero or below takes the desc branch instead.
        if (data.createTime > 0) {
            // 存在createTime
            timeText.setText(TagStyles.getString(R.string.user_join_time) + " "
                    + TimeFormatUtils.formatDate(data.createTime * 1000));
        } else {
            timeText.setText(data.desc);
        }
        descText.setText(TagStyles.getString(R.string.contact_share_default_desc));
        ImageLoader.loadAvatar(avatarView, data.icon);
    }
}
