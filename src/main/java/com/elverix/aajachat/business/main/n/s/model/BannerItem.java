package com.elverix.aajachat.business.main.n.s.model;

import lib.json.core.annotation.JsonField;

import com.elverix.aajachat.business.main.group.model.ListItem;

/**
 * List row of type 12 wrapping one banner entry.
 */
public class BannerItem extends ListItem {
    public final BannerData banner;

    public BannerItem(BannerData data) {
        this.type = 12;
        this.banner = data;
    }

    /**
     * JSON names are capitalized ("Title", "Poster", "Target") and must match the payload keys
     * exactly.
     */
    public static class BannerData {
        @JsonField(name = "Title") public String title;
        @JsonField(name = "Poster") public String poster;
        @JsonField(name = "Target") public String target;
    }
}
