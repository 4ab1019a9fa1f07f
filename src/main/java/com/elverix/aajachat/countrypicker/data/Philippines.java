/*
 * Philippines entry, dial code +63; with no lengths set, over five characters validates.
 */
package com.elverix.aajachat.countrypicker.data;

import com.aajachat.R;

public class Philippines extends CountryInfo {

    public Philippines(){
        dialCode="+63";
        name="Philippines";
        isoCode="PH";
        flagRes = R.drawable.philippines;
    }

}
