/*
 * Indonesia entry, dial code +62; numbers of eight or nine characters validate.
 */
package com.elverix.aajachat.countrypicker.data;

import com.aajachat.R;

public class Indonesia extends CountryInfo {

    public Indonesia(){
        dialCode="+62";
        name="Indonesia";
        isoCode="ID";
        primaryLength=8;
        secondaryLength=9;
        flagRes = R.drawable.indonesia;
    }
}
