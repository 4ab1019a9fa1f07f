/*
 * Lays out a fixed tutorial as one vertical column: a title and an image for step one, then a
 * title, a description and an image for step two. Every child is added once in the constructor,
 * and the call order in buildContent is the on-screen order, since a vertical LinearLayout stacks
 * children in the order they are added.
 */
package com.elverix.aajachat.business.lockapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class LessonStepsView extends LinearLayout {

    public LessonStepsView(Context context) {
        super(context);
        buildContent();
    }

    private void addStepOneTitle() {
        LanguageTextView hint1Title = new LanguageTextView(getContext());
        hint1Title.setTextById(R.string.lesson_step1_hint_title);
        hint1Title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        hint1Title.setTextColor(Color.BLACK);
        hint1Title.setTypeface(Typeface.DEFAULT_BOLD);
        // With a single line, a long translated title is cut off rather than wrapping onto a
        // second line.
        hint1Title.setSingleLine();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = params.leftMargin = params.topMargin = ThemeTokens.dimen16dp;
        addView(hint1Title, params);
    }

    private void addStepOneImage() {
        ImageView hint1 = new ImageView(getContext());
        hint1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        hint1.setImageResource(R.drawable.lesson_step1);
        // Fixed 300x136dp box centred in the column; CENTER_CROP scales the image to fill it and
        // trims whatever overflows.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ThemeTokens.dimen300dp, ThemeTokens.dimen136dp);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = ThemeTokens.dimen24dp;
        addView(hint1, params);
    }

    private void addStepTwoDesc() {
        LanguageTextView hint2Desc = new LanguageTextView(getContext());
        hint2Desc.setTextById(R.string.lesson_step2_hint_desc);
        hint2Desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        hint2Desc.setTextColor(ThemeTokens.color7F000000);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.dimen8dp;
        // The 30dp left margin indents the description 14dp further than the 16dp titles.
        params.leftMargin = ThemeTokens.dimen30dp;
        params.rightMargin = ThemeTokens.dimen16dp;
        addView(hint2Desc, params);
    }

    private void addStepTwoTitle() {
        LanguageTextView hint2Title = new LanguageTextView(getContext());
        hint2Title.setTextById(R.string.lesson_step2_hint_title);
        hint2Title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        hint2Title.setTextColor(Color.BLACK);
        hint2Title.setTypeface(Typeface.DEFAULT_BOLD);
        hint2Title.setSingleLine();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 32dp separates step two from the end of step one's image.
        params.topMargin = ThemeTokens.dimen32dp;
        params.leftMargin = params.rightMargin = ThemeTokens.dimen16dp;
        addView(hint2Title, params);
    }

    private void addStepTwoImage() {
        ImageView hint2 = new ImageView(getContext());
        hint2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        hint2.setImageResource(R.drawable.lesson_step2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ThemeTokens.dimen300dp, ThemeTokens.dimen226dp);
        params.topMargin = ThemeTokens.dimen24dp;
        // The 60dp bottom margin leaves space after the last image, so the end of the scroll
        // content is not flush with the image.
        params.bottomMargin = ThemeTokens.dimen60dp;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(hint2, params);
    }

    /**
     * Fixed vertical space adds up to 16+24+136+32+8+24+226+60 = 526dp, plus the heights of the
     * two titles and the description.
     */
    private void buildContent() {
        setOrientation(LinearLayout.VERTICAL);
        addStepOneTitle();
        addStepOneImage();
        addStepTwoTitle();
        addStepTwoDesc();
        addStepTwoImage();
    }
}
