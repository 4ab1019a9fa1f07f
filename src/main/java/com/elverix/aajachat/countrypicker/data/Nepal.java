/*
 * Nepal entry, dial code +977; with no lengths set, over five characters validates.
 */
package com.elverix.aajachat.countrypicker.data;

import com.aajachat.R;

public class Nepal extends CountryInfo {

    public Nepal(){
        dialCode="+977";
        name="Nepal";
        isoCode="NP";
        flagRes = R.drawable.nepal;
    }

}
