/*
 * Rounded search field made of a tinted icon and a single-line, borderless EditText layered in a
 * FrameLayout. The constructor sets the background first, then adds the icon and then the input,
 * so the input is drawn above the icon. Callers reach the input only through addTextWatcher and
 * the keyboard helpers.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.choosefriend;

import android.content.Context;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aajachat.R;
import com.elverix.aajachat.base.theme.values.ThemeValues;
import com.elverix.aajachat.common.ui.TagStyles;
import app.util.KeyboardUtils;

/**
 * 搜索框<br>
 */
public class SearchBar extends FrameLayout {

  private EditText searchInput;

  public SearchBar(Context context) {
    super(context);
    initBackground();
    initSearchIcon();
    initInput();
  }

  /**
   * 搜索图标
   */
  private void initSearchIcon() {
    ImageView iv = new ImageView(getContext());
    iv.setImageResource(R.drawable.search_icon);
    LayoutParams lp = new LayoutParams(ThemeValues.searchIconSize, ThemeValues.searchIconSize);
    lp.gravity = Gravity.CENTER_VERTICAL;
    lp.leftMargin = ThemeValues.searchIconLeftMargin;
    iv.setColorFilter(ThemeValues.searchIconTint);
    addView(iv, lp);
  }

  /**
   * 输入框
   */
  private void initInput() {
    searchInput = new EditText(getContext());
    searchInput.setBackground(null);
    searchInput.setSingleLine();
    searchInput.setTextColor(ThemeValues.inputTextColor);
    searchInput.setPadding(0, 0, 0, 0);
    // Dip units fix the size at 14 and, unlike sp, ignore the user's font scale.
    searchInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeValues.searchBarHeight);
    lp.leftMargin = ThemeValues.inputLeftMargin;
    lp.rightMargin = ThemeValues.edgeMargin;
    // The input spans the bar minus inputLeftMargin on the left and edgeMargin on the right, while
    // the icon added earlier sits at searchIconLeftMargin.
    lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
    addView(searchInput, lp);
    TagStyles.setCursorDrawable(searchInput);
  }

  private void initBackground() {
    // Passing the same colour for both gradient stops gives a flat fill with rounded corners.
    this.setBackground(TagStyles.leftRightGradient(
        new int[]{ThemeValues.searchBarColor, ThemeValues.searchBarColor}
        , ThemeValues.searchBarRadius));
    setFocusableInTouchMode(true);
    requestFocus();
  }

  public void addTextWatcher(TextWatcher watcher) {
    searchInput.addTextChangedListener(watcher);
  }

  public void showKeyboard() {
    KeyboardUtils.showKeyboard(searchInput, getContext());
  }

  public void hideKeyboard() {
    KeyboardUtils.hideKeyboard(searchInput, getContext());
  }
}
