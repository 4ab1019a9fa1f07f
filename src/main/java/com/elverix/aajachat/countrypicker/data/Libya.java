/*
 * Libya entry, dial code +218; with no length set, over five characters validates.
 */
package com.elverix.aajachat.countrypicker.data;

import com.aajachat.R;

public class Libya extends CountryInfo {

    public Libya(){
        dialCode="+218";
        name="Libya";
        isoCode="LY";
        flagRes = R.drawable.libya;
    }
}
