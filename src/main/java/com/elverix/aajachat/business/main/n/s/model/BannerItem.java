/*
 * List item of type 12 that carries one banner's title, poster image and target, parsed from the
 * JSON keys Title, Poster and Target.
 */
package com.elverix.aajachat.business.main.n.s.model;

import com.alibaba.fastjson.annotation.JSONField;

import com.elverix.aajachat.business.main.group.model.ListItem;

public class BannerItem extends ListItem {
    public final BannerData banner;

    public BannerItem(BannerData data) {
        this.type = 12;
        this.banner = data;
    }

    public static class BannerData {
        @JSONField(name = "Title") public String title;
        @JSONField(name = "Poster") public String poster;
        @JSONField(name = "Target") public String target;
    }
}
