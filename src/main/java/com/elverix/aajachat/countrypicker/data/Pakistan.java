/*
 * Pakistan entry, dial code +92; numbers validate only at exactly eleven characters.
 */
package com.elverix.aajachat.countrypicker.data;

import com.aajachat.R;

public class Pakistan extends CountryInfo {

  public Pakistan(){
    dialCode="+92";
    name="Pakistan";
    isoCode="PK";
    flagRes = R.drawable.pakistan;
    primaryLength = 11;
  }
}
