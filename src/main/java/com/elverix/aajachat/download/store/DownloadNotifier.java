/*
 * Tracks finished downloads and tells the user about them. Each completion adds the task to the
 * completed and unread lists, sends a local download_finish broadcast and picks a notice: a system
 * notification, an in-app notice with a cover image, or a toast. Separate counters, with type 1
 * counted as video and every other type as image, are pushed to registered progress listeners
 * through TaskScheduler whenever they change.
 */
package com.elverix.aajachat.download.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.business.offlinefile.FileType;
import com.elverix.aajachat.business.offlinefile.MyFilesActivity;
import com.elverix.aajachat.common.dao.DownloadTask;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.config.UiConfig;
import com.elverix.aajachat.core.notice.InAppNotice;
import com.elverix.aajachat.core.notice.NotificationChecker;
import com.elverix.aajachat.core.notice.system.DownloadNotification;
import com.elverix.aajachat.download.DownloadManager2;
import com.elverix.aajachat.download.DownloadStatusListener;
import com.elverix.aajachat.navigation.ActivityNavigator;
import app.files.MediaScanner;
import app.network.manager.NetworkHelper;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import app.thread.task.ThreadTask;
import lib.base.ui.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 下载通知管理器 - 管理所有下载相关通知
 */
public class DownloadNotifier implements DownloadStatusListener {
	/**
	 * unreadTasks receives every task passed to addCompleted or initUnread and keeps it until
	 * markRead or removeUnread drops it.
	 */
	private List<DownloadTask> completedTasks = new ArrayList<DownloadTask>();
	private List<DownloadTask> unreadTasks = new ArrayList<DownloadTask>();
	/**
	 * These counters are not derived from the lists; they change only through increaseCount,
	 * increaseImageCount, clearCount and setCounts.
	 */
	private int videoCount = 0, imageCount = 0;
	private Set<DownloadManager2.ProgressListener> listeners = new HashSet<>();
	private long lastNotifyTime;

	private void showStatusNotice(DownloadTask task) {
		if (!canNotify()) {
			return;
		}
		// The time is stored before the My Files check, so a notice suppressed there still starts
		// the two-second quiet window.
		lastNotifyTime = System.currentTimeMillis();
		Activity topActivity = ActivityTracker.getTopActivity();
		if (topActivity instanceof MyFilesActivity) {
			return;
		}
		if (task.getType() == 1) {
			if (task.getStatus() == 3) {
				String title = TagStyles.getString(R.string.notification_downloaded);
				String filePath = task.getFileDir() + task.getName();
				// For a finished type 1 task, the system notification is used only when the app is
				// in the background and notifications are enabled; otherwise an in-app notice with
				// the cover is shown.
				if (!ActivityTracker.isForeground() && NotificationChecker.isEnabled(true)) {
					String action = AajaChatApplication.getApplication().getResources().getString(R.string.download_finish_check_now);
					DownloadNotification.show(task.getType(), filePath, title, action);
				} else {
					showImageNotification(task.getCoverUrl(), title);
				}
			} else if (task.getStatus() == 2 && !task.isAutoRetry) {
				showFailNotice(task.getCoverUrl());
			}
		} else {
			// All other types get a short toast for success or failure.
			if (task.getStatus() == 3) {
				ToastUtils.show(AajaChatApplication.getApplication(), TagStyles.getString(R.string.image_download_success), Toast.LENGTH_SHORT);
			} else if (task.getStatus() == 2) {
				ToastUtils.show(AajaChatApplication.getApplication(), TagStyles.getString(R.string.image_download_fail), Toast.LENGTH_SHORT);
			}
		}
	}

	public void markRead(DownloadTask task) {
		unreadTasks.remove(task);
	}

	public void addCompleted(DownloadTask task) {
		// contains relies on DownloadTask equality, so a repeated completion of the same task
		// sends no second broadcast or media scan.
		if (completedTasks.contains(task)) {
			return;
		}
		completedTasks.add(task);
		unreadTasks.add(task);
		sendFinishBroadcast();
		// Only files of types other than 1 are handed to the media scanner.
		if (task.getType() != 1) {
			MediaScanner.scanFile(AajaChatApplication.getApplication(), new File(task.getPath()));
		}
	}

	public void increaseCount(DownloadTask task) {
		if (task.getType() == 1) {
			videoCount++;
		} else {
			imageCount++;
		}
		notifyListeners();
	}

	private void sendFinishBroadcast() {
		Intent intent = new Intent("com.elverix.aajachat.download_finish");
		LocalBroadcastManager.getInstance(AajaChatApplication.getApplication()).sendBroadcast(intent);
	}

