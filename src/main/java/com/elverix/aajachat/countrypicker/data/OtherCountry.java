/*
 * Catch-all Other entry; its -1 flagRes makes rows show no flag, and it has no isoCode.
 */
package com.elverix.aajachat.countrypicker.data;

public class OtherCountry extends CountryInfo {

  public OtherCountry(){
    name="Other";
    dialCode = "Other";
    flagRes = -1;
  }
}
