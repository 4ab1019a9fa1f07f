/*
 * Builds a GifItem from a chat message, using the message's origin detail as the thumbnail URL
 * plus its width and height, so the message can be checked with or added to the collection.
 */
package com.elverix.aajachat.gif.collect;

import com.elverix.aajachat.gif.list.GifItem;
import com.elverix.aajachat.common.dao.ChatMessage;

public class GifItemConverter {

    public static GifItem toGifItem(ChatMessage message) {
        GifItem item = new GifItem();

        item.thumbnailUrl = message.getOriginDetail();
        item.width = message.width;
        item.height = message.height;

        return item;
    }
}
