/*
 * Nigeria entry, dial code +234; with no lengths set, over five characters validates.
 */
package com.elverix.aajachat.countrypicker.data;

import com.aajachat.R;

public class Nigeria extends CountryInfo {

    public Nigeria(){
        dialCode="+234";
        name="Nigeria";
        isoCode="NG";
        flagRes = R.drawable.nigeria;
    }
}
