/*
 * Builds the notification settings screen in code as a white vertical list: a title bar, then a
 * message section and a group section. Each section is a grey header followed by sound, vibrate
 * and banner switch rows, separated by thin dividers. Each row is seeded from the matching
 * NotifySettings getter when it is built. Every toggle writes its new value straight back through
 * the matching setter, so this view keeps no copy of the settings.
 */
package com.elverix.aajachat.business.notification.setting;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.notification.NotifySettings;
import com.elverix.widget.i18n.LanguageTextView;

class NotificationSettingView extends LinearLayout {

  private TitleBar titleBar;

  public NotificationSettingView(Context context) {
    super(context);
    initView();
  }

  private void initTitleBar() {
    titleBar = new TitleBar(getContext());
    titleBar.setTitleText(R.string.notification);
    addView(titleBar, LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
  }

  /**
   * Children are stacked in the order they are added, so the call order here is the on-screen
   * order from top to bottom.
   */
  private void initView() {
    setOrientation(LinearLayout.VERTICAL);
    setBackgroundColor(Color.WHITE);

    initTitleBar();
    addMessageSection();
    addGroupSection();
  }

  /**
   * Dividers go only between rows, so this section ends right after the banner row and the next
   * header sits directly under it.
   */
  private void addMessageSection() {
    addHeader(getResources().getString(R.string.notification_msg));
    addMsgSoundRow();
    addDivider();
    addMsgVibrateRow();
    addDivider();
    addMsgBannerRow();
  }

  /**
   * Unlike the message section, this one ends with a trailing divider after the banner row.
   */
  private void addGroupSection() {
    addHeader(getResources().getString(R.string.notification_group));
    addGroupSoundRow();
    addDivider();
    addGroupVibrateRow();
    addDivider();
    addGroupBannerRow();
    addDivider();
  }

  /**
   * Section headers are fixed-height strips with no vertical padding; the text is centred
   * vertically and inset from the left by the same token the dividers use as their left margin.
   */
  private void addHeader(String text) {
    LanguageTextView header = new LanguageTextView(getContext());
    header.setGravity(Gravity.CENTER_VERTICAL);
    header.setPadding(ThemeTokens.dimen16dp, 0, 0, 0);
    header.setTextColor(ThemeTokens.color999DB8);
    header.setBackgroundColor(ThemeTokens.colorF1F1F1);
    header.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    header.setText(text);
    addView(header, LayoutParams.MATCH_PARENT, ThemeTokens.dimen24dp);
  }

  /**
   * The row is built with true and then overwritten by the stored flag. The listener is attached
   * last, so any callback the toggle makes while that initial value is set finds no listener on
   * the row and is dropped instead of being written to NotifySettings.
   */
  private void addMsgSoundRow() {
    NotificationSwitchItem soundItem =
        new NotificationSwitchItem(getContext(), getResources().getString(R.string.notification_sound), true);
    soundItem.setChecked(NotifySettings.isMsgSoundEnabled());
    addView(soundItem,
        new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen56dp));
    soundItem.setOnCheckedChangeListener(s->{
      NotifySettings.setMsgSoundEnabled(s);
    });
  }


  private void addMsgVibrateRow() {
    NotificationSwitchItem soundItem =
        new NotificationSwitchItem(getContext(), getResources().getString(R.string.notification_vibrate), true);
    soundItem.setChecked(NotifySettings.isMsgVibrateEnabled());
    addView(soundItem,
        new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen56dp));
    soundItem.setOnCheckedChangeListener(s->{
      NotifySettings.setMsgVibrateEnabled(s);
    });
  }

  private void addMsgBannerRow() {
    NotificationSwitchItem soundItem =
        new NotificationSwitchItem(getContext(), getResources().getString(R.string.notification_banner), true);
    soundItem.setChecked(NotifySettings.isMsgBannersEnabled());
    addView(soundItem,
        new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen56dp));
    soundItem.setOnCheckedChangeListener(s->{
      NotifySettings.setMsgBannersEnabled(s);
    });
  }

  /**
   * Group rows reuse the message row labels; only the section header above them tells the two sets
   * apart, while each row writes its own group flag.
   */
  private void addGroupSoundRow() {
    NotificationSwitchItem soundItem =
        new NotificationSwitchItem(getContext(), getResources().getString(R.string.notification_sound), true);
    soundItem.setChecked(NotifySettings.isGroupSoundEnabled());
    addView(soundItem,
        new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen56dp));
    soundItem.setOnCheckedChangeListener(s->{
      NotifySettings.setGroupSoundEnabled(s);
    });
  }

  private void addGroupVibrateRow() {
    NotificationSwitchItem soundItem =
        new NotificationSwitchItem(getContext(), getResources().getString(R.string.notification_vibrate), true);
    soundItem.setChecked(NotifySettings.isGroupVibrateEnabled());
    addView(soundItem,
        new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen56dp));
    soundItem.setOnCheckedChangeListener(s->{
      NotifySettings.setGroupVibrateEnabled(s);
    });
  }

  private void addGroupBannerRow() {
    NotificationSwitchItem soundItem =
        new NotificationSwitchItem(getContext(), getResources().getString(R.string.notification_banner), true);
    soundItem.setChecked(NotifySettings.isGroupBannersEnabled());
    addView(soundItem,
        new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen56dp));
    soundItem.setOnCheckedChangeListener(s->{
      NotifySettings.setGroupBannersEnabled(s);
    });
  }

  /**
   * A hairline spanning the width minus a left inset, so each separator starts in line with the
   * header text and the row labels.
   */
  private void addDivider() {
    View divider = new View(getContext());
    divider.setBackgroundColor(ThemeTokens.colorE0E0E0);
    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen0_5dp);
    lp.leftMargin = ThemeTokens.dimen16dp;
    addView(divider, lp);
  }
}
