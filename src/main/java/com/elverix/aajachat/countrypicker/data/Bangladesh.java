/*
 * Bangladesh entry, dial code +880; with no lengths set, numbers above five characters validate.
 */
package com.elverix.aajachat.countrypicker.data;

import com.aajachat.R;

public class Bangladesh extends CountryInfo {

    public Bangladesh(){
        dialCode="+880";
        name="Bangladesh";
        isoCode="BD";
        flagRes = R.drawable.bangladesh;
    }
}
