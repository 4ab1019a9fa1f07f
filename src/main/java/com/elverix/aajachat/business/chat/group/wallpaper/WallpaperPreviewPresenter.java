/*
 * Supplies WallpaperPreviewView as the screen content. Once the base presenter reports the view
 * ready, it applies the wallpaper path it was given.
 */
package com.elverix.aajachat.business.chat.group.wallpaper;

import android.content.Context;
import android.view.View;

import com.elverix.aajachat.base.BasePresenter;

class WallpaperPreviewPresenter extends BasePresenter {
    private String imagePath;
    private WallpaperPreviewView view;

    WallpaperPreviewPresenter(Context context, WallpaperPreviewView wallpaperPreviewView, String str) {
        super(context);
        this.imagePath = str;
        this.view = wallpaperPreviewView;
    }

    @Override
    public View getContentView() {
        return this.view;
    }

    @Override
    public void onViewReady() {
        this.view.applyWallpaper(this.imagePath);
    }
}
