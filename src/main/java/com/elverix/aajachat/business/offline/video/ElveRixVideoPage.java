package com.elverix.aajachat.business.offline.video;

import android.content.Context;

/**
 * Lists video files in Movies whose names start with "ElveRix_".
 */
class ElveRixVideoPage extends OfflineVideoPage {

    public ElveRixVideoPage(Context context) {
        super(context);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        listView.setTitle("ElveRix Video");
    }

    @Override
    void scanSource(LocalVideoScanner.ScanCallback callback) {
        scanner.scanElverixVideos(callback);
    }
}
