/*
 * Builds the picker sheet in code: a white background, a title, a close icon at the top end, and a
 * scrolling country list beneath them. One PickerListener serves both paths. The close icon calls
 * its onClose, and the same object goes to CountryAdapter, so a row tap reaches its
 * onCountryClick.
 */
package com.elverix.aajachat.countrypicker;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class CountryPickerView extends FrameLayout {
  private PickerListener listener;

  /**
   * Extends the adapter's click interface so that one object can be handed to CountryAdapter
   * unchanged.
   */
  public interface PickerListener extends CountryAdapter.OnCountryClickListener {
    void onClose();
  }

  public CountryPickerView(Context context, PickerListener listener) {
    super(context);
    this.listener = listener;
    initLayout();
  }

  private void initLayout() {
    // Takes eight corner radii: 12dp for the first four and 0 for the last four.
    setBackground(TagStyles.leftRightRoundGradient(
        new int[]{Color.WHITE, Color.WHITE},
        new float[]{ThemeTokens.dimen12dp, ThemeTokens.dimen12dp,
            ThemeTokens.dimen12dp, ThemeTokens.dimen12dp, 0, 0, 0, 0}
    ));
    initTitle();
    initCloseButton();
    initRecyclerView();
  }

  private void initTitle() {
    LanguageTextView title = new LanguageTextView(getContext());
    title.setTextById(R.string.country);
    title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
    title.setTextColor(Color.BLACK);
    LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    // The title sits 24dp in from the top and start edges, matching the close icon's margins at
    // the end.
    lp.topMargin = lp.leftMargin = ThemeTokens.dimen24dp;
    addView(title, lp);
  }

  private void initCloseButton() {
    TextView close = new TextView(getContext());
    close.setTypeface(TagStyles.getIconTypeface());
    close.setText("\ue622");
    close.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
    close.setTextColor(Color.BLACK);
    close.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onClose();
      }
    });

    LayoutParams lp = new LayoutParams(ThemeTokens.dimen24dp, ThemeTokens.dimen24dp);
    lp.gravity = Gravity.END;
    lp.topMargin = lp.rightMargin = ThemeTokens.dimen24dp;
    addView(close, lp);

    ViewUtils.expandClickAreaAll(close, ThemeTokens.dimen24dp);
  }

  private void initRecyclerView() {
    RecyclerView list = new RecyclerView(getContext());
    list.setLayoutManager(
        new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    // Marks the list's own size as independent of adapter contents; the item count never changes
    // here anyway.
    list.setHasFixedSize(true);
    list.setAdapter(new CountryAdapter(listener));

    LayoutParams lp = new LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    // 72dp clears the close icon, which ends at a 24dp margin plus its 24dp height, 48dp, and
    // leaves room for the title.
    lp.topMargin = ThemeTokens.dimen72dp;
    addView(list, lp);
  }
}
