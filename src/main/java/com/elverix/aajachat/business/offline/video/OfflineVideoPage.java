/*
 * Base presenter for the video list pages. When the view is ready it requests storage permission;
 * once granted it shows a loading dialog and runs the subclass's scanSource with itself as the
 * callback. onScanned hides the dialog and shows the list. A tap turns the whole list into preview
 * items and opens the preview at the tapped index. Subclasses supply only scanSource and a title.
 */
package com.elverix.aajachat.business.offline.video;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.permission.PermissionCallback;
import app.permission.PermissionGroups;
import app.permission.PermissionsManager;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.navigation.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

abstract class OfflineVideoPage extends BasePresenter
        implements LocalVideoScanner.ScanCallback, VideoListView.VideoSelectListener {
    protected VideoListView listView;
    protected LocalVideoScanner scanner;
    /**
     * Set only in onScanned, so it stays null until the first result has been posted and shown.
     */
    private List<LocalMedia> mediaList;

    public OfflineVideoPage(Context context) {
        super(context);
        listView = new VideoListView(context, this);
        scanner = new LocalVideoScanner(context);
    }

    private void requestStoragePermission() {
        PermissionCallback permissionListener = new PermissionCallback() {
            @Override
            public void onGranted() {
                // The loading dialog shown here is dismissed only in onScanned; the scan itself is
                // posted to scheduler queue 1.
                DialogManager.showLoading((Activity) context);
                TaskScheduler.post(1, () -> scanSource(OfflineVideoPage.this));
            }

            // Denial does nothing: no scan runs, no dialog is shown and the grid keeps its empty
            // starting list.
            @Override
            public void onDenied(String[] permissions) {
            }
        };
        PermissionsManager.getInstance().request((Activity) context, PermissionGroups.STORAGE_PERMISSIONS, permissionListener);
    }

    @Override
    public View getContentView() {
        return listView;
    }

    @Override
    public void onViewReady() {
        requestStoragePermission();
    }

    abstract void scanSource(LocalVideoScanner.ScanCallback callback);

    @Override
    public void onScanned(List<LocalMedia> list) {
        // Folder scans call back on whatever thread ran scanSource, so the dismiss, the mediaList
        // update and showVideos all happen inside this queue-2 post.
        TaskScheduler.post(2, () -> {
            DialogManager.dismissLoading((Activity) context);
            mediaList = list;
            listView.showVideos(mediaList);
        });
    }

    @Override
    public void onVideoSelected(int index) {
        // One item is made per entry, in list order, so the adapter index picks the same entry in
        // the preview. The title and the path are both the full file path.
        ArrayList<PreviewItem> list = new ArrayList<>();
        for (LocalMedia media : mediaList) {
            PreviewItem item = new PreviewItem();
            item.source = "offline_local_video";
            item.title = media.getSourcePath();
            item.path = media.getSourcePath();
            item.taskId = 1;
            list.add(item);
        }
        ActivityNavigator.openPreview(context,list,index);

    }
}
