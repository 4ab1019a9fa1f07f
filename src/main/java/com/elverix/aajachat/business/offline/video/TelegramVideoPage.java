/*
 * A video list page titled "Telegram Video" that lists video files from the Telegram/Telegram
 * Video folder under external storage, with no name-prefix filter.
 */
package com.elverix.aajachat.business.offline.video;

import android.content.Context;

class TelegramVideoPage extends OfflineVideoPage {

    public TelegramVideoPage(Context context) {
        super(context);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        listView.setTitle("Telegram Video");
    }

    @Override
    void scanSource(LocalVideoScanner.ScanCallback callback) {
        scanner.scanTelegramVideos(callback);
    }
}
