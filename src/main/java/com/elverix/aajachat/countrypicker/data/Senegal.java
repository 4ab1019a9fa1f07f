/*
 * Senegal entry, dial code +221; with no lengths set, over five characters validates.
 */
package com.elverix.aajachat.countrypicker.data;

import com.aajachat.R;

public class Senegal extends CountryInfo {

    public Senegal(){
        dialCode="+221";
        name="Senegal";
        isoCode="SN";
        flagRes = R.drawable.senegal;

    }

}
