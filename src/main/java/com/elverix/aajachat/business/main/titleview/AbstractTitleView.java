/*
 * Base for section headers, with a single-line bold title at the top left and a "more" tag at the
 * top right. The tag starts hidden, and each subclass decides in setTitle whether to show it. Both
 * views are built in the constructor, so they already exist when a subclass's setTitle runs.
 */
package com.elverix.aajachat.business.main.titleview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

/**
 * @Desc：标题View基类
 */
public abstract class AbstractTitleView extends FrameLayout {

    /**
     * Protected so subclasses can set the text in setTitle.
     */
    protected LanguageTextView titleText;
    /**
     * Hidden at construction; only subclasses change its visibility.
     */
    protected TextView actionView;

    /**
     * 构造
     *
     * @param context 上下文
     */
    public AbstractTitleView(Context context) {
        super(context);
        initViews();
    }

    /**
     * The size is given in scaled pixels by default, since no unit is passed.
     */
    private void createTitleText() {
        titleText = new LanguageTextView(getContext());
        titleText.setTextSize(16.0F);
        titleText.setTextColor(Color.BLACK);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setSingleLine();
        final LayoutParams textParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        textParams.topMargin = textParams.leftMargin =
                ThemeTokens.dimen16dp;
        textParams.bottomMargin = ThemeTokens.dimen10dp;
        addView(titleText, textParams);
    }

    /**
     * END gravity pins the tag to the right edge, with its own margins, independent of the title.
     */
    private void createActionView() {
        actionView = TagStyles.moreTag(getContext());
        final LayoutParams actionParams = new LayoutParams(
                ThemeTokens.dimen48dp,
                ThemeTokens.dimen16dp);
        actionParams.gravity = Gravity.END;
        actionParams.topMargin = ThemeTokens.dimen20dp;
        actionParams.bottomMargin = ThemeTokens.dimen10dp;
        actionParams.rightMargin = ThemeTokens.dimen16dp;
        addView(actionView, actionParams);
        // GONE rather than INVISIBLE, so the hidden tag takes no room in the layout.
        actionView.setVisibility(GONE);
    }

    private void initViews() {
        createTitleText();
        createActionView();
    }

    /**
     * 设置Title
     *
     * @param title 标题内容
     */
    public abstract void setTitle(String title);
}
