/*
 * China entry, dial code +86; numbers validate only at exactly eleven characters.
 */
package com.elverix.aajachat.countrypicker.data;

import com.aajachat.R;

public class China extends CountryInfo {

    public China(){
        name="China";
        dialCode="+86";
        isoCode="CN";
        primaryLength=11;
        flagRes = R.drawable.china;
    }

}
