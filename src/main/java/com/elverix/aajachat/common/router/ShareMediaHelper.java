package com.elverix.aajachat.common.router;

import android.content.Context;
import android.net.Uri;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.dialog3.GroupDialogs;
import com.elverix.aajachat.navigation.ActivityNavigator;

import java.io.File;

import app.files.FileProviderUtils;

/**
 * Media sharing helpers: content Uris for files handed to other apps, and the "no tickets" entry
 * that sends the user to the task center, where sharing earns tickets.
 */
public class ShareMediaHelper {

    /**
     * A content Uri (through the app's FileProvider) that another app can read.
     */
    public static Uri toShareUri(File file) {
        // Uses the application context, so no Activity is held. The receiving app still needs
        // FLAG_GRANT_READ_URI_PERMISSION on the intent to open the Uri.
        return FileProviderUtils.getUriForFile(AajaChatApplication.getAppContext(), file);
    }

    /**
     * Shown where an action needs a ticket and the balance is below 1: the same dialog as the
     * add-friend page, whose "get it" button opens the task center.
     */
    public static void handleShareEntry(Context context) {
        // The "get it" listener opens the task center with the context passed in here.
        GroupDialogs.showTwoButtonDialog(context, R.string.add_friend_no_ticket, R.string.cancel, null,
                R.string.get_it, v -> ActivityNavigator.openTaskCenter(context));
    }
}
