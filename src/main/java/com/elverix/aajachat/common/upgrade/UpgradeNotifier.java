/*
 * Downloads the APK with PRDownloader and shows an ongoing progress notification, as a singleton.
 * The constructor builds the notification once. During a download, the progress listener updates
 * the same builder and reposts it under one id, and completion or error cancels it. An
 * isDownloading flag drops further download calls while one runs, and the result is passed to the
 * caller's OnDownloadListener.
 */
package com.elverix.aajachat.common.upgrade;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.aajachat.R;
import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.request.DownloadRequest;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.jump.EntranceActivity;
import com.elverix.aajachat.notification.push.PushIdAllocator;

import java.io.File;

/**
 * 使用系统的通知栏下载
 */
public class UpgradeNotifier {
    /**
     * A single id lets each update replace the same notification and lets cancel remove it.
     */
    private int notificationId;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private Notification notification;
    /**
     * Holds the last whole percent posted, used to skip repeat notifications.
     */
    private int progress;
    private boolean isDownloading;

    private static final class InstanceHolder {
        private static UpgradeNotifier instance = new UpgradeNotifier();
    }

    private UpgradeNotifier() {
        initNotification();
    }

    private void initNotification() {
        notificationId = PushIdAllocator.pushIdForType(1001);
        notificationManager = (NotificationManager) AajaChatApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(AajaChatApplication.getAppContext());
        // Notification channels are required from Android 8. Creating a channel whose id already
        // exists is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("1", "Other notification", importance);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId("1");
        }
        builder.setContentTitle(AajaChatApplication.getAppContext().getString(R.string.downloading));
        builder.setSmallIcon(R.mipmap.ic_launcher_round);
        builder.setLargeIcon(BitmapFactory.decodeResource(AajaChatApplication.getAppContext().getResources(), R.mipmap.ic_launcher_round));
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setContentIntent(createPendingIntent("upgrade_download"));
        // Ongoing and not auto-cancelled, so it stays until the download listeners below call
        // cancel.
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setContentText("Progress:" + 0 + "%");
        builder.setProgress(100, 0, false);
        // Built here but not posted; the first notify happens on the first percent change.
        notification = builder.build();
    }

    public static UpgradeNotifier getInstance() {
        return InstanceHolder.instance;
    }

    private PendingIntent createPendingIntent(String type) {
        Intent intent = new Intent(AajaChatApplication.getAppContext(), EntranceActivity.class);
        intent.putExtra("startup_type", type);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(AajaChatApplication.getAppContext());
        stackBuilder.addNextIntentWithParentStack(intent);
        // A request code from the current time truncated to int gives each PendingIntent its own
        // code.
        return PendingIntent.getActivity(AajaChatApplication.getAppContext(), (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void download(File outputFile, String downloadUrl, OnDownloadListener callback) {
        // A call made while a download runs is ignored, callback included, so that caller never
        // hears a result.
        if (isDownloading) {
            return;
        }
        isDownloading = true;
        progress = 0;
        DownloadRequest task = PRDownloader.download(downloadUrl, outputFile.getParent(), outputFile.getName()).build();
        task.setOnProgressListener(progressInfo -> {
            // Multiplying by 1.0 first avoids integer division. For example, 3,500,000 of
            // 10,000,000 bytes gives 35.0, which the cast turns into 35.
            double percent = progressInfo.currentBytes * 1.0 / progressInfo.totalBytes * 100;
            int progress = (int) percent;
            // Posting only when the whole percent changes limits updates to about 101 per
            // download.
            if (UpgradeNotifier.this.progress == progress) {
                return;
            }
            UpgradeNotifier.this.progress = progress;
            builder.setProgress(100, progress, false);
            builder.setContentText("Progress:" + progress + "%");
            notification = builder.build();
            notificationManager.notify(notificationId, notification);
        });
        task.start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                isDownloading = false;
                notificationManager.cancel(notificationId);
                // The callback fires only if the file exists; otherwise the caller gets neither
                // completion nor error.
                if (outputFile.exists()) {
                    if (callback != null) {
                        callback.onDownloadComplete();
                    }
                }
            }

            @Override
            public void onError(Error downloadError) {
                // Clearing the flag on both outcomes lets the next download start.
                isDownloading = false;
                notificationManager.cancel(notificationId);
                if (callback != null) {
                    callback.onError(downloadError);
                }
            }
        });
    }
}
