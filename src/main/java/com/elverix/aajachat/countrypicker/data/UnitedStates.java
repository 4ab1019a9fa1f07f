/*
 * United States entry, dial code +1; with no lengths set, findByDialCode matches only "1" or "+1".
 */
package com.elverix.aajachat.countrypicker.data;

import com.aajachat.R;

public class UnitedStates extends CountryInfo {

    public UnitedStates(){
        dialCode="+1";
        name="United States";
        isoCode="US";
        flagRes = R.drawable.united_states;

    }
}
