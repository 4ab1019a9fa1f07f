/*
 * Builds the upgrade prompt in code. A FrameLayout holds a header image, a close icon, and a white
 * card below them with a title, download size, description, upgrade button and remind-later link.
 * The constructor runs buildViews once, so all children exist from construction and their texts
 * are never refreshed later. Each click is forwarded to the caller's UpgradeDialogListener, which
 * owns dismissal and any follow-up such as downloading or saving a remind time. The bean is only
 * read: its size and description fill the texts, and the whole bean is handed back on upgrade.
 */
package com.elverix.aajachat.common.upgrade;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.AppTitleButton;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

class UpgradeDialogView extends FrameLayout {
  /**
   * Carries the three user actions. Implementations decide whether to dismiss the hosting dialog
   * and what to do next.
   */
  interface UpgradeDialogListener {
    void onRemindLater();

    void onUpgrade(UpgradeBean upgradeBean);

    void onClose();
  }

  UpgradeDialogView(Context ctx, UpgradeBean upgradeBean, UpgradeDialogListener listener) {
    super(ctx);
    buildViews(upgradeBean, listener);
  }

  /**
   * This is added first, so it sits under the later children. Its height equals the card's top
   * margin, so the card begins where the image ends.
   */
  private void addBackgroundImage() {
    ImageView backgroundImage = new ImageView(getContext());
    backgroundImage.setImageResource(R.drawable.upgrade_dialog_bg);
    backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
    LayoutParams params =
        new LayoutParams(
            LayoutParams.MATCH_PARENT, ThemeTokens.dialogHeaderHeight);
    addView(backgroundImage, params);
  }

  /**
   * In a FrameLayout, later children draw over earlier ones, which keeps the close icon above the
   * header image.
   */
  private void buildViews(UpgradeBean upgradeBean, UpgradeDialogListener listener) {
    addBackgroundImage();
    addCloseButton(listener);
    addContent(upgradeBean, listener);
  }

  private LinearLayout createContentLayout() {
    LinearLayout contentLayout = new LinearLayout(getContext());
    contentLayout.setOrientation(LinearLayout.VERTICAL);
    // Both gradient stops are white, so the card background shows as solid white.
    contentLayout.setBackground(
        TagStyles.leftRightRoundGradient(
            new int[] {Color.WHITE, Color.WHITE},
            new float[] {
              0, 0, 0, 0, ThemeTokens.dimen16dp, ThemeTokens.dimen16dp, ThemeTokens.dimen16dp,
              ThemeTokens.dimen16dp
            }));
    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // Pushes the card below the header image, which has the same height.
    layoutParams.topMargin = ThemeTokens.dialogHeaderHeight;
    addView(contentLayout, layoutParams);
    return contentLayout;
  }

  private void addCloseButton(UpgradeDialogListener listener) {
    TextView closeButton = new TextView(getContext());
    closeButton.setTypeface(TagStyles.getIconTypeface());
    // The glyph only appears as an icon because of the icon typeface set on the line above.
    closeButton.setText("\ue622");
    closeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
    closeButton.setTextColor(Color.WHITE);
    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(
            ThemeTokens.dimen24dp, ThemeTokens.dimen24dp);
    params.gravity = Gravity.END;
    params.topMargin = ThemeTokens.dimen48dp;
    params.rightMargin = ThemeTokens.dimen12dp;
    addView(closeButton, params);
    // Only reports the click; the listener is responsible for dismissing.
    closeButton.setOnClickListener((view) -> listener.onClose());
  }

  /**
   * The card is vertical, so items stack in call order.
   */
  private void addContent(UpgradeBean upgradeBean, UpgradeDialogListener listener) {
    LinearLayout contentLayout = createContentLayout();
    addTitle(contentLayout);
    addSizeText(contentLayout, upgradeBean.mPackageSize);
    addDescription(contentLayout, upgradeBean.mDesc);
    addUpgradeButton(contentLayout, upgradeBean, listener);
    addRemindLaterButton(contentLayout, listener);
  }

  private void addTitle(LinearLayout contentLayout) {
    LanguageTextView titleTextView = new LanguageTextView(getContext());
    titleTextView.setTextById(R.string.upgrade_dialog_title);
    titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
    titleTextView.setTextColor(ThemeTokens.color22222F);
    titleTextView.setGravity(Gravity.CENTER);
    titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    layoutParams.topMargin = ThemeTokens.dimen24dp;
    contentLayout.addView(titleTextView, layoutParams);
  }

  private void addSizeText(LinearLayout contentLayout, double packageSize) {
    LanguageTextView sizeTextView = new LanguageTextView(getContext());
    // The download_size string is a format pattern that gets the double size as its only argument.
    // Its placeholder must accept a double, because %d would throw
    // IllegalFormatConversionException.
    sizeTextView.setTextWithString(
        String.format(getResources().getString(R.string.download_size), packageSize));
    sizeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
    sizeTextView.setTextColor(ThemeTokens.color999999);
    sizeTextView.setGravity(Gravity.CENTER);
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    layoutParams.topMargin = ThemeTokens.dimen10dp;
    contentLayout.addView(sizeTextView, layoutParams);
  }

  private void addDescription(LinearLayout contentLayout, String desc) {
    LanguageTextView descTextView = new LanguageTextView(getContext());
    descTextView.setTextWithString(desc);
    descTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
    descTextView.setTextColor(ThemeTokens.color22222F);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // The chained assignment gives equal 20dp insets on both sides.
    layoutParams.leftMargin = layoutParams.rightMargin = ThemeTokens.dimen20dp;
    layoutParams.topMargin = ThemeTokens.dimen18dp;
    contentLayout.addView(descTextView, layoutParams);
  }

  /**
   * Creates a full-width button 48dp tall with 20dp on all four sides. A click returns the bean
   * the view was built with, so the listener gets its app link and version.
   */
  private void addUpgradeButton(
      LinearLayout contentLayout, UpgradeBean upgradeBean, UpgradeDialogListener listener) {
    AppTitleButton upgradeButton = new AppTitleButton(getContext());
    upgradeButton.setTextRes(R.string.upgrade);
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen48dp);
    layoutParams.rightMargin =
        layoutParams.leftMargin =
            layoutParams.bottomMargin =
                layoutParams.topMargin = ThemeTokens.dimen20dp;
    contentLayout.addView(upgradeButton, layoutParams);
    upgradeButton.setOnClickListener((view) -> listener.onUpgrade(upgradeBean));
  }

  private void addRemindLaterButton(LinearLayout contentLayout, UpgradeDialogListener listener) {
    LanguageTextView remindMeLaterTextView = new LanguageTextView(getContext());
    remindMeLaterTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
    // setFlags replaces the paint's whole flag set with the underline flag alone, rather than
    // adding it to the existing flags.
    remindMeLaterTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    remindMeLaterTextView.setTextColor(ThemeTokens.color979797);
    remindMeLaterTextView.setTextWithString(getResources().getString(R.string.remind_me_later));
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // The link wraps its text and is centred inside the vertical card. It is the last child, so
    // its bottom margin spaces it from the card's bottom edge.
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    layoutParams.bottomMargin = ThemeTokens.dimen20dp;
    contentLayout.addView(remindMeLaterTextView, layoutParams);
    remindMeLaterTextView.setOnClickListener(
        (view) -> {
          // Unlike the other two handlers, this one tolerates a null listener and does nothing in
          // that case.
          if (listener != null) {
            listener.onRemindLater();
          }
        });
  }
}
