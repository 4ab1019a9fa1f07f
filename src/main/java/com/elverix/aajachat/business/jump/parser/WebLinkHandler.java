/*
 * Recognises share links by host or by the aajachat scheme, and routes them by last path segment
 * to the group or user link handler. parseWebLink is static, and DeepLinkPrefs also uses it for
 * clipboard links.
 */
package com.elverix.aajachat.business.jump.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.elverix.aajachat.business.jump.AbstractJumpHandler;
import com.elverix.aajachat.business.jump.link.UriParams;
import com.elverix.aajachat.business.jump.link.model.GroupShareContent;
import com.elverix.aajachat.business.jump.link.model.UserShareContent;
import com.elverix.aajachat.business.jump.link.handler.GroupLinkHandler;
import com.elverix.aajachat.business.jump.link.handler.UserLinkHandler;

public class WebLinkHandler extends AbstractJumpHandler {
    public WebLinkHandler(Context context) {
        super(context);
    }

    @Override
    public int resolve(Intent intent) {
        int code = 0;
        if (intent == null) return code;

        Uri uri = intent.getData();
        if (uri == null) return code;

        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) return code;

        String host = uri.getHost();
        // Either condition is enough: any scheme on the share host, or the aajachat scheme with
        // any host. A link that matches but fails to parse returns 0 and continues down the chain.
        if (TextUtils.equals(host, "www.share-link.example") || TextUtils.equals(scheme, "aajachat")) {
            // 分享链接过来的
            boolean ret = parseWebLink(context, uri);
            code = ret ? 1 : 0;
        }
        return code;
    }


    public static boolean parseWebLink(Context context, Uri linkUri) {
        // Links copied from HTML may carry "&amp;" between parameters; without this step
        // getQueryParameter would miss every parameter after the first.
        linkUri = Uri.parse(linkUri.toString().replace("&amp;", "&"));
        String path = linkUri.getLastPathSegment();
        if (path == null) return false;

        // This is a prefix match, so any segment beginning with share_group is treated as a group
        // link.
        if (path.startsWith("share_group")) {
            GroupShareContent shareContent = new GroupShareContent();
            UriParams.getQueryParam(linkUri, "from", "applink");
            shareContent.groupId = UriParams.getQueryParam(linkUri, "cid", "");
            new GroupLinkHandler().handle(context, shareContent);
            return true;
        }

        if (path.startsWith("share_user")) {
            UserShareContent shareContent = new UserShareContent();
            UriParams.getQueryParam(linkUri, "from", "applink");
            shareContent.oid = UriParams.getQueryParam(linkUri, "oid", "");
            UriParams.getQueryParam(linkUri, "uid", "");
            new UserLinkHandler().handle(context, shareContent);
            return true;
        }
        return false;
    }

}
