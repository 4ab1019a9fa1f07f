/*
 * When a download finishes, shows an in-app notice with the download icon, unless no activity is
 * tracked or My Files is already on top. Tapping the notice opens My Files from whichever activity
 * is on top at that moment.
 */
package com.elverix.aajachat.business.offlinefile.downloadtips;

import android.app.Activity;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.business.offlinefile.MyFilesActivity;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.core.notice.InAppNotice;
import com.elverix.aajachat.navigation.ActivityNavigator;

/**
 * Tells the user a download finished and offers to open My Files.
 */
public class DownloadTipsHelper {

    public static void show() {
        Activity top = ActivityTracker.getTopActivity();
        // Already looking at the files: nothing to point at.
        if (top == null || top instanceof MyFilesActivity) {
            return;
        }
        InAppNotice.showWithIcon(TagStyles.getString(R.string.download_finish_check_now), R.drawable.download_manager,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The top activity is read again at tap time, since the notice can be
                        // tapped after the user has moved to another screen.
                        Activity activity = ActivityTracker.getTopActivity();
                        if (activity != null) {
                            ActivityNavigator.openMyFiles(activity, "tips", 0);
                        }
                    }
                });
    }
}
