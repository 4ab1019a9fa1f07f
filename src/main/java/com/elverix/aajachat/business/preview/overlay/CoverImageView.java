package com.elverix.aajachat.business.preview.overlay;

import android.content.Context;

/**
 * The zoomable full picture of a resource page.
 */
public class CoverImageView extends ZoomImageView {

    public CoverImageView(Context context) {
        super(context);
    }

    public void reset() {
        resetZoom();
    }
}
