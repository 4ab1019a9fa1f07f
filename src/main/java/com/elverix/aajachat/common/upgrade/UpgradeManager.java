/*
 * Runs the in-app upgrade flow as a singleton. autoCheckUpgrade asks UpgradeModel to fetch,
 * onUpgradeLoaded decides whether to prompt, and showDialog places an UpgradeDialogView in a
 * Dialog on the top activity. When the user accepts, an APK already on disk is installed at once.
 * Otherwise the APK is downloaded through UpgradeNotifier with a progress notification or through
 * the system DownloadManager, and both paths end in installApk. State is shared through the
 * model's cached bean, which also names the APK file. Preferences hold the remind-later time, a
 * shown-today flag and a DownloadManager id per version.
 */
package com.elverix.aajachat.common.upgrade;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.Window;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.aajachat.R;
import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.notification.NotifyManager2;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import app.util.ScreenUtils;
import app.files.FileProviderUtils;
import app.prefs.SpUtil;
import lib.base.ui.toast.ToastUtils;

import java.io.File;

public class UpgradeManager implements UpgradeModel.UpgradeCallback, OnDownloadListener {
    public interface UpgradeDismissListener {
        void onDismiss();
    }

    /**
     * Registers this manager as the model's only callback before the constructor body runs.
     */
    private UpgradeModel model = new UpgradeModel(this);
    private DownloadManager downloadManager;
    /**
     * Created and registered at most once, so repeated downloads do not add duplicate receivers.
     */
    private DownloadCompleteReceiver receiver;

    /**
     * The holder class is initialised on the first getInstance call, and the JVM does this once
     * and thread-safely.
     */
    private static final class InstanceHolder {
        private static UpgradeManager INSTANCE = new UpgradeManager();
    }

