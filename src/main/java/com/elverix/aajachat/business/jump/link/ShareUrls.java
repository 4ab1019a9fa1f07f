/*
 * Builds the share links whose last path segment and query parameters WebLinkHandler.parseWebLink
 * reads back.
 */
package com.elverix.aajachat.business.jump.link;

public class ShareUrls {
    public static String userUrl(int uid, int oid) {
        return "http://www.share-link.example/share_user?uid=" + uid + "&oid=" + oid;
    }


    public static String groupUrl(String groupId) {
        return "http://www.share-link.example/share_group?cid=" + groupId;
    }
}
