/*
 * Afghanistan entry, dial code +93; with no lengths set, any length above five validates.
 */
package com.elverix.aajachat.countrypicker.data;

import com.aajachat.R;

public class Afghanistan extends CountryInfo {

  public Afghanistan(){
      dialCode="+93";
      name="Afghanistan";
      isoCode="AF";
      flagRes = R.drawable.afghanistan;

  }

}
