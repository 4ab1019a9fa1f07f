/*
 * Mali entry, dial code +223; with no length set, over five characters validates.
 */
package com.elverix.aajachat.countrypicker.data;

import com.aajachat.R;

public class Mali extends CountryInfo {

    public Mali(){
        dialCode="+223";
        name="Mali";
        isoCode="ML";
        flagRes = R.drawable.mali;
    }
}
