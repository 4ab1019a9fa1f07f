/*
 * Callback a city row uses to report the CityItem the user tapped.
 */
package com.elverix.aajachat.business.loctionchoose;

import com.elverix.aajachat.business.loctionchoose.model.CityItem;

public interface LocationSelectListener {
    void onLocationSelected(CityItem cityItem);
}
