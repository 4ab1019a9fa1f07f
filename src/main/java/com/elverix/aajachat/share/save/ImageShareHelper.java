/*
 * Shares an image link together with text through WhatsAppSharer, downloading the image first when
 * no cached copy exists. The link is turned into a file name in the default storage directory. An
 * existing file is shared at once; otherwise PRDownloader fetches it while a loading dialog is
 * shown, and the share or a failure toast follows in the download callbacks. Dismissing that
 * dialog cancels the download by its task id.
 */
package com.elverix.aajachat.share.save;

import android.app.Activity;
import android.text.TextUtils;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;

import com.aajachat.R;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.common.router.ShareMediaHelper;
import com.elverix.aajachat.common.router.WhatsAppSharer;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.common.ui.TagStyles;
import lib.base.ui.toast.ToastUtils;

import java.io.File;

public class ImageShareHelper {
    public static void shareImage(
            final Activity activity, String imageLink, final String shareTextToastMsg) {
        // A null or empty link stops here with the failure toast, before any path is built or any
        // download starts.
        if (TextUtils.isEmpty(imageLink)) {
            ((ToastUtils) null)
                    .show(activity, TagStyles.getString(R.string.share_fail_toast), 0);
            return;
        }
        // Naming the file by the link's hashCode makes the same link resolve to the same cached
        // file on later calls; a hash of -123 gives "-123.jpg".
        final String fileName = imageLink.hashCode() + ".jpg";
        String defaultPicPath = StoragePaths.getNormalDefaultDir();
        final String picPath = defaultPicPath;

        File imgFile = new File(picPath + fileName);
        // A cached copy skips both the download and the loading dialog and is shared directly.
        if (imgFile.exists()) {
            WhatsAppSharer.shareTextAndImage(activity, shareTextToastMsg, ShareMediaHelper.toShareUri(imgFile));
        } else {
            // The id returned by start() is kept final so the dismiss callback below can cancel
            // this exact download.
            final int taskId =
                    PRDownloader.download(imageLink, defaultPicPath, fileName)
                            .build()
                            .start(
                                    new OnDownloadListener() {
                                        @Override
                                        public void onDownloadComplete() {
                                            DialogManager.dismissLoading(activity);
                                            // The file is checked again on completion, because its
                                            // presence alone decides between sharing and the
                                            // failure toast.
                                            File imgFile = new File(picPath + fileName);
                                            if (imgFile.exists()) {
                                                WhatsAppSharer.shareTextAndImage(activity, shareTextToastMsg, ShareMediaHelper.toShareUri(imgFile));
                                            } else {
                                                ((ToastUtils) null)
                                                        .show(
                                                                activity,
                                                                TagStyles.getString(R.string.share_fail_toast),
                                                                0);
                                            }
                                        }

                                        @Override
                                        public void onError(Error error) {
                                            // Any download error closes the dialog and shows the
                                            // same failure toast as an empty link.
                                            DialogManager.dismissLoading(activity);
                                            ((ToastUtils) null)
                                                    .show(
                                                            activity,
                                                            TagStyles.getString(R.string.share_fail_toast),
                                                            0);
                                        }
                                    });
            // dismissing the loading dialog cancels the download
            DialogManager.showLoadingWithListener(
                    activity,
                    new DialogManager.DismissCallback() {
                        @Override
                        public void onDismiss() {
                            PRDownloader.cancel(taskId);
                        }
                    });
        }
    }
}
