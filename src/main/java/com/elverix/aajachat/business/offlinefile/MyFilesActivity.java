/*
 * Hosts the my-files screen by building a MyFilesPage on the tab chosen from the intent, showing
 * its view and forwarding resume, pause and destroy to it. After setup, it logs an event for the
 * "from_scene" extra.
 */
package com.elverix.aajachat.business.offlinefile;

import android.os.Bundle;
import android.text.TextUtils;

import com.elverix.aajachat.common.user.UserStateActivity;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.download.DownloadManager2;

public class MyFilesActivity extends UserStateActivity {

    private MyFilesPage page;

    /**
     * A missing or -1 "tab_pos" extra opens tab 1 when the download stats do not prefer video,
     * otherwise tab 0.
     */
    private int getInitialTabPos() {
        int tabPos = getIntent().getIntExtra("tab_pos", -1);
        if (tabPos == -1) {
            return !DownloadManager2.getInstance().preferVideo() ? 1 : 0;
        } else {
            return tabPos;
        }
    }

    /**
     * Sends an event only for the "downloaded" and "downloading" scenes. A missing or other value
     * sends nothing, and TextUtils.equals accepts the null that a missing extra gives.
     */
    private void trackFromScene() {
        String fromScene = getIntent().getStringExtra("from_scene");
        if (TextUtils.equals(fromScene, "downloaded")) {
            EventTracker.sendEvent("push_downloaded");
        } else if (TextUtils.equals(fromScene, "downloading")) {
            EventTracker.sendEvent("push_downloading");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = new MyFilesPage(this, getInitialTabPos());
        setContentView(page.getView());
        // The page is readied only after its view is set as content, so it registers for download
        // progress once the layout is on screen.
        page.onViewReady();

        trackFromScene();
    }

    @Override
    protected void onDestroy() {
        // The page is torn down before the activity's own teardown. onResume mirrors this: super
        // runs first and the page resumes last.
        page.onViewDestroyed();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        page.onViewPaused();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        page.onViewResumed();
    }
}
