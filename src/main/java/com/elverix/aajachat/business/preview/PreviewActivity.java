/*
 * Full-screen pager that previews a list of media items, leaving display and playback to a
 * PagerPresenter. On start, position, items, requested orientation and playback progress come from
 * the saved bundle if there is one, otherwise from intent extras under the same keys, so a
 * recreated activity reads what onSaveInstanceState wrote. Lifecycle events are forwarded to the
 * presenter, and a change to portrait rebuilds the presenter from state copied out of the old one.
 * On save, the presenter's current items are cut down by ListPaginator before being stored.
 */
package com.elverix.aajachat.business.preview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Pair;

import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.business.preview.util.OrientationLocker;
import com.elverix.aajachat.business.preview.util.PreviewCompat;
import com.elverix.aajachat.business.preview.pager.PagerPresenter;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.util.ListPaginator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.log2.LogFacade;
import app.permission.PermissionsManager;

/**
 * 预览界面，多样化显示视频图片等
 */
public class PreviewActivity extends Activity {

    private ArrayList<PreviewItem> previewItems;
    /**
     * Index in previewItems of the item to show first; it is refreshed from the presenter before
     * each save and each rebuild.
     */
    private int firstPosition;
    /**
     * Requested screen orientation, portrait by default; it becomes SCREEN_ORIENTATION_USER once
     * the OrientationLocker callback fires, and that is the value saved.
     */
    private int orientation;
    private long progress;
    private PagerPresenter presenter;
    private OrientationLocker orientationListener;


    private void lockOrientationIfNeeded() {
        // Indexes previewItems with firstPosition, so this can run only after onCreate has
        // rejected a null or empty list; a position out of range would still throw.
        if (PreviewCompat.supportsTransition(previewItems.get(firstPosition))) {
            setRequestedOrientation(orientation);
            orientationListener = new OrientationLocker(this, () -> {
                orientation = ActivityInfo.SCREEN_ORIENTATION_USER;
            });
            orientationListener.enable();
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        this.firstPosition = readFirstPosition(savedInstanceState);
        this.previewItems = readPreviewItems(savedInstanceState);
        this.orientation = readOrientation(savedInstanceState);
        this.progress = readProgress(savedInstanceState);
    }

    private int readOrientation(Bundle savedInstanceState) {
        return savedInstanceState != null
                ? savedInstanceState.getInt("preview_orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                : getIntent().getIntExtra("preview_orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private long readProgress(Bundle savedInstanceState) {
        return savedInstanceState != null
                ? savedInstanceState.getLong("preview_progress", 0L)
                : getIntent().getLongExtra("preview_progress", 0L);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only portrait or undefined configurations rebuild the pager; a switch to landscape keeps
        // the current presenter and view.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ||
                newConfig.orientation == Configuration.ORIENTATION_UNDEFINED) {
            // need reload pager view
            if (presenter != null) {
                // State is copied out before the old presenter is torn down, so the new one opens
                // on the same item, list and playback position.
                syncFromPresenter();
                presenter.onViewDestroyed();
            }
            this.presenter = new PagerPresenter(this, previewItems, firstPosition, progress);
            setContentView(presenter.getContentView());
            presenter.onViewReady();
        }
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreState(savedInstanceState);
        // With nothing to show, the activity finishes at once and presenter stays null, which is
        // why the other lifecycle methods check it.
        if (previewItems == null || previewItems.isEmpty()) {
            finish();
            LogFacade.logError("PreviewActivity", "mPreviewBeanList is empty");
            return;
        }
        lockOrientationIfNeeded();
        this.presenter = new PagerPresenter(this, previewItems, firstPosition, progress);
        setContentView(presenter.getContentView());
        presenter.onViewReady();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onViewDestroyed();
        }
        if (orientationListener != null) {
            orientationListener.disable();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (presenter != null) {
            presenter.onViewPaused();
        }
        // Turns off the transition animation for leaving this screen.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes results on, so callbacks registered through PermissionsManager with this
        // activity, such as the storage request in DownloadLauncher, receive them.
        PermissionsManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserManager.getInstance().exitIfActive(this);
        if (presenter != null) {
            presenter.onViewResumed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 保存当前位置, 和新数据
        super.onSaveInstanceState(outState);
        // With no list nothing extra is saved, and a restore from this bundle finishes again in
        // onCreate.
        if (previewItems == null) {
            return;
        }
        if (presenter != null) {
            firstPosition = presenter.getCurrentIndex();
            previewItems.clear();
            previewItems.addAll(presenter.getItems());
            // The stored position is result.first, which belongs to the window list in
            // result.second rather than to the full list.
            final Pair<Integer, ArrayList<PreviewItem>> result =
                    ListPaginator.getPageWindow(firstPosition, previewItems);
            outState.putInt("preview_data_first_pos", result.first);
            outState.putSerializable("preview_data_list", (Serializable) result.second);
            outState.putInt("preview_orientation", orientation);
            outState.putLong("preview_progress", presenter.getPlaybackPosition());
        } else {
            // Without a presenter only position and list are written, so a restore reads
            // orientation as portrait and progress as 0 from the defaults.
            outState.putInt("preview_data_first_pos", firstPosition);
            outState.putSerializable("preview_data_list", previewItems);
        }
    }

    private int readFirstPosition(Bundle savedInstanceState) {
        return savedInstanceState != null
                ? savedInstanceState.getInt("preview_data_first_pos", 0)
                : getIntent().getIntExtra("preview_data_first_pos", 0);
    }

    @SuppressWarnings("unchecked")
    private ArrayList<PreviewItem> readPreviewItems(Bundle savedInstanceState) {
        // A missing entry yields null, which onCreate treats as empty and finishes.
        return savedInstanceState != null
                ? (ArrayList<PreviewItem>) savedInstanceState.getSerializable("preview_data_list")
                : (ArrayList<PreviewItem>) getIntent().getSerializableExtra("preview_data_list");
    }

    /**
     * Refills previewItems in place, so the list object stays the same one the activity holds.
     */
    private void syncFromPresenter() {
        firstPosition = presenter.getCurrentIndex();
        previewItems.clear();
        previewItems.addAll(presenter.getItems());
        progress = presenter.getPlaybackPosition();
    }
}
