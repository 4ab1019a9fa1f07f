/*
 * A video list page titled "WhatsApp Status" that lists video files from the
 * WhatsApp/Media/.Statuses folder under external storage, with no name-prefix filter.
 */
package com.elverix.aajachat.business.offline.video;

import android.content.Context;

class WhatsAppStatusPage extends OfflineVideoPage {

    public WhatsAppStatusPage(Context context) {
        super(context);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        listView.setTitle("WhatsApp Status");
    }

    @Override
    void scanSource(LocalVideoScanner.ScanCallback callback) {
        scanner.scanWhatsAppStatuses(callback);
    }

}