    private void sendUpgradeBroadcast() {
        Intent intent = new Intent();
        // This is sent for every non-null bean, before the remind-time and frequency checks decide
        // whether a dialog appears.
        intent.setAction("com.vamte.aajachat.upgrade_new_ver");
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).sendBroadcast(intent);
    }

    private DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = (DownloadManager) AajaChatApplication.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);
        }
        return downloadManager;
    }

    public static UpgradeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public String getVersion() {
        return model.getVersion();
    }

    /**
     * Uses the same directory and name as UpgradeModel.enqueueDownload, so DownloadManager output,
     * notifier output and installApk all use one path. The name comes from the cached bean.
     */
    private File getApkFile() {
        return new File(AajaChatApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), model.getApkFileName());
    }

    private void registerDownloadCompleteReceiver() {
        if (receiver == null) {
            receiver = new DownloadCompleteReceiver();
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            AajaChatApplication.getAppContext().registerReceiver(receiver, filter);
        }
    }

    private void installApk() {
        File imagePath = getApkFile();
        // Returns quietly when no APK exists, for example after a failed download.
        if (!imagePath.exists()) {
            return;
        }
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProviderUtils.getUriForFile(AajaChatApplication.getAppContext(), imagePath);
        } else {
            fileUri = Uri.fromFile(imagePath);
        }
        UpgradeUtils.installApk(fileUri);
    }

    /**
     * Manual check: shows the bean cached by the last fetch at once. It does not fetch again and
     * skips the remind-window and frequency rules.
     */
    public void checkUpgrade() {
        showDialog(model.getUpgradeBean(), null);
    }

    private UpgradeManager() {
    }

    public void autoCheckUpgrade() {
        // The first launch only clears the flag and skips the fetch, so automatic checks start on
        // the second launch.
        if (UpgradePrefs.isFirstStartup()) {
            UpgradePrefs.clearFirstStartup();
            return;
        }
        model.fetchUpgradeInfo();
    }

    @Override
    public void onUpgradeLoaded(UpgradeBean upgradeBean) {
        if (upgradeBean == null) {
            return;
        }
        sendUpgradeBroadcast();
        long nextTime = SpUtil.getLong(AajaChatApplication.getAppContext(), "upgrade_next_remind_time");
        // A remind-later click 2 days ago gives about 172800000 ms, which is under the limit, so
        // no prompt appears.
        if (System.currentTimeMillis() - nextTime < 259200000) {
            return; // 3天(24 * 60 * 60 * 1000 * 3)
        }
        // Any frequency value other than 0 or 1 never prompts here.
        if (upgradeBean.mFrequency == 1 || (upgradeBean.mFrequency == 0 && !UpgradePrefs.shouldShowUpgradeDialog())) {
            showDialog(upgradeBean, null);
        }
    }

    /**
     * The listener is told only when the user picks upgrade, not on close or remind later.
     */
    public void showUpgradeDialog(UpgradeDismissListener listener) {
        showDialog(model.getUpgradeBean(), listener);
    }

    private void showDialog(UpgradeBean upgradeBean, UpgradeDismissListener listener) {
        // A dialog needs a live activity. Without one, nothing is shown and the shown-today flag
        // stays unset.
        if (ActivityTracker.getTopActivity() == null || ActivityTracker.getTopActivity().isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(ActivityTracker.getTopActivity(), R.style.DialogCommonTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        UpgradeDialogView upgradeDialogView =
            new UpgradeDialogView(
                ActivityTracker.getTopActivity(),
                upgradeBean,
                new UpgradeDialogView.UpgradeDialogListener() {
                    @Override
                    public void onRemindLater() {
                        // Saving the current time starts the 3-day quiet window checked in
                        // onUpgradeLoaded.
                        SpUtil.putLong(
                            AajaChatApplication.getAppContext(), "upgrade_next_remind_time", System.currentTimeMillis());
                        dialog.dismiss();
                    }

                    @Override
                    public void onUpgrade(UpgradeBean clickedBean) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onDismiss();
                        }
                        if (getApkFile().exists()) {
                            installApk();
                        } else {
                            // The notifier path is skipped when notifications are disabled or on
                            // Android 6. DownloadManager is the fallback.
                            if (NotifyManager2.isNotificationEnabled() && Build.VERSION.SDK_INT != Build.VERSION_CODES.M) {
                                ToastUtils.showToast(
                                    AajaChatApplication.getAppContext(),
                                    AajaChatApplication.getAppContext().getResources().getString(R.string.upgrade_download_start));
                                // This manager is the callback, so completion installs the APK and
                                // an error shows a failure toast.
                                UpgradeNotifier.getInstance().download(getApkFile(), clickedBean.mAppLink, UpgradeManager.this);
                            } else {
                                // clickedBean and upgradeBean are the same object, because the
                                // view hands back the bean it was built with.
                                startDownload(clickedBean, upgradeBean.mVersion);
                            }
                        }
                    }

                    @Override
                    public void onClose() {
                        dialog.dismiss();
                    }
                });
        dialog.setContentView(upgradeDialogView);
        // Leaves a 20dp gap on each side of the screen.
        dialog.getWindow().getAttributes().width = ScreenUtils.getScreenWidth() - ThemeTokens.dimen20dp * 2;
        dialog.show();
        // Marked after show, so under frequency 0 later automatic prompts that day are suppressed,
        // including after manual opens.
        UpgradePrefs.markUpgradeDialogShown();
    }

    private void startDownload(UpgradeBean upgradeBean, String version) {
        // A new request is enqueued only if this version's stored download has not succeeded. A
        // successful one is not repeated and shows no toast.
        long downloadId = UpgradePrefs.getDownloadId(upgradeBean.mVersion);
        if (UpgradeUtils.getDownloadStatus(getDownloadManager(), downloadId) != DownloadManager.STATUS_SUCCESSFUL) {
            downloadId = model.enqueueDownload(getDownloadManager(), upgradeBean);
            // The receiver matches completion broadcasts against this saved id. A failed enqueue
            // stores -1.
            UpgradePrefs.saveDownloadId(version, downloadId);
            registerDownloadCompleteReceiver();
            ToastUtils.showToast(
                AajaChatApplication.getAppContext(),
                AajaChatApplication.getAppContext().getResources().getString(R.string.upgrade_download_start));
        }
    }

    @Override
    public void onDownloadComplete() {
        installApk();
    }

    @Override
    public void onError(Error downloadError) {
        // Every download error shows the same generic failure toast, and nothing is retried.
        ToastUtils.showToastRes(AajaChatApplication.getAppContext(), R.string.join_action_fail);
    }

    /**
     * DownloadManager broadcasts completion for every download in the system, so only the id saved
     * for the model's current version triggers an install.
     */
    private class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id != UpgradePrefs.getDownloadId(model.getVersion())) {
                return;
            }
            installApk();
        }
    }
}
