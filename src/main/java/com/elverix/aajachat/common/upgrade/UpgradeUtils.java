/*
 * installApk hands an APK Uri to the system installer through an ACTION_VIEW intent.
 * getDownloadStatus asks DownloadManager about one id and reads its status column.
 */
package com.elverix.aajachat.common.upgrade;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.elverix.aajachat.base.AajaChatApplication;

/**
 * Installs the downloaded upgrade and reads the state of its system download.
 */
class UpgradeUtils {

    static void installApk(Uri apkUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the application context, not an Activity, starts the intent;
        // the read grant lets the installer open a content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        AajaChatApplication.getAppContext().startActivity(intent);
    }

    /**
     * One of DownloadManager.STATUS_*, or -1 when the download id is unknown.
     */
    static int getDownloadStatus(DownloadManager manager, long downloadId) {
        // No query is run without a manager or with a negative id.
        if (manager == null || downloadId < 0) {
            return -1;
        }
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return -1;
        }
        // The finally closes the cursor on every path, including the -1 when no row matched the
        // id.
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
            return -1;
        } finally {
            cursor.close();
        }
    }
}
