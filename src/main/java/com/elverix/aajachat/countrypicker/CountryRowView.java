/*
 * Draws one picker row: the country name with its flag at the start, the dial code at the end, and
 * a 1dp divider along the bottom. The views are built once in the constructor, and bindCountry
 * only updates their content, so the same row can be reused for any country.
 */
package com.elverix.aajachat.countrypicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.util.DrawableUtils;

import com.elverix.aajachat.countrypicker.data.CountryInfo;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class CountryRowView extends FrameLayout {
  private LanguageTextView nameView;
  private LanguageTextView codeView;

  public CountryRowView(Context context) {
    super(context);
    initLayout();
  }

  private void initLayout() {
    setBackground(DrawableUtils.createDefaultSelector());
    initNameView();
    initCodeView();
    initDivider();
  }

  private void initDivider() {
    View divider = new View(getContext());
    divider.setBackgroundColor(ThemeTokens.colorE0E0E0);
    LayoutParams lp = new LayoutParams(
        LayoutParams.MATCH_PARENT, ThemeTokens.dimen1dp);
    lp.gravity = Gravity.BOTTOM;
    // The divider is inset 56dp from the start edge and spans the rest of the width.
    lp.leftMargin = ThemeTokens.dimen56dp;
    addView(divider, lp);
  }

  private void initNameView() {
    nameView = new LanguageTextView(getContext());
    nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    nameView.setTextColor(Color.BLACK);
    nameView.setGravity(Gravity.CENTER_VERTICAL);
    // Sets the gap between the flag drawable and the name text.
    nameView.setCompoundDrawablePadding(ThemeTokens.dimen13dp);
    LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.MATCH_PARENT);
    lp.leftMargin = ThemeTokens.dimen24dp;
    addView(nameView, lp);
  }

  private void initCodeView() {
    codeView = new LanguageTextView(getContext());
    codeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    codeView.setTextColor(Color.BLACK);
    codeView.setGravity(Gravity.CENTER_VERTICAL);
    LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.MATCH_PARENT);
    lp.gravity = Gravity.END;
    lp.rightMargin = ThemeTokens.dimen24dp;
    addView(codeView, lp);
  }

  public void bindCountry(CountryInfo country) {
    nameView.setTextWithString(country.name);
    // A value of 0 (unset) or below, such as OtherCountry's -1, skips the lookup and shows no
    // flag.
    if (country.flagRes > 0) {
      Drawable drawable = getContext().getResources().getDrawable(country.flagRes);
      // setCompoundDrawables uses the drawable's existing bounds, so they are set to its intrinsic
      // size first, or the flag would not appear.
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      nameView.setCompoundDrawables(drawable, null, null, null);
    } else {
      // Clears any flag left from a previous country when a recycled row is rebound.
      nameView.setCompoundDrawables(null, null, null, null);
    }
    codeView.setText(country.dialCode);
  }
}
