/*
 * Shows one video page in the preview pager: a VideoPreviewContainer bound to a PreviewItem and
 * driven by the VideoPlayer passed in. Pager show/hide enters or stops playback. Pausing saves the
 * position and stops the player, and resuming starts playback again. Player state reaches the page
 * from PagerPresenter through showBuffering, showReady and showEnded. On bind it registers with
 * ResourceUpdater, and when the item's path resolves to a storage path it rewrites the path and
 * enters playback again. Container callbacks download after a storage-permission prompt, open
 * forwarding or move the pager.
 */
package com.elverix.aajachat.business.preview.pager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.preview.DownloadLauncher;
import com.elverix.aajachat.business.preview.PreviewMessageListener;
import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.business.preview.overlay.VideoPreviewContainer;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.resource.ResourceUpdater;
import com.elverix.aajachat.resource.UpdateListener;
import com.elverix.aajachat.video.VideoPlayer;
import app.log2.LogFacade;
import app.permission.PermissionHelper;

public class VideoPagerItem extends PagerItemBase implements PreviewMessageListener, UpdateListener {

    private VideoPreviewContainer videoView;
    private PagerNavigationListener listener;
    /**
     * In PagerPresenter this is one lazily created player shared by every video page, so stopping
     * it here stops it for all of them.
     */
    private VideoPlayer playerHolder;
    private PreviewItem item;

    public VideoPagerItem(Context context, VideoPlayer playerHolder, PagerNavigationListener listener) {
        super(context);
        this.playerHolder = playerHolder;
        videoView = new VideoPreviewContainer(context, this.playerHolder, this);
        this.listener = listener;
    }

    @Override
    public View getView() {
        return videoView;
    }

    @Override
    public void onViewDestroyed() {
        if (item != null) {
            ResourceUpdater.getInstance().removeListener(item.path, this);
        }
    }

    @Override
    public void onViewResumed() {
        videoView.startPlayback();
    }

    @Override
    public void onViewPaused() {
        // The position is saved first, while the player still holds the playback that stop is
        // about to end.
        videoView.savePlaybackPosition();
        playerHolder.getPlayer().stop();
    }

    @Override
    public void onPageShown() {
        videoView.enterPlayback();
    }

    @Override
    public void onPageHidden() {
        videoView.stopPlayback();
    }

    public void showBuffering() {
        videoView.onBuffering();
    }

    public void showEnded() {
        videoView.onCompleted();
    }

    public void showReady() {
        videoView.onPlaying();
    }

    @Override
    public void bind(PreviewItem item, int position, int total) {
        // A recycled holder drops its registration for the previous item's path, so that item's
        // updates no longer reach this page.
        if (this.item != null) {
            ResourceUpdater.getInstance().removeListener(this.item.path, this);
        }
        this.item = item;
        videoView.bind(item, position, total);
        ResourceUpdater.getInstance().requestUpdate(item.path, this);
    }

    @Override
    public void onDownloadStatus(int type, String fileType, String downloadUrl) {
        //download
        PermissionHelper.requestStoragePermission((Activity) context, () -> downloadVideo(type, fileType, downloadUrl), "no storage permission");
        MobclickAgent.onEvent(AajaChatApplication.getAppContext(),"chat_downl_vid");
    }

    private void downloadVideo(int type, String fileType, String downloadUrl) {
        // A null or empty URL is logged and skips the download.
        if (TextUtils.isEmpty(downloadUrl)) {
            LogFacade.logError("handleDownload", "downloadUrl == null");
            return;
        }
        // The duration is narrowed to int, so any value beyond the int range wraps around.
        DownloadLauncher.startDownloadTask(type, fileType, downloadUrl, videoView.getResourceWidth(), videoView.getResourceHeight(), (int) videoView.getDuration());
        EventTracker.sendEvent("video_normal_download");
    }

    @Override
    public void onDataChanged() {
        if (listener != null) {
            // Moves the pager back one page. This is ignored on the first page.
            listener.onPrevious();
        }
    }

    @Override
    public void onMessageAdded(ChatMessage chatMessage) {
        //do nothing
    }

    @Override
    public void onMessageUpdated(ChatMessage chatMessage) {
        // Opens the forwarding screen for the message. Unlike image pages, no share event is
        // recorded.
        ActivityNavigator.openChatForward(context, chatMessage);
    }

    @Override
    public void onRefreshComplete() {
        if (listener != null) {
            // Moves the pager forward one page. This is ignored on the last page.
            listener.onNext();
        }
    }

    @Override
    public void onUpdated(String path, String storagePath) {
        // Updates for a path other than the bound item's current path are ignored.
        if (item != null && TextUtils.equals(path, item.path)) {
            item.path = storagePath;
            videoView.setResource(item);
            // Playback is entered again from the new storage path rather than only updating the
            // view.
            videoView.enterPlayback();
        }
    }

    @Override
    public void onViewReady() {
    }
}
