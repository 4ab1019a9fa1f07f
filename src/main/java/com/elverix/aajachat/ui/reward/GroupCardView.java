/*
 * Shows one group as a card row: a circular cover image at the left, the group name in bold beside
 * it and a fixed subtitle under the name. The constructor binds everything at once from the
 * GroupBean. createCardLayout adds an inner FrameLayout to this view and returns it, and the other
 * helpers place their children inside that inner layout. The view has no method to rebind it, so a
 * different group needs a new instance.
 */
package com.elverix.aajachat.ui.reward;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;
import app.network.url.UrlModelFactory;

public class GroupCardView extends FrameLayout {


    public GroupCardView(Context context, GroupBean groupBean) {
        super(context);
        bindGroup(groupBean);
    }

    /**
     * The card layout must be created first, because each later helper adds its child into it.
     */
    private void bindGroup(GroupBean groupBean) {

        // 背景
        FrameLayout cardLayout = createCardLayout();

        // 封面
        addCoverImage(cardLayout, groupBean);

        // 名字
        addNameLabel(cardLayout, groupBean);

        // 副标题
        addSubtitle(cardLayout);
    }

    /**
     * 名字
     */
    private void addNameLabel(FrameLayout cardLayout, GroupBean groupBean) {
        LanguageTextView name = new LanguageTextView(getContext());
        name.setTextWithString(groupBean.mGroupName);
        name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        name.setTextColor(ThemeTokens.color7F000000);
        name.setTypeface(Typeface.DEFAULT_BOLD);
        // One line ending in an ellipsis, with the 8dp right margin keeping a long name off the
        // card's edge.
        name.setSingleLine();
        name.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams nameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // 56dp = 8dp cover margin + 40dp cover + 8dp gap, so the name and subtitle start just
        // right of the image.
        nameParams.leftMargin = ThemeTokens.dimen56dp;
        nameParams.topMargin = nameParams.rightMargin = ThemeTokens.dimen8dp;
        cardLayout.addView(name, nameParams);
    }


    private FrameLayout createCardLayout() {
        FrameLayout cardLayout = new FrameLayout(getContext());
        // Passing the same colour at both ends makes the gradient a flat translucent fill.
        int color = ThemeTokens.color0d000000;
        cardLayout.setBackground(TagStyles.leftRightGradient(new int[]{color, color}, ThemeTokens.dimen2dp));
        FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ThemeTokens.dimen56dp
        );
        // The card is 56dp tall, so the vertically centred 40dp cover has 8dp above and below it.
        bgParams.leftMargin = bgParams.rightMargin = ThemeTokens.dimen24dp;
        bgParams.topMargin = bgParams.bottomMargin = ThemeTokens.dimen16dp;
        addView(cardLayout, bgParams);
        return cardLayout;
    }


    /**
     * 群封面
     */
    private void addCoverImage(FrameLayout cardLayout, GroupBean groupBean) {
        RoundedImageView cover = new RoundedImageView(getContext());
        // The placeholder shows until the load finishes. clearOnDetach makes Glide clear the
        // request when the view leaves the window and restart it when the view is attached again.
        cover.setOval(true); // 圆形
        ((RequestBuilder) Glide.with(getContext())
                .load(UrlModelFactory.toModel(groupBean.mGroupCover))
                .placeholder(R.drawable.default_group_cover))
                .into(cover).clearOnDetach();
        FrameLayout.LayoutParams avatarParams = new FrameLayout.LayoutParams(
                ThemeTokens.dimen40dp,
                ThemeTokens.dimen40dp
        );
        avatarParams.gravity = Gravity.CENTER_VERTICAL;
        avatarParams.leftMargin = ThemeTokens.dimen8dp;
        cardLayout.addView(cover, avatarParams);
    }

    /**
     * 副标题
     */
    private void addSubtitle(FrameLayout cardLayout) {
        LanguageTextView subtitle = new LanguageTextView(getContext());
        // Literal text rather than a string resource, so it is the same for every group and every
        // language.
        subtitle.setTextWithString("100% Working");
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        subtitle.setTextColor(ThemeTokens.colorBlueAlias);
        subtitle.setSingleLine();
        FrameLayout.LayoutParams subParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        subParams.leftMargin = ThemeTokens.dimen56dp;
        // The subtitle sits 30dp down, under the name, which starts 8dp from the card's top.
        subParams.topMargin = ThemeTokens.dimen30dp;
        cardLayout.addView(subtitle, subParams);
    }
}
