/*
 * United Arab Emirates entry, dial code +971; numbers validate only at exactly seven characters.
 */
package com.elverix.aajachat.countrypicker.data;

import com.aajachat.R;

public class UnitedArabEmirates extends CountryInfo {

    public UnitedArabEmirates(){
        dialCode="+971";
        name="United Arab Emirates";
        isoCode="AE";
        flagRes = R.drawable.unitedarabemirates;
        primaryLength=7;
    }
}
