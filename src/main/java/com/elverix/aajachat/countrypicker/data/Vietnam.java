/*
 * Vietnam entry, dial code +84; numbers of ten or eleven characters validate.
 */
package com.elverix.aajachat.countrypicker.data;

import com.aajachat.R;

public class Vietnam extends CountryInfo {

    public Vietnam(){
        dialCode="+84";
        name="Vietnam";
        isoCode="VN";
        flagRes = R.drawable.vietnam;
        primaryLength=10;
        secondaryLength=11;
    }
}
