/*
 * Ghana entry, dial code +233; no length rule beyond more than five characters.
 */
package com.elverix.aajachat.countrypicker.data;

import com.aajachat.R;

public class Ghana extends CountryInfo {
    
    public Ghana(){
        dialCode="+233";
        name="Ghana";
        isoCode="GH";
        flagRes = R.drawable.ghana;
    }
}
