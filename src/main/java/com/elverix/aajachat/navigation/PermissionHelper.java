/*
 * Requests storage permission before opening the media picker through MediaIntentParser, and for
 * camera picks also requests camera permission. Every request is given the same denial message
 * string. PermissionRequestTask is passed as the storage callback. It either opens the picker
 * directly or requests camera permission with PermissionGrantedTask as the callback, which then
 * opens the picker with its third argument set to true.
 */
package com.elverix.aajachat.navigation;

import android.app.Activity;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.media.MediaIntentParser;

import java.util.List;

/**
 * 描述：权限请求封装
 */
public class PermissionHelper {

    /**
     * Uses a fixed media type and passes no extra list, with the third argument false.
     */
    public static void requestPermissionOrDeny(final Activity activity, final int maxCount) {
        app.permission.PermissionHelper.requestStoragePermission(activity, new Runnable() {
            @Override
            public void run() {
                MediaIntentParser.open(activity, 9, false, true, maxCount);
            }
        }, TagStyles.getString(R.string.permission_request_denied));
    }

    public static void requestPermissionWithRationale(Activity activity, int mediaType, boolean isPickCamera, int maxCount, List<String> extra) {
        app.permission.PermissionHelper.requestStoragePermission(activity, new PermissionRequestTask(isPickCamera, activity, mediaType, maxCount, extra), TagStyles.getString(R.string.permission_request_denied));
    }

    static final class PermissionRequestTask implements Runnable {

        final boolean isPickCamera;
        final Activity activity;
        final int mediaType;
        final int maxCount;
        final List extra;

        PermissionRequestTask(boolean isPickCamera, Activity activity, int mediaType, int maxCount, List extra) {
            this.isPickCamera = isPickCamera;
            this.activity = activity;
            this.mediaType = mediaType;
            this.maxCount = maxCount;
            this.extra = extra;
        }

        @Override
        public void run() {
            // A camera pick nests a second permission request. On that path the picker opens only
            // from PermissionGrantedTask, never directly from here.
            if (isPickCamera) {
                app.permission.PermissionHelper.requestCameraPermission(activity, new PermissionGrantedTask(this), TagStyles.getString(R.string.permission_request_denied));
            } else {
                MediaIntentParser.open(activity, mediaType, false, true, maxCount, extra);
            }
        }

        static final class PermissionGrantedTask implements Runnable {

            /**
             * Holds the outer task so it can read its activity, media type, count and extra list
             * when it runs.
             */
            final PermissionRequestTask task;

            PermissionGrantedTask(PermissionRequestTask task) {
                this.task = task;
            }

            @Override
            public void run() {
                MediaIntentParser.open(task.activity, task.mediaType, true, true, task.maxCount, task.extra);
            }
        }
    }

}
