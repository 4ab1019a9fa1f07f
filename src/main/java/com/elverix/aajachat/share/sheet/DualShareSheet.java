/*
 * Builds a share panel in code that lists share targets in up to two horizontal rows and reports
 * taps to a ShareCallback. The constructor stores the callback, then setUp() lays out, top to
 * bottom, a title, the first row and a divider, the second row, and a cancel button. Each target
 * is an icon over a title, both sized from one width computed once in setUp(). Tapping a target
 * calls onItemSelected with its ShareItem, and the cancel button calls onCancel.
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

public class DualShareSheet extends LinearLayout {

    /**
     * Side of each square icon and width of each target title, in pixels. It is set in setUp()
     * before any row is built, so the rows depend on that order.
     */
    private int itemWidth;
    private ShareCallback listener;

    public DualShareSheet(Context c, ShareCallback listener, List<ShareItem> shareItemsLine1,
                          List<ShareItem> shareItemsLine2) {
        super(c);
        this.listener = listener;
        setUp(shareItemsLine1, shareItemsLine2);
    }

    private void setUp(List<ShareItem> shareItemsLine1, List<ShareItem> shareItemsLine2) {
        // The radii array gives 10dp to its first four entries and 0 to the last four, over a flat
        // EDEDED fill.
        setBackground(
                TagStyles.leftRightRoundGradient(
                        new int[]{ThemeTokens.colorEDEDED, ThemeTokens.colorEDEDED},
                        new float[]{ThemeTokens.dimen10dp, ThemeTokens.dimen10dp, ThemeTokens.dimen10dp,
                                ThemeTokens.dimen10dp,
                                0, 0, 0, 0}));
        setOrientation(LinearLayout.VERTICAL);

        // five share targets per row
        itemWidth =
                (ScreenUtils.getScreenWidth() - ThemeTokens.dimen60dp)
                        / 5;
        // itemWidth is ready by this point. For a 1080px screen where 60dp is 180px, it is (1080 -
        // 180) / 5 = 180px, and integer division drops any remainder.
        addTitle();
        // The divider belongs to the first row only, so it appears whenever that row has items,
        // even when the second list is null or empty.
        if (shareItemsLine1 != null && shareItemsLine1.size() > 0) {
            addTargets(shareItemsLine1);
            addDivider();
        }
        // Null and empty lists are skipped, so when both lists are empty only the title and the
        // cancel button remain.
        if (shareItemsLine2 != null && shareItemsLine2.size() > 0) {
            addTargets(shareItemsLine2);
        }
        addCancelButton();
    }

    private void addDivider() {
        View dividerV = new View(getContext());
        dividerV.setBackgroundColor(ThemeTokens.colorD9D9D9);
        LayoutParams p = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ThemeTokens.dimen0_5dp);
        p.leftMargin = ThemeTokens.dimen12dp;
        p.rightMargin = ThemeTokens.dimen12dp;
        p.topMargin = ThemeTokens.dimen12dp;
        p.bottomMargin = ThemeTokens.dimen10dp;
        addView(dividerV, p);
    }

    private void addTitle() {
        LanguageTextView titleTv = new LanguageTextView(getContext());
        titleTv.setTextColor(ThemeTokens.color25252FAlt);
        titleTv.setTextSize(12);
        titleTv.getPaint().setFakeBoldText(true);
        titleTv.setGravity(Gravity.CENTER_HORIZONTAL);
        titleTv.setText(getResources().getString(R.string.share_to));
        LayoutParams p = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        p.topMargin = ThemeTokens.dimen16dp;
        p.bottomMargin = ThemeTokens.dimen20dp;
        addView(titleTv, p);
    }

    private void addTargets(List<ShareItem> shareItems) {
        LinearLayout container = new LinearLayout(getContext());
        container.setPadding(ThemeTokens.dimen5dp, 0, ThemeTokens.dimen5dp, 0);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every item of a list goes into the same horizontal row with no wrapping; each item takes
        // itemWidth plus 10dp of side margins.
        for (ShareItem shareItem : shareItems) {
            addTargetItem(container, shareItem);
        }
    }

    private void addCancelButton() {
        TextView cancelBtn = new LanguageTextView(getContext());
        cancelBtn.setBackgroundColor(Color.WHITE);
        cancelBtn.setTextSize(16);
        cancelBtn.setTextColor(ThemeTokens.color3C3C3C);
        cancelBtn.setGravity(Gravity.CENTER);
        cancelBtn.setText(getResources().getString(R.string.cancel));
        LayoutParams p = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ThemeTokens.dimen50dp);
        p.topMargin = ThemeTokens.dimen20dp;
        addView(cancelBtn, p);
        cancelBtn.setOnClickListener(v -> listener.onCancel());
    }

    private void addTargetItem(LinearLayout container, final ShareItem shareItem) {
        LinearLayout targetContainer = new LinearLayout(getContext());
        targetContainer.setOrientation(LinearLayout.VERTICAL);
        LayoutParams p = new LayoutParams(itemWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        p.leftMargin = ThemeTokens.dimen5dp;
        p.rightMargin = ThemeTokens.dimen5dp;
        container.addView(targetContainer, p);
        RoundedImageView image = new RoundedImageView(getContext());
        // A corner radius of half the width turns the square icon into a circle.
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
        // A non-empty network icon takes priority and shows default_group_cover while it loads. A
        // nonzero iconRes is used only when icon is empty, and with neither the image stays blank.
        if (!TextUtils.isEmpty(shareItem.icon)) {
            Glide.with(image.getContext())
                    .load(UrlModelFactory.toModel(shareItem.icon))
                    .placeholder(R.drawable.default_group_cover)
                    .into(image);
        } else if (shareItem.iconRes != 0) {
            image.setImageResource(shareItem.iconRes);
        }
        titleTv.setText(shareItem.title);
        // The whole target column, icon and title together, is the click target.
        targetContainer.setOnClickListener(v -> listener.onItemSelected(shareItem));
    }
}
