/*
 * List entry for a region header, tagged TYPE_REGION; it adds nothing beyond the inherited name.
 */
package com.elverix.aajachat.business.loctionchoose.model;

public class RegionItem extends LocationItem {

    public RegionItem() {
        type = LocationItem.TYPE_REGION;
    }
}
