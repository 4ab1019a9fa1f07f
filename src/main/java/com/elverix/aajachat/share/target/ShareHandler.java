/*
 * Supplies a share sheet's item lists and acts on whichever item is chosen.
 */
package com.elverix.aajachat.share.target;

import com.elverix.aajachat.share.ShareItem;

import java.util.List;

public interface ShareHandler {
    List<ShareItem> getExtraItems();
    List<ShareItem> getSessionItems();
    void handleShare(ShareItem item);
}
