package com.elverix.aajachat.notification.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.log2.LogFacade;
import app.network.url.UrlModelFactory;
import app.thread.task.ThreadTask;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.elverix.aajachat.core.config.FeatureFlags;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.user.CounterState;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Posts and cancels system notifications with a custom layout. showNotificationAsync ignores an
 * empty title, then loads the optional image and posts on a ThreadTask. showNotification creates
 * channel "2" on Android O and later, and builds an auto-cancel, maximum-priority notification in
 * group "aajachat_session". It then replaces the content view with R.layout.notification, may set
 * a badge count by reflection, and posts under pushId. Posting again with the same pushId replaces
 * the earlier notification, and cancelNotification removes it by that id.
 */
public class NotificationHelper {

    public static void showNotificationAsync(int pushId, String url, String title, String desc, PendingIntent pendingIntent) {
        // Only the title is required, and desc and url may be empty.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        ThreadTask.fromRunnable(() -> {
            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(url)) {
                // loadBitmap waits for Glide's result, which is why it runs inside the ThreadTask.
                // A null bitmap makes the launcher icon appear instead.
                bitmap = loadBitmap(url);
            }
            showNotification(pushId, title, desc, bitmap, pendingIntent);
        }).execute();
    }

    public static void cancelNotification(int pushId) {
        NotificationManager manager = (NotificationManager) AajaChatApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(pushId);
    }

    private static void showNotification(int pushId, String title,
                                         String desc, Bitmap bitmap,
                                         PendingIntent pendingIntent) {
        try {
            NotificationManager notificationManager = (NotificationManager) AajaChatApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(AajaChatApplication.getAppContext());
            // ANDROID_O
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android lets this channel be created again on each call without resetting
                // settings the user changed. The badge and red light are set only when the badge
                // flag is on.
                NotificationChannel notificationChannel = new NotificationChannel("2", "New message notification", NotificationManager.IMPORTANCE_HIGH);
                if (FeatureFlags.isBadgeEnabled()) {
                    notificationChannel.setShowBadge(true);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.RED);
                }
                notificationManager.createNotificationChannel(notificationChannel);
                builder.setChannelId("2");
            }
            builder.setAutoCancel(true);
            builder.setWhen(0L);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setTicker("AajaChat: Receive New Message");
            builder.setPriority(Notification.PRIORITY_MAX);
            builder.setContentTitle(title);
            builder.setContentText(desc);
            builder.setGroup("aajachat_session");
            builder.setGroupSummary(false);
            builder.setContentIntent(pendingIntent);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

            // Title and description are set on both the builder and this custom view. The custom
            // view replaces the standard content view after build.
            RemoteViews contentView = new RemoteViews(AajaChatApplication.getAppContext().getPackageName(), R.layout.notification);
            contentView.setTextViewText(R.id.notification_title, title);
            contentView.setTextViewText(R.id.notification_desc, desc);
            if (bitmap != null) {
                contentView.setImageViewBitmap(R.id.notification_icon, bitmap);
            } else {
                contentView.setImageViewResource(R.id.notification_icon, R.mipmap.ic_launcher);
            }

            Notification notification = builder.build();
            notification.contentView = contentView;

            // Reflection sets the badge count on builders whose notifications carry an
            // extraNotification field. If that field or its method is missing, the exception is
            // caught and the notification is shown without a badge count.
            if (FeatureFlags.isBadgeEnabled()) {
                try {
                    Field field = notification.getClass().getDeclaredField("extraNotification");
                    Object extraNotification = field.get(notification);
                    Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                    method.invoke(extraNotification, getBadgeCount());
                    // The notification is posted on both the success and the failure path, so a
                    // failed badge update never suppresses it.
                    notificationManager.notify(pushId, notification);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    notificationManager.notify(pushId, notification);
                }
            } else {
                notificationManager.notify(pushId, notification);
            }

        } catch (Exception e) {
            // Any failure while building or posting is logged, and then nothing is shown.
            e.printStackTrace();
            LogFacade.logError("NotificationUtils", "showNotification message = " + e.getMessage());
        }
    }

    private static int getBadgeCount() {
        int messageCount = CounterState.getInstance().getTotal();
        // The count is capped for display. For example, a total of 150 returns 99.
        if (messageCount > 99) {
            messageCount = 99;
        }
        return messageCount;
    }

    public static Bitmap loadBitmap(String src) {
        Bitmap bitmap = null;
        try {
            // submit(...).get() blocks until the image is loaded at a 36dp square, so this must be
            // called off the main thread. Any failure returns null.
            bitmap = Glide.with(AajaChatApplication.getAppContext()).asBitmap().load(UrlModelFactory.toModel(src)).submit(ThemeTokens.dimen36dp, ThemeTokens.dimen36dp).get();
        } catch (Exception e) {
            e.printStackTrace();
            LogFacade.logError("NotificationUtils", "getBitmap message = " + e.getMessage());
        }
        return bitmap;
    }
}
