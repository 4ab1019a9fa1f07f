/*
 * Myanmar entry, dial code +95; with no lengths set, over five characters validates.
 */
package com.elverix.aajachat.countrypicker.data;

import com.aajachat.R;

public class Myanmar extends CountryInfo {

    public Myanmar(){
        dialCode="+95";
        name="Myanmar";
        isoCode="MM";
        flagRes = R.drawable.myanmar;
    }

}
