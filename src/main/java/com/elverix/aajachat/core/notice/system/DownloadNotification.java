package com.elverix.aajachat.core.notice.system;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.offlinefile.MyFilesActivity;
import com.elverix.aajachat.notification.push.NotificationHelper;
import com.elverix.aajachat.notification.push.PushIdAllocator;

/**
 * System notification for a finished download; a tap opens My Files on the downloads tab.
 */
public class DownloadNotification {

    public static void show(int type, String filePath, String title, String action) {
        Context context = AajaChatApplication.getAppContext();
        Intent intent = new Intent(context, MyFilesActivity.class);
        // NEW_TASK is needed because the activity is started outside any activity task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Type 1 (video) lives on the downloads tab 0; other files on the local files tab 1.
        intent.putExtra("tab_pos", type == 1 ? 0 : 1);
        intent.putExtra("page_refer", "notification");
        intent.putExtra("from_scene", "downloaded");
        // The same value serves as the notification id and the PendingIntent request code.
        int pushId = PushIdAllocator.pushIdForType(1004);
        // FLAG_UPDATE_CURRENT puts these extras into an existing PendingIntent with the same
        // request code. Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, pushId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The file itself is the icon source: the picture, or a frame of the video.
        NotificationHelper.showNotificationAsync(pushId, filePath, title, action, pendingIntent);
    }
}
