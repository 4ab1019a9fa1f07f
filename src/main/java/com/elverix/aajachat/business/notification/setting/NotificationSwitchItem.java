/*
 * A settings row that overlays a text label on the left and a ToggleSwitch on the right inside a
 * FrameLayout, with both centred vertically. The toggle's change callback is routed through this
 * row, so callers register with setOnCheckedChangeListener here rather than on the switch.
 * setChecked changes the switch directly.
 */
package com.elverix.aajachat.business.notification.setting;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.elverix.aajachat.common.widget.ToggleSwitch;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

class NotificationSwitchItem extends FrameLayout {

  private LanguageTextView label;
  private ToggleSwitch toggle;
  private boolean checked;
  private String text;
  private ToggleSwitch.OnCheckedChangeListener listener;

  /**
   * The checked argument only seeds the toggle in initSwitch; later state comes from setChecked.
   */
  public NotificationSwitchItem(Context context, String text, boolean checked) {
    super(context);
    this.text = text;
    this.checked = checked;
    initViews();
  }

  private void initLabel() {
    label = new LanguageTextView(getContext());
    label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    label.setTextColor(ThemeTokens.color25252FAlt);
    label.setText(text);

    FrameLayout.LayoutParams flp = new LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    flp.leftMargin = ThemeTokens.dimen16dp;
    flp.gravity = Gravity.CENTER_VERTICAL;
    addView(label, flp);
  }

  private void initSwitch() {
    toggle = new ToggleSwitch(getContext());
    toggle.setChecked(checked);

    FrameLayout.LayoutParams sflp = new FrameLayout.LayoutParams(ThemeTokens.dimen42dp, ThemeTokens.dimen24dp);
    sflp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
    sflp.rightMargin = ThemeTokens.dimen16dp;
    addView(toggle, sflp);

    // Forwards each toggle change to whichever listener is registered at that moment; when none is
    // set, the change is dropped.
    toggle.setOnCheckedChangeListener(c -> {
      if (listener != null) {
        listener.onCheckedChanged(c);
      }
    });
  }

  private void initViews() {
    initLabel();
    initSwitch();
  }

  public void setChecked(boolean checked) {
    this.toggle.setChecked(checked);
  }

  public void setOnCheckedChangeListener(ToggleSwitch.OnCheckedChangeListener listener) {
    this.listener = listener;
  }
}
