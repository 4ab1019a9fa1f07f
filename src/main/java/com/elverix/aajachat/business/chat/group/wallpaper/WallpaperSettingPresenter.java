/*
 * Coordinates the wallpaper setting screen and tracks the pending selection in selectedPath. On
 * onViewReady it lists the bundled asset wallpapers and hands them to the view. A tap in the view
 * sets selectedPath and opens the preview. When the preview is confirmed, confirmWallpaper
 * persists the value, broadcasts it locally and finishes the activity with the value as its
 * result.
 */
package com.elverix.aajachat.business.chat.group.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.navigation.ActivityNavigator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class WallpaperSettingPresenter extends BasePresenter implements WallpaperSettingView.WallpaperSelectListener {
    private String selectedPath;
    private WallpaperSettingView view;

    WallpaperSettingPresenter(Context context, WallpaperSettingView wallpaperSettingView) {
        super(context);
        this.view = wallpaperSettingView;
        // The presenter registers itself in the constructor, so taps reach onWallpaperSelected
        // from the first click onward.
        this.view.setWallpaperSelectListener(this);
        setupListeners();
    }

    private void broadcastWallpaperChange(String str) {
        Intent intent = new Intent("com.elverix.aajachat.wallpaper.changed");
        intent.putExtra("image_path", str);
        // Receivers in this process get the new value under the same "image_path" key the result
        // intent uses.
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).sendBroadcast(intent);
    }

    @Override
    public View getContentView() {
        return this.view;
    }

    // Lists the wallpapers bundled in the app's assets
    List<String> loadAssetWallpapers() {
        ArrayList arrayList = new ArrayList();
        AssetManager assets = this.context.getResources().getAssets();
        try {
            String[] list = assets.list("wallpaper");
            for (int i = 0; i < list.length; i++) {
                arrayList.add("file:///android_asset/wallpaper/" + list[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        WallpaperAnalytics.trackShow();
        this.view.showWallpapers(loadAssetWallpapers());
    }

    @Override
    public void onWallpaperSelected(String str) {
        this.selectedPath = str;
        ActivityNavigator.openWallpaperPreview(this.context, str);
    }

    void setSelectedPath(String str) {
        this.selectedPath = str;
    }

    private void setupListeners() {
    }

    void confirmWallpaper() {
        // The value is saved before the broadcast, so a receiver that reads WallpaperPrefs already
        // sees the new wallpaper.
        WallpaperPrefs.saveWallpaperValue(this.selectedPath);
        broadcastWallpaperChange(this.selectedPath);
        Intent intent = new Intent();
        intent.putExtra("image_path", this.selectedPath);
        ((Activity) this.context).setResult(Activity.RESULT_OK, intent);
        ((Activity) this.context).finish();
    }
}
