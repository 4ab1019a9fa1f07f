/*
 * India entry, dial code +91; numbers validate only at exactly ten characters.
 */
package com.elverix.aajachat.countrypicker.data;

import com.aajachat.R;

public class India extends CountryInfo {

  public India() {
    name = "India";
    isoCode = "IN";
    dialCode = "+91";
    primaryLength = 10;
    flagRes = R.drawable.india;
  }
}
