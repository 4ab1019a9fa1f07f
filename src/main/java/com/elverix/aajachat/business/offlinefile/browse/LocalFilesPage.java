/*
 * Runs the local files screen. It owns the loader, the adapter and the list layout, and acts as
 * both the loader's callback and the adapter's click listener. The first resume starts a load
 * while the spinner shows. Later reloads come from the com.aajachat.download.save_to_album
 * broadcast, which is listened for between onViewReady and onViewDestroyed. A loaded list fills
 * the grid or shows the empty view, a denial shows the permission notice, and a tap opens a
 * preview of all files.
 */
package com.elverix.aajachat.business.offlinefile.browse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.offline.video.LocalMedia;
import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.download.DownloadManager2;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.util.BroadcastUtils;
import com.elverix.aajachat.util.MediaTypeUtils;
import com.elverix.aajachat.a.a.c.LocalMessageFactory;

import java.util.ArrayList;
import java.util.List;

public class LocalFilesPage extends BasePresenter implements FileLoader.LoadCallback, FileAdapter.OnItemClickListener {
    private FileLoader fileLoader;
    private FileAdapter adapter;
    private FileListLayout listView;

    /**
     * Set on the first resume so the full scan does not repeat each time the view comes back; the
     * broadcast receiver covers later changes.
     */
    private boolean loaded = false;

    public LocalFilesPage(Context context) {
        super(context);
        this.fileLoader = new FileLoader(context);
        this.adapter = new FileAdapter(this);
        this.listView = new FileListLayout(context, adapter);
    }


    @Override
    public View getContentView() {
        return listView;
    }

    //保存到相册的广播监听，收到后重新加载
    private class SaveToAlbumReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads call back into this page, so a new result replaces the adapter list or
            // switches to the empty view.
            fileLoader.loadFiles(LocalFilesPage.this);
        }
    }

    private SaveToAlbumReceiver saveReceiver;

    private void registerSaveReceiver() {
        saveReceiver = new SaveToAlbumReceiver();
        BroadcastUtils.registerReceiver("com.aajachat.download.save_to_album", saveReceiver);
    }

    private void unregisterSaveReceiver() {
        BroadcastUtils.unregisterReceiver(saveReceiver);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        registerSaveReceiver();
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        unregisterSaveReceiver();
        listView.hideLoading();
    }

    @Override
    public void onViewResumed() {
        super.onViewResumed();
        // Only the first resume loads files, but auto download is switched off on every resume.
        if (loaded == false) {
            loaded = true;
            listView.showLoading();
            fileLoader.loadFiles(this);
            EventTracker.sendEvent("localfiles_show");
        }
        //关闭自动下载
        DownloadManager2.getInstance().setAutoDownload(false);
    }

    @Override
    public void onPermissionDenied() {
        listView.showNoPermission();
    }

    @Override
    public void onFilesLoaded(List<FileItem> files) {
        if (files.isEmpty()) {
            listView.showEmpty();
        } else {
            listView.showList();
            adapter.setItems(files);
        }
    }

    @Override
    public void onItemClick(FileItem item) {
        // Builds the preview list from every file row in adapter order, skipping headers, whose
        // source is null.
        ArrayList<PreviewItem> previewItems = new ArrayList<>();
        int playIndex = -1;
        int count = 0;
        for (FileItem fileItem : adapter.getItems()) {
            LocalMedia source = fileItem.source;
            if (null == source) {
                continue;
            }
            String path = source.getSourcePath();

            PreviewItem previewItem = new PreviewItem();

            previewItem.source = "local_file";

            previewItem.title = path;
            previewItem.path = path;
            previewItem.taskId = MediaTypeUtils.detectFileType(path);
            previewItem.index = source.getWidth();
            previewItem.mediaType = source.getHeight();
            previewItem.duration = source.getDuration();
            previewItem.progress = source.getLastUpdateAt();
            previewItem.message = LocalMessageFactory.createFromFileShare(source);
            previewItems.add(previewItem);

            // playIndex counts only file rows, so it indexes previewItems rather than adapter
            // positions; with rows header, A, B, header, C, tapping C gives 2. The match is by
            // reference, and playIndex stays -1 if the item is not in the list.
            if (item == fileItem)
                playIndex = count;
            ++ count;
        }

        ActivityNavigator.openPreview(context, previewItems, playIndex);
        EventTracker.sendEvent("localfiles_click");
    }
}
