package com.elverix.aajachat.navigation;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

/**
 * Opens the system picker for pictures and videos; the result comes back to onActivityResult and
 * is read with MediaIntentParser.parse.
 */
public class PhotoPickerLauncher {

    // the request code the chat and moment screens read the picker result under
    private static final int REQUEST_CODE = 8;

    /**
     * The pick is single or multiple by maxCount, and the result comes back under request code 8.
     */
    public static void open(Activity activity, int maxCount) {
        open(activity, maxCount, false, REQUEST_CODE, null);
    }

    /**
     * The system picker offers no camera entry and cannot mark earlier picks, so showCamera and
     * selected are not passed on; more than one item may be picked when maxCount is above 1.
     */
    public static void open(Activity activity, int maxCount, boolean showCamera, int requestCode, List<String> selected) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // The wildcard type is narrowed to pictures and videos by EXTRA_MIME_TYPES.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        // Only items that can be opened as a stream through the content resolver are offered.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // maxCount only switches multiple picks on or off, and the picker is not told the limit.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
