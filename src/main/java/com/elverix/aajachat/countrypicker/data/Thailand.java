/*
 * Thailand entry, dial code +66; numbers validate only at exactly nine characters.
 */
package com.elverix.aajachat.countrypicker.data;

import com.aajachat.R;

public class Thailand extends CountryInfo {

    public Thailand(){
        dialCode="+66";
        name="Thailand";
        isoCode="TH";
        flagRes = R.drawable.thailand;
        primaryLength = 9;
    }
}
