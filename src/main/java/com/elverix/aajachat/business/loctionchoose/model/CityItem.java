/*
 * List entry for a selectable city, tagged TYPE_CITY, carrying a code shown beside its name.
 */
package com.elverix.aajachat.business.loctionchoose.model;

public class CityItem extends LocationItem {
    public CityItem() {
        type = LocationItem.TYPE_CITY;
    }

    public String code;
}
