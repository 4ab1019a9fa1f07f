/*
 * South Africa entry, dial code +27; with no lengths set, over five characters validates.
 */
package com.elverix.aajachat.countrypicker.data;

import com.aajachat.R;

public class SouthAfrica extends CountryInfo {

    public SouthAfrica(){
        dialCode="+27";
        name="South Africa";
        isoCode="ZA";
        flagRes = R.drawable.south_africa;
    }
}
