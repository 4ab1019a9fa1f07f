/*
 * JSON-mapped category with an id, a name and a thumbnail URL, whose equality ignores the auth
 * part of the thumbnail URL.
 */
package com.elverix.aajachat.common.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.elverix.aajachat.util.UrlAuthUtils;

import java.io.Serializable;

public class CategoryBean implements Serializable {

    @JSONField(name = "id")
    public int categoryId;

    @JSONField(name = "cat_name")
    public String categoryName;

    @JSONField(name = "thumbnail")
    public String thumbnail;

    @Override
    public boolean equals(Object o) {
        // Two beans are equal when their ids and names match and UrlAuthUtils judges their
        // thumbnails the same URL apart from auth.
        if (!(o instanceof CategoryBean)) return false;
        CategoryBean other = (CategoryBean) o;
        return UrlAuthUtils.isSameUrlIgnoringAuth(thumbnail, other.thumbnail)
                && other.categoryId == categoryId && other.categoryName.equals(categoryName);
    }
}
