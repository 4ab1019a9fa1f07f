/*
 * Builds the dialog's view tree in code: a white vertical card holding a top spacer, title, hint,
 * a hidden custom-view slot, a divider line and a button row with a left button, a thin divider
 * and a right button. The view sets only default sizes, colors and typefaces. DialogBinder later
 * sets visibility, text, colors and listeners through the getters, and setCustomView fills the
 * slot.
 */
package com.elverix.aajachat.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

/**
 * 对话框视图组件
 * <p>
 * 纯展示层，仅负责UI创建和状态显示，不包含点击事件逻辑
 * </p>
 */
public class DialogView extends FrameLayout {
    /**
     * Parent of every child below, so initContainer must run before any other init method.
     */
    private LinearLayout container;

    private LanguageTextView titleView;

    private LanguageTextView hintView;

    private FrameLayout customViewContainer;

    private View buttonDividerView;
    private LanguageTextView leftButtonView;
    private LanguageTextView rightButtonView;

    private void initContainer() {
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        // Both gradient stops are the same opaque white, so the fill is uniform.
        final GradientDrawable background = TagStyles.leftRightGradient(new int[]{0xFFFFFFFF, 0xFFFFFFFF}, ThemeTokens.dimen4dp);
        container.setBackground(background);
        final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(container, params);
    }

    private void initCustomViewContainer() {
        customViewContainer = new FrameLayout(getContext());
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.addView(customViewContainer, params);
        customViewContainer.setVisibility(View.GONE);
    }

    private void initHint() {
        hintView = new LanguageTextView(getContext());
        hintView.setTextSize(16.0f);
        hintView.setTextColor(ThemeTokens.color2C2C2C);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin = ThemeTokens.dimen24dp;
        // The 12dp top spacer counts toward this gap. When the title is hidden, the hint starts 12
        // + 13 = 25dp below the card's top edge.
        params.topMargin = ThemeTokens.dimen25dp - ThemeTokens.dimen12dp;

        // 将提示文本添加到容器
        container.addView(hintView, params);
    }

    private void initDivider() {
        // 创建分隔线并设置样式
        final View divider = new View(getContext());
        divider.setBackgroundColor(ThemeTokens.colorE8E8E8);

        // 配置分隔线布局参数
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ThemeTokens.dimen0_5dp);
        // Separates the content above from the button row with 20dp of space.
        params.topMargin = ThemeTokens.dimen20dp;

        // 将分隔线添加到容器
        container.addView(divider, params);
    }

    private void initTitle() {
        titleView = new LanguageTextView(getContext());
        titleView.setTextSize(20.0f);
        titleView.setTextColor(ThemeTokens.color2C2C2C);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin = ThemeTokens.dimen24dp;
        // The 12dp spacer plus this margin puts the title 12 + 20 = 32dp below the card's top.
        params.topMargin = ThemeTokens.dimen32dp - ThemeTokens.dimen12dp;
        container.addView(titleView, params);
    }

    private void initTopSpacer() {
        final View topSpacer = new View(getContext());
        // Always present, so every gap below is measured from a 12dp base.
        container.addView(topSpacer, LinearLayout.LayoutParams.MATCH_PARENT, ThemeTokens.dimen12dp);
    }

    private void initViews() {
        // The order of these calls sets the vertical order in the card, so reordering them moves
        // sections.
        initContainer();
        initTopSpacer();
        initTitle();
        initHint();
        initCustomViewContainer();
        initDivider();
        final LinearLayout buttonRow = addButtonRow();
        // Each button gets width 0 and weight 1, so the two split the width left after the 0.5dp
        // divider. When DialogBinder hides the right button and the divider, the left button takes
        // the whole row.
        initLeftButton(buttonRow);
        initDividerView(buttonRow);
        initRightButton(buttonRow);

    }

    /**
     * Adds the view without removing earlier ones, so repeated calls stack views in the slot. The
     * view must not already have a parent.
     */
    public void setCustomView(View customView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        customViewContainer.addView(customView, params);
        customViewContainer.setVisibility(VISIBLE);
    }

    public View getButtonDivider() {
        return buttonDividerView;
    }

    public LanguageTextView getHint() {
        return hintView;
    }

    public LanguageTextView getLeftButton() {
        return leftButtonView;
    }

    public LanguageTextView getRightButton() {
        return rightButtonView;
    }

    public LanguageTextView getTitle() {
        return titleView;
    }

    public DialogView(Context context) {
        super(context);
        // All children are created here, so every getter returns a non-null view from construction
        // on.
        initViews();
    }

    private LinearLayout addButtonRow() {
        final LinearLayout buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        // The row has a fixed dimen36dp height with a dimen4dp gap below it, so button text does
        // not change the row height.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ThemeTokens.dimen36dp);
        params.bottomMargin = ThemeTokens.dimen4dp;
        container.addView(buttonRow, params);
        return buttonRow;
    }

    private void initRightButton(final LinearLayout buttonRow) {
        rightButtonView = new LanguageTextView(getContext());
        rightButtonView.setTextSize(16.0f);
        // This default color stays unless the config supplies a nonzero right button color.
        rightButtonView.setTextColor(ThemeTokens.color0F95FA);
        rightButtonView.setTypeface(Typeface.DEFAULT_BOLD);
        rightButtonView.setGravity(Gravity.CENTER);

        final LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        rightParams.weight = 1.0f;
        buttonRow.addView(rightButtonView, rightParams);
    }

    private void initLeftButton(final LinearLayout buttonRow) {
        leftButtonView = new LanguageTextView(getContext());
        leftButtonView.setTextSize(16.0f);
        leftButtonView.setTextColor(ThemeTokens.color2C2C2C);
        leftButtonView.setTypeface(Typeface.DEFAULT_BOLD);
        leftButtonView.setGravity(Gravity.CENTER);

        final LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        leftParams.weight = 1.0f;
        buttonRow.addView(leftButtonView, leftParams);
    }

    private void initDividerView(final LinearLayout buttonRow) {
        buttonDividerView = new View(getContext());
        buttonDividerView.setBackgroundColor(ThemeTokens.colorE8E8E8);
        // A 0.5dp line spanning the full row height. DialogBinder ties its visibility to the right
        // button's.
        buttonRow.addView(buttonDividerView, ThemeTokens.dimen0_5dp, LinearLayout.LayoutParams.MATCH_PARENT);
    }
}
