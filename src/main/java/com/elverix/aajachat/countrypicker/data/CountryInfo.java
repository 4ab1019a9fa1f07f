/*
 * Plain data for one country, filled in by subclass constructors; unset lengths and flagRes stay
 * 0.
 */
package com.elverix.aajachat.countrypicker.data;

import android.text.TextUtils;

public class CountryInfo {

  public String name;

  public String isoCode;

  public String dialCode;

  public int primaryLength;

  public int secondaryLength;

  public int flagRes;

  /**
   * Reads the length fields at call time, so values set in subclass constructors apply. A
   * non-empty number passes when its length equals a set primaryLength or secondaryLength. With
   * neither set, any length above five passes, so six characters is the minimum.
   */
  public PhoneValidator validator = new PhoneValidator() {
    @Override
    public boolean isValid(String phoneNumber) {

      if (TextUtils.isEmpty(phoneNumber)) {
        return false;
      }
      if (primaryLength != 0 && phoneNumber.length() == primaryLength) {
        return true;
      } else if (secondaryLength != 0 && phoneNumber.length() == secondaryLength) {
        return true;
      } else if (primaryLength == 0 && secondaryLength == 0 && phoneNumber.length() > 5) {
        return true;
      }

      return false;
    }

  };

}
