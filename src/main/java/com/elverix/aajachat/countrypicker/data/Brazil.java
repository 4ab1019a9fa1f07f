/*
 * Brazil entry, dial code +55; numbers validate only at exactly nine characters.
 */
package com.elverix.aajachat.countrypicker.data;

import com.aajachat.R;

public class Brazil extends CountryInfo {

    public Brazil(){
        dialCode="+55";
        name="Brazil";
        isoCode="BR";
        primaryLength=9;
        flagRes = R.drawable.brazil;
    }
}
