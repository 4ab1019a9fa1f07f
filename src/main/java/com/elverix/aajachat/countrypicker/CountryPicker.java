/*
 * Holds the fixed country table and shows it in a bottom-sheet dialog. show wraps a
 * CountryPickerView in a full-width Dialog two-thirds of the screen tall, and after dismissing it
 * hands the tapped country to the caller. nameForIsoCode and findByDialCode scan COUNTRIES in
 * array order, so the array's order sets both the picker's row order and which entry a lookup
 * returns first.
 */
package com.elverix.aajachat.countrypicker;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.aajachat.R;
import app.util.ScreenUtils;
import com.elverix.aajachat.countrypicker.data.Afghanistan;
import com.elverix.aajachat.countrypicker.data.Bangladesh;
import com.elverix.aajachat.countrypicker.data.Brazil;
import com.elverix.aajachat.countrypicker.data.China;
import com.elverix.aajachat.countrypicker.data.CountryInfo;
import com.elverix.aajachat.countrypicker.data.Ethiopia;
import com.elverix.aajachat.countrypicker.data.Ghana;
import com.elverix.aajachat.countrypicker.data.India;
import com.elverix.aajachat.countrypicker.data.Indonesia;
import com.elverix.aajachat.countrypicker.data.Libya;
import com.elverix.aajachat.countrypicker.data.Mali;
import com.elverix.aajachat.countrypicker.data.Myanmar;
import com.elverix.aajachat.countrypicker.data.Nepal;
import com.elverix.aajachat.countrypicker.data.Nigeria;
import com.elverix.aajachat.countrypicker.data.OtherCountry;
import com.elverix.aajachat.countrypicker.data.Pakistan;
import com.elverix.aajachat.countrypicker.data.Philippines;
import com.elverix.aajachat.countrypicker.data.Russia;
import com.elverix.aajachat.countrypicker.data.Senegal;
import com.elverix.aajachat.countrypicker.data.SouthAfrica;
import com.elverix.aajachat.countrypicker.data.Thailand;
import com.elverix.aajachat.countrypicker.data.UnitedArabEmirates;
import com.elverix.aajachat.countrypicker.data.UnitedStates;
import com.elverix.aajachat.countrypicker.data.Vietnam;

public class CountryPicker {

  /**
   * CountryAdapter wraps this array directly, so entries appear in the picker in exactly this
   * order.
   */
  public static CountryInfo[] COUNTRIES = new CountryInfo[]{
      new com.elverix.aajachat.countrypicker.data.India(),
      new Pakistan(), new Bangladesh(), new Myanmar(), new Nigeria(), new Nepal(),

      new UnitedStates(), new Brazil(),

      new Ethiopia(), new Senegal(), new Afghanistan(), new SouthAfrica(),
      new Ghana(), new Libya(), new Mali(),

      new Philippines(), new China(), new Vietnam(), new Thailand(), new UnitedArabEmirates(),
      new Russia(), new Indonesia(), new OtherCountry()
  };

  public static void show(Context ctx, final OnCountrySelectedListener listener) {
    final Dialog dialog = new Dialog(ctx, R.style.DialogCommonTheme);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(new CountryPickerView(ctx, new CountryPickerView.PickerListener() {
      @Override
      public void onCountryClick(CountryInfo country) {
        dialog.dismiss();
        listener.onCountrySelected(country);
      }

      @Override
      public void onClose() {
        dialog.dismiss();
      }
    }));
    // Back presses and outside taps cancel the dialog and, like onClose, give the caller no
    // callback.
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);

    Window window = dialog.getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    // Multiplies before dividing to keep integer precision: a 1920px screen gives 1920*2/3 =
    // 1280px.
    lp.height = ScreenUtils.getScreenHeight() * 2 / 3;
    lp.gravity = Gravity.BOTTOM;
    window.setAttributes(lp);
    window.setWindowAnimations(R.style.bottomDialogAnim);

    dialog.show();
  }

  public static String nameForIsoCode(String iso) {
    // The match ignores case, so "in" finds India. iso must be non-null because the call is made
    // on it. OtherCountry has no isoCode and never matches, and "" is returned when nothing
    // matches.
    for (CountryInfo country : COUNTRIES) {
      if (iso.equalsIgnoreCase(country.isoCode)) {
        return country.name;
      }
    }
    return "";
  }

  // Matches a full number (dial code followed by the national number) against each country.
  public static CountryInfo findByDialCode(String dialCodeString) {
    // Null or empty input returns null without scanning.
    if (TextUtils.isEmpty(dialCodeString)) {
      return null;
    }
    String dialCode = dialCodeString;
    // The plus is optional, so "+91..." and "91..." are both compared without it.
    if (dialCode.startsWith("+")) {
      dialCode = dialCodeString.substring(1);
    }
    for (CountryInfo country : COUNTRIES) {
      // Drops the first character of the stored code, which is the plus.
      String countryCode = country.dialCode.substring(1);
      if (dialCode.startsWith(countryCode)) {
        // A match needs both the prefix and an exact total length. "+919876543210" strips to 12
        // characters, and India's "91" plus primaryLength 10 also makes 12, so India is returned.
        // Entries without a primaryLength match only their bare code.
        if (dialCode.length() == countryCode.length() + country.primaryLength) {
          return country;
        }
      }
    }
    return null;
  }

  public interface OnCountrySelectedListener {
    void onCountrySelected(CountryInfo country);
  }
}
