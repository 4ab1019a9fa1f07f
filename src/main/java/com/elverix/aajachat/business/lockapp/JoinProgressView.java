/*
 * Draws the body of the progress card: a 64dp loading badge on the left and, to its right, a bold
 * completion percentage and a member-count hint. Both texts read the same GroupProgressCache entry
 * keyed by the group name, so the figures stay the same each time a card for that group is
 * rebuilt. The constructor builds everything at once; the group must be non-null because its name
 * is read directly.
 */
package com.elverix.aajachat.business.lockapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class JoinProgressView extends FrameLayout {

    public JoinProgressView(Context context, GroupBean groupBean) {
        super(context);
        setup(groupBean);
    }

    private void addLoadingIcon() {
        FrameLayout loading = new FrameLayout(getContext());
        loading.setBackground(getResources().getDrawable(R.drawable.join_bg));
        // The badge spans 16..80dp from the left edge; the text views start at 112dp, leaving a
        // 32dp gap.
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(ThemeTokens.dimen64dp, ThemeTokens.dimen64dp);
        loadingParams.gravity = Gravity.CENTER_VERTICAL;
        loadingParams.leftMargin = ThemeTokens.dimen16dp;
        addView(loading, loadingParams);

        // A vertical column centred in the badge holds an icon glyph above a small loading label.
        LinearLayout iconLayout = new LinearLayout(getContext());
        iconLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        loading.addView(iconLayout, layoutParams);

        TextView textView = new TextView(getContext());
        textView.setTypeface(TagStyles.getIconTypeface());
        // Shown with the typeface from TagStyles.getIconTypeface, so it renders as an icon rather
        // than as a letter.
        textView.setText("\ue630");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(ThemeTokens.colorBlueAlias);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        iconLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LanguageTextView description = new LanguageTextView(getContext());
        description.setTextById(R.string.loading);
        description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        description.setTextColor(ThemeTokens.colorBlueAlias);
        description.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        descParams.topMargin = ThemeTokens.dimen4dp;
        iconLayout.addView(description, descParams);
    }

    private void addProgressText(GroupBean groupBean) {
        LanguageTextView textView = new LanguageTextView(getContext());
        // Reads the cached entry; the first time this name is seen the cache creates it, and a
        // percent of 42 gives the text "42% Complete".
        GroupProgress group = GroupProgressCache.getProgress(groupBean.mGroupName);
        textView.setTextWithString(group.percent + "% Complete");
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = ThemeTokens.dimen112dp;
        params.topMargin = ThemeTokens.dimen24dp;
        addView(textView, params);
    }

    /**
     * The badge is added before the texts, and the texts sit to its right, so they don't share
     * horizontal space.
     */
    private void setup(GroupBean groupBean) {
        addLoadingIcon();
        addProgressText(groupBean);
        addMemberHint(groupBean);
    }

    private void addMemberHint(GroupBean groupBean) {
        LanguageTextView textView = new LanguageTextView(getContext());
        GroupProgress group = GroupProgressCache.getProgress(groupBean.mGroupName);
        // The string resource is used as a format pattern with the member count as its one
        // argument, so it needs a placeholder that accepts an int; with memberCount 37 that
        // placeholder becomes 37.
        textView.setTextWithString(String.format(getResources().getString(R.string.group_full_join_hint), group.memberCount));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setTextColor(ThemeTokens.color4c000000);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = ThemeTokens.dimen112dp;
        // The right margin keeps a wrapped hint 8dp clear of the card's edge.
        params.rightMargin = ThemeTokens.dimen8dp;
        params.topMargin = ThemeTokens.memberHintTopMargin;
        addView(textView, params);
    }
}
