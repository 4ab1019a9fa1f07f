/*
 * One GIF entry as parsed from server JSON and saved in the collection file, with equality defined
 * by thumbnail and size.
 */
package com.elverix.aajachat.gif.list;

import com.alibaba.fastjson.annotation.JSONField;
import com.elverix.aajachat.util.UrlAuthUtils;

public class GifItem {
    /**
     * These JSON keys, including the capitalised "Width", must match the server payloads and the
     * saved collection file, or fields parse as null or 0.
     */
    @JSONField(name = "thumbnailUrl")
    public String thumbnailUrl;
    // GIF 宽
    @JSONField(name = "Width")
    public int width;
    // GIF 高
    @JSONField(name = "height")
    public int height;

    /**
     * Two items are equal when their URLs match with auth parts ignored and their sizes are equal,
     * so one GIF fetched with different auth still counts as a duplicate.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GifItem)) {
            return false;
        }

        GifItem target = (GifItem) obj;
        return UrlAuthUtils.isSameUrlIgnoringAuth(this.thumbnailUrl, target.thumbnailUrl)
                && this.width == target.width
                && this.height == target.height;
    }
}
