/*
 * Ties a preview list, a video player and its view together into one screen. The constructor
 * builds the player, then the view that renders it, then the playback controller that needs both,
 * then the pager, and finally shows the starting item. Button actions go through the controller
 * and pager. Player state changes drive the seeking flag, the progress ticker and end-of-playback
 * handling, and view lifecycle calls pause, resume or release playback.
 */
package com.elverix.aajachat.business.resourcedetail.viewer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.android.exoplayer2.Player;

import com.aajachat.R;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.preview.DownloadLauncher;
import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.business.preview.model.PreviewSourceFactory;
import com.elverix.aajachat.business.preview.feed.PreviewSource;
import com.elverix.aajachat.business.resourcedetail.playback.ResourcePlayerView;
import com.elverix.aajachat.business.resourcedetail.viewer.state.ResourcePlaybackController;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.resource.ResourceUpdater;
import com.elverix.aajachat.resource.UpdateListener;
import com.elverix.aajachat.video.VideoPlayer;
import app.permission.PermissionHelper;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import java.util.ArrayList;
import java.util.List;

public class ResourceDetailFragment extends BasePresenter implements ResourceControls, Player.Listener, PreviewPager.PagerListener, UpdateListener {

    private ResourceDetailCallback callback;
    private VideoPlayer player;
    private ResourcePlayerView view;
    private PreviewItem current;
    private ResourcePlaybackController controller;
    private PreviewPager pager;

    /**
     * The order of calls matters: createView reads the player, initState reads the view, and init
     * uses the pager.
     */
    public ResourceDetailFragment(Context context, ResourceDetailCallback callback, List<PreviewItem> items, int pos) {
        super(context);
        this.callback = callback;
        initPlayer();
        createView(context);
        initState();
        createPager();
        init(pos, items);
    }

    /**
     * Enables each arrow only when the pager has an item on that side.
     */
    private void refreshButtons() {
        view.setPreButtonClickable(pager.hasPrevious());
        view.setNextButtonClickable(pager.hasNext());
    }

    private void registerEvents() {
        ResourceUpdater.getInstance().requestUpdate(current.path, this);
    }

    private void createPager() {
        pager = new PreviewPager(this);
    }

    private void unregisterEvents() {
        if (current != null) {
            ResourceUpdater.getInstance().removeListener(current.path, this);
        }
    }

    /**
     * Prefers the duration stored on the item. Otherwise it asks the player and caches a positive
     * answer, so an item at 0 whose player reports 12000 gets 12000 stored and shown.
     */
    private void syncDuration() {
        long md = current.duration;
        if (md > 0) {
            view.setTotalDuration(md);
            return;
        }
        md = player.getPlayer().getDuration();
        if (md > 0) {
            current.duration = md;
            view.setTotalDuration(current.duration);
        }
    }

