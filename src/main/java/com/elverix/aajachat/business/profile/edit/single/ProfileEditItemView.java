/*
 * Builds, in code, a vertical screen for editing one profile text field: a title bar with back and
 * confirm, an input box with a clear button, a counter row and dividers. Subclasses supply the
 * title, starting text, input type, length limit and whether empty text is accepted. A text
 * watcher keeps confirm, clear and counter in step with the trimmed input. Taps are forwarded to
 * an EditCallback, whose owner reads the result through getContent and isContentChanged.
 */
package com.elverix.aajachat.business.profile.edit.single;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.KeyboardUtils;
import app.util.ViewUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.RightButtonTitleBar;
import com.elverix.aajachat.common.widget.SimpleTextWatcher;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

abstract class ProfileEditItemView extends LinearLayout {

  private RightButtonTitleBar titleBar;
  private FrameLayout inputContainer;
  private EditText editText;
  private TextView counterView;
  private ImageView clearButton;
  private EditCallback callback;

  public ProfileEditItemView(Context context, EditCallback callback) {
    super(context);
    this.callback = callback;
    initViews();
  }

  private void addBottomDivider() {
    View line = new View(getContext());
    line.setBackgroundColor(ThemeTokens.colorE8E8E8);
    addView(line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  private void addCounterView() {
    counterView = new TextView(getContext());
    counterView.setPadding(0, 0, ThemeTokens.dimen16dp, 0);
    counterView.setBackgroundColor(ThemeTokens.colorE8E8E8);
    counterView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    // The text can be fixed at max/max because the row is only shown when the trimmed length
    // equals the limit, e.g. "25/25" for a nickname.
    counterView.setText(getMaxLength() + "/" + getMaxLength());
    counterView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    counterView.setTextColor(ThemeTokens.colorF55C5C);
    LinearLayout.LayoutParams counterViewParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            ThemeTokens.dimen36dp);
    counterViewParam.gravity = Gravity.RIGHT;
    addView(counterView, counterViewParam);
    counterView.setVisibility(GONE);
  }

  private void addClearButton() {
    clearButton = new ImageView(getContext());
    clearButton.setImageResource(R.drawable.phone_clear_button);
    FrameLayout.LayoutParams clearButtonParam = new FrameLayout.LayoutParams(ThemeTokens.dimen18dp,
            ThemeTokens.dimen18dp);
    clearButtonParam.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
    clearButtonParam.rightMargin = ThemeTokens.dimen16dp;
    inputContainer.addView(clearButton, clearButtonParam);
    clearButton.setOnClickListener(v -> {
      editText.setText("");
    });
    ViewUtils.expandClickAreaAll(clearButton, ThemeTokens.dimen10dp);
    // The button starts hidden when there is no starting content; after that the watcher shows or
    // hides it as the text changes.
    if (TextUtils.isEmpty(getDefaultContent())) {
      clearButton.setVisibility(GONE);
    }
  }

  private void addTitleBar() {
    titleBar = new RightButtonTitleBar(getContext());
    titleBar.setTitleText(getTitle());
    LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            ThemeTokens.dimen44dp);
    addView(titleBar, titleParams);

    // Back hides the soft keyboard before handing control to the callback.
    titleBar.setBackListener(() -> {
      hideKeyboard();
      if (callback != null) {
        callback.onBack();
      }
    });
    titleBar.setRightBtnClickListener(v -> {
      if (callback != null) {
        callback.onConfirm();
      }
    });
    // Confirm starts disabled and only the text watcher enables it, so it stays off until the user
    // edits the field.
    titleBar.setRightBtnEnable(false);
  }

  private void addTitleDivider() {
    View titleDivider = new View(getContext());
    titleDivider.setBackgroundColor(ThemeTokens.colorE8E8E8);
    LayoutParams titleDividerParam = new LayoutParams(
            LayoutParams.MATCH_PARENT, ThemeTokens.dimen8dp);
    addView(titleDivider, titleDividerParam);
  }

  private void addEditText() {
    editText = new EditText(getContext());
    editText.setPadding(ThemeTokens.dimen10dp, 0, ThemeTokens.dimen24dp, 0);
    editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    editText.setInputType(getInputType());
    editText.setBackground(null);

    // The filter counts raw characters including spaces, while the watcher and counter use the
    // trimmed length.
    InputFilter[] filters = {new InputFilter.LengthFilter(getMaxLength())};
    editText.setFilters(filters);

    editText.setText(getDefaultContent());
    // Registered after setText, so the prefilled text does not fire it; by the first user edit the
    // counter view already exists.
    editText.addTextChangedListener(new SimpleTextWatcher() {
      @Override public void afterTextChanged(Editable s) {
        int length = s.toString().trim().length();
        // With allowsEmpty false, input such as "   " trims to length 0 and keeps confirm
        // disabled.
        titleBar.setRightBtnEnable(allowsEmpty() || length > 0);

        if (clearButton != null) {
          clearButton.setVisibility(length > 0 ? VISIBLE : GONE);
        }
        counterView.setVisibility(length == getMaxLength() ? VISIBLE : GONE);
      }
    });
    // The filter truncates longer prefilled text, so its original length could exceed the field's;
    // the cursor is moved to the end and focus requested only when that length fits.
    if (!TextUtils.isEmpty(getDefaultContent()) && getDefaultContent().length() <= getMaxLength()) {
      editText.setSelection(getDefaultContent().length());
      editText.requestFocus();
    }

    LayoutParams editTextParam = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, ThemeTokens.dimen50dp);
    inputContainer.addView(editText, editTextParam);
  }

  private void addInputContainer() {
    inputContainer = new FrameLayout(getContext());
    LayoutParams inputContainerParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT);
    addView(inputContainer, inputContainerParam);
  }

  /**
   * Order matters: the title bar must exist before the watcher that toggles its button, the input
   * container before the edit text and clear button placed inside it, and the clear button after
   * the edit text so it sits on top at the right edge.
   */
  private void initViews() {
    setOrientation(LinearLayout.VERTICAL);

    addTitleBar();
    addTitleDivider();
    addInputContainer();
    addEditText();
    addClearButton();
    addCounterView();
    addBottomDivider();
  }

  /**
   * Trimmed, so leading and trailing spaces are never saved.
   */
  String getContent() {
    return editText.getText().toString().trim();
  }

  /**
   * An empty field in a view that rejects empty text reports unchanged, so clearing a nickname and
   * pressing back closes without the discard prompt; otherwise the trimmed text is compared with
   * the starting content.
   */
  boolean isContentChanged() {
    if (editText.getText().toString().trim().length() == 0 && !allowsEmpty()) {
      return false;
    }
    return !editText.getText().toString().trim().equals(getDefaultContent());
  }

  void hideKeyboard() {
    KeyboardUtils.hideKeyboard(editText, getContext());
  }

  abstract String getTitle();

  abstract String getDefaultContent();

  //是否允许输入为空字符串，如果为false，则输入为空字符串时title bar上的按钮将不可用
  abstract boolean allowsEmpty();

  abstract int getInputType();

  abstract int getMaxLength();

  /**
   * Implemented by the presenter; onBack comes from the title bar's back action and onConfirm from
   * its right button.
   */
  public interface EditCallback {

    void onBack();

    void onConfirm();
  }
}
