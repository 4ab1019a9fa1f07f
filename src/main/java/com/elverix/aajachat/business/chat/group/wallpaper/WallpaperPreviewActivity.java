/*
 * Hosts the wallpaper preview screen. It passes the "image_path" intent extra to a
 * WallpaperPreviewPresenter, which drives a WallpaperPreviewView. A missing extra reaches the
 * presenter as null.
 */
package com.elverix.aajachat.business.chat.group.wallpaper;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;

public class WallpaperPreviewActivity extends BasePresenterActivity {
    private WallpaperPreviewPresenter presenter;

    @Override
    protected BasePresenter createPresenter() {
        String stringExtra = getIntent().getStringExtra("image_path");
        WallpaperPreviewPresenter wallpaperPreviewPresenter = new WallpaperPreviewPresenter(this, new WallpaperPreviewView(this), stringExtra);
        this.presenter = wallpaperPreviewPresenter;
        return wallpaperPreviewPresenter;
    }
}
