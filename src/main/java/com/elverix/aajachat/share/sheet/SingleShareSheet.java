/*
 * Builds a share panel in code with a caller-supplied header view above one horizontal row of
 * share targets, reporting taps to a ShareCallback. The constructor stores the callback, and
 * setUp() computes the shared item width. It then adds, top to bottom, the header, the title, the
 * row and a cancel button. Tapping a target calls onItemSelected with its ShareItem, and the
 * cancel button calls onCancel.
 */
package com.elverix.aajachat.share.sheet;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.share.ShareCallback;
import com.elverix.aajachat.share.ShareItem;
import com.elverix.aajachat.common.ui.TagStyles;
import app.util.ScreenUtils;
import app.network.url.UrlModelFactory;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

import java.util.List;

public class SingleShareSheet extends LinearLayout {

    /**
     * Pixel width of each icon and title, computed in setUp() before the row is built.
     */
    private int itemWidth;
    private ShareCallback listener;

    public SingleShareSheet(Context c, ShareCallback listener, View header, List<ShareItem> shareItems) {
        super(c);
        this.listener = listener;
        setUp(header, shareItems);
    }

    private void setUp(View header, List<ShareItem> shareItems) {
        setBackground(
                TagStyles.leftRightRoundGradient(
                        new int[]{ThemeTokens.colorEDEDED, ThemeTokens.colorEDEDED},
                        new float[]{ThemeTokens.dimen10dp, ThemeTokens.dimen10dp, ThemeTokens.dimen10dp, ThemeTokens.dimen10dp,
                                0, 0, 0, 0}));
        setOrientation(LinearLayout.VERTICAL);
        // five share targets per row
        itemWidth =
                (ScreenUtils.getScreenWidth() - ThemeTokens.shareRowSpacing)
                        / 5;
        // itemWidth subtracts ThemeTokens.shareRowSpacing from the screen width before dividing by
        // five. With a 1080px screen and a spacing of 180px, each item is (1080 - 180) / 5 =
        // 180px.
        addHeader(header);
        addTitle();
        addTargets(shareItems);
        addCancelButton();
    }

    /**
     * The header is added as given, at full width with a 25dp top margin, and it is the first
     * child, so it sits at the top of the panel.
     */
    private void addHeader(View header) {
        LayoutParams p = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        p.topMargin = ThemeTokens.dimen25dp;
        addView(header, p);
    }

    private void addTitle() {
        LanguageTextView tv = new LanguageTextView(getContext());
        tv.setTextColor(ThemeTokens.color25252FAlt);
        tv.setTextSize(12);
        tv.getPaint().setFakeBoldText(true);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setText(getResources().getString(R.string.share_to));
        LayoutParams p = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        p.topMargin = ThemeTokens.dimen20dp;
        p.bottomMargin = ThemeTokens.dimen20dp;
        addView(tv, p);
    }

    private void addTargets(List<ShareItem> shareItems) {
        // With no items the row is omitted, but setUp() still goes on to add the cancel button
        // after the title.
        if (null == shareItems || shareItems.isEmpty()) return;
        LinearLayout container = new LinearLayout(getContext());
        container.setPadding(ThemeTokens.dimen5dp, 0, ThemeTokens.dimen5dp, 0);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // All items share one horizontal row with no wrapping.
        for (ShareItem shareItem : shareItems) {
            addTargetItem(container, shareItem);
        }
    }

    private void addCancelButton() {
        TextView tv = new LanguageTextView(getContext());
        tv.setBackgroundColor(Color.WHITE);
        tv.setTextSize(16);
        tv.setTextColor(ThemeTokens.color3C3C3C);
        tv.setGravity(Gravity.CENTER);
        tv.setText(getResources().getString(R.string.cancel));
        LayoutParams p = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ThemeTokens.dimen50dp);
        p.topMargin = ThemeTokens.dimen20dp;
        addView(tv, p);
        tv.setOnClickListener(v -> listener.onCancel());
    }

    private void addTargetItem(LinearLayout container, final ShareItem shareItem) {
        LinearLayout targetContainer = new LinearLayout(getContext());
        targetContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams p = new LayoutParams(itemWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Targets here use 11dp side margins, so each one takes itemWidth plus 22dp of the row.
        p.leftMargin = ThemeTokens.dimen11dp;
        p.rightMargin = ThemeTokens.dimen11dp;
        container.addView(targetContainer, p);
        RoundedImageView image = new RoundedImageView(getContext());
        // A corner radius of half the width makes the square icon a circle.
        image.setCornerRadius(itemWidth / 2);
        targetContainer.addView(image, itemWidth, itemWidth);
        TextView titleTv = new LanguageTextView(getContext());
        titleTv.setTextSize(10);
        titleTv.setTextColor(ThemeTokens.color25252FAlt);
        titleTv.setMaxLines(2);
        titleTv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        p = new LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.topMargin = ThemeTokens.dimen5dp;
        p.bottomMargin = ThemeTokens.dimen10dp;
        targetContainer.addView(titleTv, p);
        // A non-empty network icon wins and shows default_group_cover while loading. A nonzero
        // iconRes is used only when icon is empty, and with neither the image stays blank.
        if (!TextUtils.isEmpty(shareItem.icon)) {
            Glide.with(image.getContext())
                    .load(UrlModelFactory.toModel(shareItem.icon))
                    .placeholder(R.drawable.default_group_cover)
                    .into(image);
        } else if (shareItem.iconRes != 0) {
            image.setImageResource(shareItem.iconRes);
        }

        titleTv.setText(shareItem.title);
        // The whole target column is clickable and passes its own ShareItem to the callback.
        targetContainer.setOnClickListener(v -> listener.onItemSelected(shareItem));
    }
}
