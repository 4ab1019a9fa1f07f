/*
 * Russia entry, dial code +7; numbers validate only at exactly ten characters.
 */
package com.elverix.aajachat.countrypicker.data;

import com.aajachat.R;

public class Russia extends CountryInfo {

    public Russia(){
        dialCode="+7";
        name="Russia";
        isoCode="RU";
        flagRes = R.drawable.russia;
        primaryLength = 10;
    }
}
