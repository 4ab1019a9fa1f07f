/*
 * Builds the join-group screen in code: a 44dp title bar over a scroll view whose single
 * FrameLayout places cards by fixed top margins. Without a group only the lesson steps appear;
 * with one, a coloured band, member card, progress card and button come first, and the steps are
 * pushed below them. setGroupInfo discards and rebuilds every child, so no other state is kept.
 */
package com.elverix.aajachat.business.lockapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.view.ViewCompat;

import com.aajachat.R;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.business.main.group.view.GroupItemView;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

import lib.base.ui.toast.ToastUtils;

public class JoinGroupView extends FrameLayout {

    public JoinGroupView(Context context) {
        super(context);
        // Starts in the no-group state, showing only the title bar and lesson steps until
        // setGroupInfo supplies a group.
        populate((GroupBean) null);
    }

    private void populate(GroupBean groupBean) {
        addTitleBar();
        FrameLayout container = createScrollContainer();
        // The order of adds matters: inside a FrameLayout later children draw over earlier ones at
        // equal elevation, so the progress card (64..160dp) covers the lower part of the member
        // card (8..104dp).
        if (groupBean != null) {
            addDivider(container);
            addMemberCard(container, groupBean);
            addProgressCard(container, groupBean);
            addSpeedUpButton(container, groupBean);
        }
        // Lesson steps are added in both cases; the flag only decides whether they sit below the
        // cards or at the top.
        addLessonSteps(container, groupBean != null);
    }

    private void addTitleBar() {
        TitleBar titleBar = new TitleBar(getContext());
        titleBar.setTitleText(R.string.join_group_upper);
        // The 44dp height matches the scroll view's top margin in createScrollContainer, so
        // changing one needs the other changed too.
        addView(titleBar, LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
    }

    private void addSpeedUpButton(FrameLayout container, GroupBean groupBean) {
        LanguageTextView textView = new LanguageTextView(getContext());
        textView.setBackground(TagStyles.leftRightGradient(new int[]{ThemeTokens.colorBlueAlias, ThemeTokens.colorBlueAlias}, ThemeTokens.dimen4dp));
        textView.setTextWithString("Speed Up");
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking only shows a toast; this view makes no request.
                ToastUtils.show(getContext(), "Trying to add you in the group");
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen64dp);
        params.leftMargin = params.rightMargin = ThemeTokens.dimen16dp;
        // 64 + 96 + 16 = 176dp: the progress card's top margin plus its height plus a 16dp gap, so
        // the button starts just below that card.
        params.topMargin = ThemeTokens.dimen64dp + ThemeTokens.dimen96dp + ThemeTokens.dimen16dp;
        container.addView(textView, params);
    }

    public void setGroupInfo(GroupBean groupBean) {
        // Clearing first is required: populate adds a new title bar and scroll view, and without
        // this each call would stack another copy on top.
        removeAllViews();
        populate(groupBean);
    }

    private void addProgressCard(FrameLayout content, GroupBean groupBean) {
        JoinProgressView progressView = new JoinProgressView(getContext(), groupBean);
        // The radius array is the reverse of the member card's: zeros first here, zeros last
        // there.
        progressView.setBackground(TagStyles.leftRightRoundGradient(new int[]{Color.WHITE, Color.WHITE}, new float[]{0, 0, 0, 0, ThemeTokens.dimen4dp, ThemeTokens.dimen4dp, ThemeTokens.dimen4dp, ThemeTokens.dimen4dp}));
        ViewCompat.setElevation(progressView, ThemeTokens.dimen3dp);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen96dp);
        params.topMargin = ThemeTokens.dimen64dp;
        params.leftMargin = params.rightMargin = ThemeTokens.dimen16dp;
        content.addView(progressView, params);
    }

    private FrameLayout createScrollContainer() {
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setBackgroundColor(Color.WHITE);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Offsets the scroll area by the title bar's 44dp height so the two don't overlap in this
        // FrameLayout.
        params.topMargin = ThemeTokens.dimen44dp;
        addView(scrollView, params);

        FrameLayout container = new FrameLayout(getContext());
        scrollView.addView(container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return container;
    }

    private void addDivider(FrameLayout container) {
        View divider = new View(getContext());
        divider.setBackground(new ColorDrawable(ThemeTokens.colorBlueAlias));
        ViewCompat.setElevation(divider, ThemeTokens.dimen3dp);
        // A 64dp coloured band at the top of the scroll content; the cards start inside it and
        // extend past its bottom edge.
        container.addView(divider, LayoutParams.MATCH_PARENT, ThemeTokens.dimen64dp);
    }

    private void addMemberCard(FrameLayout container, GroupBean groupBean) {
        GroupItemView item = new GroupItemView(getContext());
        item.setBackground(TagStyles.leftRightRoundGradient(new int[]{ThemeTokens.color08000000, ThemeTokens.color08000000}, new float[]{ThemeTokens.dimen4dp, ThemeTokens.dimen4dp, ThemeTokens.dimen4dp, ThemeTokens.dimen4dp, 0, 0, 0, 0}));
        ViewCompat.setElevation(item, ThemeTokens.dimen3dp);
        item.bind(groupBean);
        item.hideAll();
        // One LayoutParams instance serves both the white backing view and the item, so both get
        // the same 8..104dp bounds; the backing is added first so the item draws over it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen96dp);
        params.topMargin = ThemeTokens.dimen8dp;
        params.rightMargin = params.leftMargin = ThemeTokens.dimen16dp;
        View cardBackground = new View(getContext());
        cardBackground.setBackground(TagStyles.leftRightRoundGradient(new int[]{Color.WHITE, Color.WHITE}, new float[]{ThemeTokens.dimen4dp, ThemeTokens.dimen4dp, ThemeTokens.dimen4dp, ThemeTokens.dimen4dp, 0, 0, 0, 0}));
        ViewCompat.setElevation(cardBackground, ThemeTokens.dimen3dp);
        container.addView(cardBackground, params);

        container.addView(item, params);
    }

    private void addLessonSteps(FrameLayout container, boolean hasAddedElements) {
        LessonStepsView lesson = new LessonStepsView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 282dp clears the stacked cards: the button spans 176..240dp, but the value is fixed, so
        // changing any card's height or margin needs this adjusted too.
        params.topMargin = hasAddedElements ? ThemeTokens.dimen282dp : 0;
        container.addView(lesson, params);
    }

}
