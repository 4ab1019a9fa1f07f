/*
 * Keeps the preference flags that decide whether the clipboard is checked for an app link, and
 * passes such a link to WebLinkHandler's parser.
 */
package com.elverix.aajachat.business.jump.link;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.prefs.SpUtil;
import com.elverix.aajachat.business.jump.parser.WebLinkHandler;

public class DeepLinkPrefs {
    public static boolean shouldCheckClipboard(Context context) {
        // Once any group has been joined, the check is off whatever the stored flag says.
        // Otherwise it stays on until clearClipboardCheck writes false.
        if (SpUtil.getBoolean(context, "is_joined_any_group", false)) {
            return false;
        }
        return SpUtil.getBoolean(context, "check_deep_link_copyboard", true);
    }

    public static void clearClipboardCheck(Context context) {
        SpUtil.putBoolean(context, "check_deep_link_copyboard", false);
    }

    public static void handleLink(Context context, String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        // 剪切板内容作为App链接
        if (link.startsWith("aajachat")) {
            // The boolean from parseWebLink is ignored, so a link with an unknown path does
            // nothing.
            Uri deepLink = Uri.parse(link);
            WebLinkHandler.parseWebLink(context, deepLink);
        }
    }
}