	public void clearCount(boolean isVideo) {
		// Removes only completed tasks of the chosen kind: type 1 entries for video, every other
		// type for images. unreadTasks is left untouched.
		Iterator<DownloadTask> iterator = completedTasks.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().getType() == 1) {
				if (isVideo) {
					iterator.remove();
				}
				continue;
			}
			if (!isVideo) {
				iterator.remove();
			}
		}
		if (isVideo) {
			videoCount = 0;
		} else {
			imageCount = 0;
		}
		notifyListeners();
	}

	public void removeListener(DownloadManager2.ProgressListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	public boolean hasNewCount() {
		return imageCount + videoCount > 0;
	}

	private boolean containsVideo(List<DownloadTask> list) {
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getType() == FileType.TYPE_VIDEO.getCode()) {
				return true;
			}
		}
		return false;
	}

	public void removeUnread(List<DownloadTask> list) {
		Set<Object> ids = new HashSet<>();
		for (DownloadTask task : list) {
			ids.add(task.getId());
		}
		List<DownloadTask> remaining = new ArrayList<>();
		for (DownloadTask task : unreadTasks) {
			if (!ids.contains(task.getId())) {
				remaining.add(task);
			}
		}
		unreadTasks.clear();
		unreadTasks.addAll(remaining);
	}

	private void notifyListeners() {
		// The counts are read when the posted runnable runs, not when it is posted, so several
		// quick changes may deliver the latest values more than once.
		TaskScheduler.post(2, new Runnable() {
			@Override
			public void run() {
				for (DownloadManager2.ProgressListener listener : listeners) {
					listener.onProgress(videoCount, imageCount);
				}
			}
		});
	}

	@Override
	public void onComplete(DownloadTask task) {
		addCompleted(task);
		showStatusNotice(task);
	}

	// 两次提示之间至少间隔2秒
	private boolean canNotify() {
		// lastNotifyTime starts at 0, so the first notice always passes; a second one 1500 ms
		// later is dropped.
		return System.currentTimeMillis() - lastNotifyTime > 2000L;
	}

	public void initUnread(List<DownloadTask> list) {
		// A null or empty list leaves both the unread list and the counters unchanged.
		if (list != null && !list.isEmpty()) {
			// Every given task enters unreadTasks, but only those whose read flag is false are
			// counted. For example, two unread videos and one read image set the counts to 2 and
			// 0, replacing the old values.
			unreadTasks.addAll(list);
			int unreadVideos = 0;
			int unreadImages = 0;
			for (DownloadTask task : list) {
				if (!task.getIsRead()) {
					if (task.getType() == 1) {
						unreadVideos++;
						continue;
					}
					unreadImages++;
				}
			}
			setCounts(unreadVideos, unreadImages);
		}
	}

	public boolean preferVideo() {
		// With no completed tasks, video is preferred when nothing is unread or any unread task is
		// a video; otherwise only a video among the completed tasks decides.
		if (completedTasks.isEmpty()) {
			return unreadTasks.isEmpty() || containsVideo(unreadTasks);
		}
		if (containsVideo(completedTasks)) {
			return true;
		}
		return false;
	}

	public void setCounts(int videoCount, int imageCount) {
		this.imageCount = imageCount;
		this.videoCount = videoCount;
		notifyListeners();
	}

	public static void showImageNotification(String coverUrl, String text) {
		// The cover bitmap is fetched on a background task, then the notice is posted through
		// TaskScheduler; tapping it opens My Files from the current top activity, if there is one.
		ThreadTask.fromRunnable(() -> {
			int size = UiConfig.COVER_SIZE;
			Bitmap bitmap = ImageLoader.fetchBitmap(coverUrl, size, size);
			TaskScheduler.post(2, () -> InAppNotice.showWithCover(coverUrl, text, bitmap, view -> {
				Activity activity = ActivityTracker.getTopActivity();
				if (activity != null) {
					ActivityNavigator.openMyFiles((Context) activity, "window", 0);
				}
			}));
		}).execute();
	}

	public void increaseImageCount() {
		imageCount++;
		notifyListeners();
	}

	public void addListener(DownloadManager2.ProgressListener listener) {
		listeners.add(listener);
		// A new listener receives the current counts at once only when at least one counter is
		// nonzero.
		if (videoCount + imageCount > 0) {
			notifyListeners();
		}
	}

	public void showBatchResult(List<DownloadTask> list, int completedCount) {
		if (list.isEmpty()) {
			return;
		}
		// The first task's type picks both the success wording and whether a cover notice or a
		// toast is used.
		DownloadTask task = list.get(0);
		String text;
		// When all tasks are completed, the success text is shown. Otherwise a single task gives
		// the start text and more tasks give the batch text with the list size: 3 tasks with 1
		// done shows the count 3.
		if (completedCount == list.size()) {
			if (task.getType() == 1) {
				text = TagStyles.getString(R.string.video_download_success);
			} else {
				text = TagStyles.getString(R.string.picture_download_success);
			}
		} else if (list.size() == 1) {
			text = TagStyles.getString(R.string.download_start);
		} else {
			text = String.format(TagStyles.getString(R.string.download_start_batch), Integer.valueOf(list.size()));
		}
		if (task.getType() == 1) {
			showImageNotification(task.getCoverUrl(), text);
		} else {
			ToastUtils.show(AajaChatApplication.getApplication(), text, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onFailed(DownloadTask task) {
		showStatusNotice(task);
	}

	void showFailNotice(String coverUrl) {
		// Nothing is shown while My Files is on top; without a network the notice uses the network
		// error icon instead of the cover.
		if (ActivityTracker.getTopActivity() instanceof MyFilesActivity) {
			return;
		}
		if (!NetworkHelper.getInstance().isNetworkAvailable()) {
			InAppNotice.showWithIcon(TagStyles.getString(R.string.download_fail_net_error), R.drawable.download_net_error, view -> {
				Activity activity = ActivityTracker.getTopActivity();
				if (activity != null) {
					ActivityNavigator.openMyFiles((Context) activity, "window", 0);
				}
			});
		} else {
			showImageNotification(coverUrl, TagStyles.getString(R.string.video_download_fail));
		}
	}

	@Override
	public void onStarted(DownloadTask task) {
	}
}
