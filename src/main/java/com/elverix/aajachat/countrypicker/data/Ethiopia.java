/*
 * Ethiopia entry, dial code +251; with no lengths set, anything above five characters validates.
 */
package com.elverix.aajachat.countrypicker.data;

import com.aajachat.R;

public class Ethiopia extends CountryInfo {

    public Ethiopia(){
        dialCode="+251";
        name="Ethiopia";
        isoCode="ET";
        flagRes = R.drawable.ethiopia;
    }
}
