/*
 * Builds the daily reward dialog body in code: a 280dp white card centered in this frame, holding
 * a header image, a hint line, a confirm button and an underlined "not show again" link, stacked
 * top to bottom. The constructor runs buildContent, which first creates the card and then appends
 * each child to it. The on-screen order of the rows follows the order of those calls. The button
 * and the link are kept in fields, so callers can attach click handlers through the two setters
 * once the view has been constructed.
 */
package com.elverix.aajachat.common.user.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.ViewUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.IconTextButton;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

/**
 * Daily reward dialog content: header image, hint text, confirm button
 * and a "don't show again" link.
 */
public class RewardDialogView extends FrameLayout {

    /**
     * Assigned during construction by addConfirmButton, so setButtonListener can be called on any
     * constructed instance.
     */
    private IconTextButton confirmButton;
    /**
     * Assigned during construction by addNotShowAgainView, so setNotShowListener can be called on
     * any constructed instance.
     */
    private LanguageTextView notShowAgainView;

    public RewardDialogView(Context context) {
        super(context);
        buildContent();
    }

    /**
     * Creates the vertical card, adds it to this frame at 280dp wide and content height, centered
     * by gravity, and returns it so the add methods can fill it. It must run before any of them,
     * since each one appends to the container it returns.
     */
    private LinearLayout createContainer() {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);

        // The two stops are the same white, so the fill is flat white; the gradient helper is used
        // here for its dimen6dp rounded corners.
        Drawable background = TagStyles.leftRightGradient(
                new int[]{Color.WHITE, Color.WHITE},
                ThemeTokens.dimen6dp
        );
        container.setBackground(background);

        LayoutParams params = new LayoutParams(ThemeTokens.dimen280dp, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(container, params);

        return container;
    }

    /**
     * In a vertical LinearLayout the call order is the row order, so swapping two add calls swaps
     * those rows in the card.
     */
    private void buildContent() {
        LinearLayout container = createContainer();
        addImage(container);
        addHintText(container);
        addConfirmButton(container);
        addNotShowAgainView(container);
    }

    /**
     * The image is not oval, so only the per-corner radii apply: two corners are rounded by 3dp
     * and two stay square. CENTER_CROP fills the box without stretching the drawable.
     */
    private void addImage(LinearLayout container) {
        RoundedImageView imageView = new RoundedImageView(getContext());
        imageView.setOval(false);
        imageView.setCornerRadius(ThemeTokens.dimen3dp, ThemeTokens.dimen3dp, 0.0f, 0.0f);
        imageView.setImageResource(R.drawable.daily_reward);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The image spans the 280dp card at 160dp tall.
        container.addView(imageView, LayoutParams.MATCH_PARENT, ThemeTokens.dimen160dp);
    }

    /**
     * Builds the link at the bottom of the card; the 20dp margin above and 30dp below also set the
     * card's bottom spacing.
     */
    private void addNotShowAgainView(LinearLayout container) {
        this.notShowAgainView = new LanguageTextView(getContext());
        this.notShowAgainView.setTextById(R.string.not_show_again_button_text);
        this.notShowAgainView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        this.notShowAgainView.setTextColor(ThemeTokens.color1E76FA);
        // setFlags replaces all flags, which is why anti-alias is set again right after.
        this.notShowAgainView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.notShowAgainView.getPaint().setAntiAlias(true);
        this.notShowAgainView.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ThemeTokens.dimen20dp;
        layoutParams.bottomMargin = ThemeTokens.dimen30dp;

        container.addView(this.notShowAgainView, layoutParams);
        // Runs after addView, so the link already sits in the card when its touch area is widened
        // by 16dp on every side.
        ViewUtils.expandClickAreaAll(this.notShowAgainView, ThemeTokens.dimen16dp);
    }

    /**
     * Delegates to the confirm button and replaces any handler that was set before.
     */
    public void setButtonListener(View.OnClickListener listener) {
        this.confirmButton.setOnClickListener(listener);
    }

    /**
     * Delegates to the link view and replaces any handler that was set before.
     */
    public void setNotShowListener(View.OnClickListener listener) {
        this.notShowAgainView.setOnClickListener(listener);
    }

    /**
     * The hint sits 15dp below the image and is centered. The 24dp side padding inside a
     * full-width view makes long translations wrap inside the card instead of running to its
     * edges.
     */
    private void addHintText(LinearLayout container) {
        LanguageTextView hintText = new LanguageTextView(getContext());
        hintText.setTextById(R.string.daily_reward_dialog_hint);

        hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        hintText.setTextColor(ThemeTokens.color848484);
        hintText.setGravity(Gravity.CENTER_HORIZONTAL);

        int horizontalPadding = ThemeTokens.dimen24dp;
        hintText.setPadding(horizontalPadding, 0, horizontalPadding, 0);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.topMargin = ThemeTokens.dimen15dp;
        container.addView(hintText, params);
    }

    private void addConfirmButton(LinearLayout container) {
        confirmButton = new IconTextButton(
                getContext(),
                ThemeTokens.color0F95FA,
                ThemeTokens.dimen3dp,
                R.string.get_it
        );

        // Full width minus 24dp on each side: in the 280dp card the button is 232dp wide, lined up
        // with the hint's 24dp padding.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ThemeTokens.dimen44dpAlt
        );
        params.topMargin = ThemeTokens.dimen20dp;
        params.leftMargin = ThemeTokens.dimen24dp;
        params.rightMargin = ThemeTokens.dimen24dp;

        container.addView(confirmButton, params);
    }
}
