/*
 * Builds the wishing-tree entry widget in code: a 44dp icon centred at the top, a 24dp-high
 * white-on-blue rounded label 60dp below the top, and a round count badge pinned bottom-right that
 * starts hidden. The icon and the label pass taps through a fast-click filter to one listener,
 * which the overridden setOnClickListener stores. Because that override never reaches super, taps
 * on the frame's own area go nowhere. The package-private setters let the owning code change the
 * icon, label text and badge count after construction.
 */
package com.elverix.aajachat.business.wishingtree;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.util.ViewUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.widget.ClickImageView;

public class WishTreeEntranceView extends FrameLayout {
  private LanguageTextView redBadge;
  private ClickImageView imageView;
  private LanguageTextView titleView;
  private OnClickListener clickListener;

  public WishTreeEntranceView(Context ctx) {
    super(ctx);
    initViews();
  }

  /**
   * Children draw in the order they are added, so the badge, added last, sits above the icon and
   * the label where they overlap.
   */
  private void initViews() {
    initImageView();
    initTitleView();
    initRedBadge();
  }

  private void initRedBadge() {
    redBadge = TagStyles.roundBadge(getContext());
    FrameLayout.LayoutParams redLayoutParams =
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    redLayoutParams.gravity = (Gravity.RIGHT | Gravity.BOTTOM);
    redLayoutParams.bottomMargin = ThemeTokens.dimen12dp;
    addView(redBadge, redLayoutParams);
    redBadge.setVisibility(View.GONE);
  }

  private void initTitleView() {
    titleView = new LanguageTextView(getContext());
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    int npadding = ThemeTokens.dimen12dp;
    titleView.setPadding(npadding, 0, npadding, 0);
    titleView.setTextColor(Color.WHITE);
    titleView.setGravity(Gravity.CENTER);
    titleView.setMinWidth(ThemeTokens.dimen90dp);
    int stokeColor = ThemeTokens.color71C2FF;
    int[] colors = { stokeColor, stokeColor };
    // Both gradient stops are the same colour, so the label gets a flat fill with a 12dp corner
    // radius and a 1dp stroke.
    titleView.setBackground(TagStyles.strokedGradient(colors, ThemeTokens.dimen12dp,
            ThemeTokens.dimen1dp, -1));
    LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ThemeTokens.dimen24dp);
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    layoutParams.topMargin = ThemeTokens.dimen60dp;
    layoutParams.leftMargin = layoutParams.rightMargin = ThemeTokens.dimen6dp;
    addView(titleView, layoutParams);

    titleView.setOnClickListener((v) -> {
      // isFastClick drops rapid repeat taps, so one double tap does not run the listener twice.
      if (ViewUtils.isFastClick()) {
        return;
      }
      if (clickListener != null) {
        clickListener.onClick(v);
      }
    });
  }

  private void initImageView() {
    imageView = new ClickImageView(getContext());
    imageView.setImageResource(R.drawable.new_build_group);
    LayoutParams layoutParams = new LayoutParams(ThemeTokens.dimen44dpAlt, ThemeTokens.dimen44dpAlt);
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    addView(imageView, layoutParams);

    imageView.setOnClickListener((v) -> {
      if (ViewUtils.isFastClick()) {
        return;
      }
      if (clickListener != null) {
        clickListener.onClick(v);
      }
    });
  }

  /**
   * Keeps the listener here instead of passing it to super, so only icon and label taps invoke it;
   * null silences both.
   */
  @Override public void setOnClickListener(OnClickListener l) {
    this.clickListener = l;
  }

  void setImageResource(int res) {
    imageView.setImageResource(res);
  }

  void setText(String txt) {
    titleView.setText(txt);
  }

  /**
   * The text is updated even while the badge is hidden. For example, 3 shows "3", while 0 or any
   * negative count hides the badge.
   */
  void setRedCount(int count) {
    redBadge.setText(String.valueOf(count));
    redBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
  }
}
