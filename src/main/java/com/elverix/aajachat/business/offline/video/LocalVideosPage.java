/*
 * A video list page titled "Local Videos" that fills from MediaLoader's mp4 media-store query
 * rather than a folder scan.
 */
package com.elverix.aajachat.business.offline.video;

import android.content.Context;

class LocalVideosPage extends OfflineVideoPage {

    public LocalVideosPage(Context context) {
        super(context);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        listView.setTitle("Local Videos");
    }

    @Override
    void scanSource(LocalVideoScanner.ScanCallback callback) {
        scanner.scanAllVideos(callback);
    }
}
