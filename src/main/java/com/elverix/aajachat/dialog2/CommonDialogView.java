/*
 * Builds a dialog body: a white, rounded, stroked card centered in a FrameLayout, with a vertical
 * stack of close button, image, hint text, yes button, no button, "do next time" button and a
 * bottom spacer. Every child is created once in the constructor and kept in a field. The getters
 * and the two listener setters are how callers such as DialogBuilder later set visibility, text
 * and click handling. The close button and the "do next time" button start as GONE. All other rows
 * start visible.
 */
package com.elverix.aajachat.dialog2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.DrawableUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class CommonDialogView extends FrameLayout {

  private ImageView image;
  private LanguageTextView hintText;
  private LanguageTextView yesButton;
  /**
   * Rounded, filled frame around yesButton. The yes click listener is attached here, so the whole
   * 40dp-high area responds, not just the text.
   */
  private FrameLayout yesButtonContainer;
  private LanguageTextView noButton;
  private LanguageTextView noShowAgainButton;
  /**
   * Full-width row that holds the 24dp close icon. It is the card's first child, so when made
   * visible it sits above the image.
   */
  private FrameLayout closeButton;
  /**
   * The card itself. Every add* method adds into it, so it must exist before any of them run.
   */
  private LinearLayout contentLayout;

  public CommonDialogView(Context context) {
    super(context);
    // Every view field is null until initViews returns, so nothing may call the getters from a
    // superclass constructor path.
    initViews();
  }

  /**
   * A 1dp invisible row whose 24dp bottom margin gives the card padding under whichever button
   * ends up last and visible. It must be added last to stay at the bottom.
   */
  private void addSpacer() {
    View spacer = new View(getContext());
    LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ThemeTokens.dimen1dp
    );
    spacerParams.bottomMargin = ThemeTokens.dimen24dp;
    contentLayout.addView(spacer, spacerParams);
  }

  private void addCloseButton() {
    ImageView closeIcon = new ImageView(getContext());
    Drawable closeDrawable = getResources().getDrawable(R.drawable.dialog_close);
    closeIcon.setImageDrawable(closeDrawable);
    // The icon is pinned to the top-end corner of the full-width frame with 16dp insets, so it
    // lines up with the card's corner.
    FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(ThemeTokens.dimen24dp, ThemeTokens.dimen24dp);
    closeParams.topMargin = ThemeTokens.dimen16dp;
    closeParams.rightMargin = ThemeTokens.dimen16dp;
    closeParams.gravity = Gravity.TOP | Gravity.END;

    closeButton = new FrameLayout(getContext());
    closeButton.addView(closeIcon, closeParams);

    LinearLayout.LayoutParams closeFrameParams = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
    );
    contentLayout.addView(closeButton, closeFrameParams);
    // GONE rather than INVISIBLE, so a hidden close row takes no vertical space and the image
    // moves up.
    closeButton.setVisibility(View.GONE);
  }

  private void createContentLayout() {
    contentLayout = new LinearLayout(getContext());
    // Passing the same color twice gives the gradient a solid white fill. The other arguments give
    // an 8dp corner radius and a 1dp stroke in ThemeTokens.color1A000000.
    GradientDrawable background = TagStyles.strokedGradient(
            new int[]{0xFFFFFFFF, 0xFFFFFFFF},
            ThemeTokens.dimen8dp,
            ThemeTokens.dimen1dp,
            ThemeTokens.color1A000000
    );
    contentLayout.setBackground(background);
    contentLayout.setOrientation(LinearLayout.VERTICAL);
    // Fixed 320dp width with CENTER gravity. Because DialogBuilder sizes this view to the full
    // screen, the card ends up centered on the screen.
    FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ThemeTokens.dimen320dp, LayoutParams.WRAP_CONTENT);
    contentParams.leftMargin = ThemeTokens.dimen40dp;
    contentParams.rightMargin = ThemeTokens.dimen40dp;
    contentParams.bottomMargin = ThemeTokens.dimen12dp;
    contentParams.gravity = Gravity.CENTER;
    addView(contentLayout, contentParams);
  }

  private void addHintText() {
    hintText = new LanguageTextView(getContext());
    // COMPLEX_UNIT_DIP makes the size ignore the user's font-scale setting, unlike sp units.
    hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
    hintText.setTextColor(ThemeTokens.color89898F);
    hintText.setGravity(Gravity.CENTER_HORIZONTAL);
    LinearLayout.LayoutParams hintLp = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
    );
    hintLp.topMargin = ThemeTokens.dimen20dp;
    hintLp.bottomMargin = ThemeTokens.dimen8dp;
    hintLp.leftMargin = ThemeTokens.dimen24dp;
    hintLp.rightMargin = ThemeTokens.dimen24dp;
    contentLayout.addView(hintText, hintLp);
  }

  private void addImage() {
    image = new ImageView(getContext());
    // FIT_CENTER scales the whole image to fit the 80dp-high, full-width box while keeping its
    // aspect ratio, so nothing is cropped.
    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
    LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            ThemeTokens.dimen80dp
    );
    imgLp.gravity = Gravity.CENTER_HORIZONTAL;
    imgLp.topMargin = ThemeTokens.dimen30dp;
    contentLayout.addView(image, imgLp);
  }

  private void addYesButton() {
    yesButtonContainer = new FrameLayout(getContext());
    GradientDrawable yesBg = DrawableUtils.roundedRectBackground(ThemeTokens.dimen4dp, ThemeTokens.colorBlueAlias);
    yesButtonContainer.setBackground(yesBg);
    // The text view wraps its content and is centered inside the container. Its own background
    // stays empty, so the container's rounded fill shows through.
    yesButton = TextViewFactory.createBoldText(getContext(), 0xFFFFFFFF, 14);
    yesButton.setGravity(Gravity.CENTER);
    FrameLayout.LayoutParams yesInnerLp = new FrameLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
    );
    yesInnerLp.gravity = Gravity.CENTER;
    yesButtonContainer.addView(yesButton, yesInnerLp);
    LinearLayout.LayoutParams yesLp = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            ThemeTokens.dimen40dp
    );
    yesLp.leftMargin = ThemeTokens.dimen24dp;
    yesLp.rightMargin = ThemeTokens.dimen24dp;
    yesLp.topMargin = ThemeTokens.dimen16dp;
    contentLayout.addView(yesButtonContainer, yesLp);
  }

  private void addNoButton() {
    noButton = TextViewFactory.createBoldText(getContext(), ThemeTokens.colorBlueAlias, 14);
    // Outlined style: a 2dp stroke in the same blue as the text, on a 4dp corner radius. Here the
    // text view itself is the button, so its own click listener is the one that counts.
    Drawable noBg = TagStyles.pressableStrokeBackground(ThemeTokens.dimen4dp, ThemeTokens.dimen2dp, ThemeTokens.colorBlueAlias);
    noButton.setBackground(noBg);
    noButton.setTextColor(ThemeTokens.colorBlueAlias);
    noButton.setGravity(Gravity.CENTER);
    LinearLayout.LayoutParams noLp = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            ThemeTokens.dimen40dp
    );
    noLp.leftMargin = ThemeTokens.dimen24dp;
    noLp.rightMargin = ThemeTokens.dimen24dp;
    noLp.topMargin = ThemeTokens.dimen16dp;
    contentLayout.addView(noButton, noLp);
  }

  private void addNoShowAgainButton() {
    noShowAgainButton = new LanguageTextView(getContext());
    noShowAgainButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
    noShowAgainButton.setTextColor(ThemeTokens.colorA8A8A8);
    noShowAgainButton.setGravity(Gravity.CENTER);
    // The label comes from a string resource here, unlike the other buttons, whose text is set
    // later by the caller.
    noShowAgainButton.setText(getResources().getString(R.string.dialog_do_next_time));
    LinearLayout.LayoutParams nsaLp = new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            ThemeTokens.dimen40dp
    );
    nsaLp.topMargin = ThemeTokens.dimen16dp;
    nsaLp.gravity = Gravity.CENTER_HORIZONTAL;
    contentLayout.addView(noShowAgainButton, nsaLp);
    noShowAgainButton.setVisibility(View.GONE);
  }


  /**
   * The call order is the top-to-bottom order of the card's rows. createContentLayout has to come
   * first because every later step adds into contentLayout.
   */
  private void initViews() {

    createContentLayout();
    addCloseButton();
    addImage();
    addHintText();
    addYesButton();
    addNoButton();
    addNoShowAgainButton();
    addSpacer();
  }

  public FrameLayout getCloseButton() {
    return closeButton;
  }

  public LanguageTextView getHintText() {
    return hintText;
  }

  public ImageView getImageView() {
    return image;
  }

  public LanguageTextView getNoButton() {
    return noButton;
  }

  public LanguageTextView getNoShowAgainButton() {
    return noShowAgainButton;
  }

  public LanguageTextView getYesButton() {
    return yesButton;
  }

  /**
   * Attaches to the text view itself, which is the full clickable row for this button.
   */
  public void setNoShowAgainClickListener(View.OnClickListener listener) {
    noShowAgainButton.setOnClickListener(listener);
  }

  /**
   * Goes to the container, not the text. A listener set directly on getYesButton() would only
   * react to taps on the label.
   */
  public void setYesButtonOnClickListener(View.OnClickListener listener) {
    yesButtonContainer.setOnClickListener(listener);
  }
}