    /**
     * Reposts itself every 200 ms, so the progress display keeps updating until the callback is
     * removed.
     */
    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            view.updateProgress(player.getPlayer().getCurrentPosition());
            TaskScheduler.postDelayed(2, this, 200L);
        }
    };

    private void startProgressTicker() {
        // Removing first keeps a single ticker chain running when this is called again.
        TaskScheduler.removeCallbacks(progressTicker);
        TaskScheduler.postDelayed(2, progressTicker, 200L);
    }

    private void stopProgressTicker() {
        TaskScheduler.removeCallbacks(progressTicker);
    }

    @Override
    public View getContentView() {
        return view;
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // Entering buffering releases the player, since BufferingState.onEnter calls release.
        controller.enterBuffering();
        stopProgressTicker();
        unregisterEvents();
    }

    @Override
    public void onItemsChanged() {
        refreshButtons();
    }

    @Override
    public void onViewResumed() {
        super.onViewResumed();
        // Cancels any pending delayed stop, then plays again from paused or reloads from stopped.
        controller.resume();
    }

    @Override
    public void onViewPaused() {
        super.onViewPaused();
        // Pauses now; the controller stops the player 500 ms later and saves the position.
        controller.pause();
    }

    public ArrayList<PreviewItem> getItems() {
        return pager.getItems();
    }

    void initPlayer() {
        player = new VideoPlayer();
        player.getPlayer().addListener(this);
    }

    void initState() {
        controller = new ResourcePlaybackController(player, view);
    }

    @Override
    public void download() {
        // Wrapped so the download starts only after storage permission is granted; the duration is
        // narrowed to int.
        Runnable download = () -> DownloadLauncher.startDownloadTask(current.taskId,
                current.title, current.path, current.index, current.mediaType,
                (int) current.duration);
        // The cast requires the context to be an Activity.
        PermissionHelper.requestStoragePermission(
                (Activity) context,
                () -> download.run(),
                TagStyles.getString(R.string.permission_request_denied));
    }

    @Override
    public boolean isReadyToPlay() {
        return controller.isPlaying();
    }

    @Override
    public void play() {
        // Passing the current path again toggles between playing and paused, or reloads if the
        // player is stopped or released.
        controller.setSource(current.path);
        // Once paused, the ticker stays off until the player state handler starts it again.
        if (controller.isPaused()) {
            stopProgressTicker();
        }
    }

    @Override
    public void playNext() {
        // Null at the last item, in which case only the buttons are refreshed.
        PreviewItem next = pager.next();
        if (next != null) {
            // Stops the old item's playback before the view shows the new one.
            controller.enterStopped();
            current = next;
            view.setData(current);
            callback.onNextItem(next);
            registerEvents();
        }
        refreshButtons();
    }

    @Override
    public void share() {
        ActivityNavigator.openChatForward(context, current.message);
    }

    @Override
    public void playPrevious() {
        PreviewItem prev = pager.previous();
        if (prev != null) {
            controller.enterStopped();
            current = prev;
            view.setData(current);
            callback.onPreviousItem(prev);
            registerEvents();
        }
        refreshButtons();
    }

    public int getCurrentIndex() {
        return pager.getPosition();
    }

    @Override
    public void seekTo(int millis) {
        player.getPlayer().seekTo((long) millis);
    }

    @Override
    public void switchResource(String path) {
        controller.setSource(path);
    }

    @Override
    public void openFullscreen() {
        // Passes the list, the cursor, true and the current playback position to the full-screen
        // preview.
        ActivityNavigator.openPreview(context, pager.getItems(), pager.getPosition(),
                true, player.getCurrentPosition());
    }

    void createView(Context context) {
        view = new ResourcePlayerView(context, this);
        view.setPlayer(player.getPlayer());
    }

    // ------------ UpdateListener ----------------
    @Override
    public void onUpdated(String oldPath, String newPath) {
        // Follows a path change for the shown item, so later plays, shares and downloads use the
        // new path.
        if (current != null && TextUtils.equals(oldPath, current.path)) {
            current.path = newPath;
            view.setData(current);
        }
    }

    public void init(int pos, List<PreviewItem> items) {
        // items must be non-empty and pos must be a valid index, or get throws.
        current = items.get(pos);
        view.setData(current);
        // Built from the two ends of the list, which is where the pager asks for more.
        PreviewSource source = PreviewSourceFactory.createPreviewSource(items.get(0), items.get(items.size() - 1));
        pager.load(pos, items, source);
        refreshButtons();
        registerEvents();
    }

    @Override
    public void close() {
        ((Activity) context).finish();
    }

    public interface ResourceDetailCallback {
        void onPlaybackEnded();

        void onPreviousItem(PreviewItem item);

        void onNextItem(PreviewItem item);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Handles three state codes. 2 marks a seek; 3 syncs the duration, starts the ticker and
        // ends the seek; 4 rewinds to 0 and reports the end. Other codes are ignored.
        switch (playbackState) {
            case 2:
                controller.beginSeek();
                break;
            case 3:
                syncDuration();
                startProgressTicker();
                controller.endSeek();
                break;
            case 4:
                player.getPlayer().seekTo(0L);
                callback.onPlaybackEnded();
                break;
        }
    }
}
