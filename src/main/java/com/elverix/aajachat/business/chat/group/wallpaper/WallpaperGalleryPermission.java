/*
 * Handles the storage-permission result for the gallery option in WallpaperSettingView. A denial
 * does nothing, and a grant opens the image picker.
 */
package com.elverix.aajachat.business.chat.group.wallpaper;

import android.app.Activity;

import app.permission.PermissionCallback;

import com.elverix.aajachat.navigation.ActivityNavigator;

class WallpaperGalleryPermission implements PermissionCallback {
    final WallpaperSettingView settingView;

    WallpaperGalleryPermission(WallpaperSettingView wallpaperSettingView) {
        this.settingView = wallpaperSettingView;
    }

    @Override
    public void onDenied(String[] strArr) {
    }

    @Override
    public void onGranted() {
        // Request code 0 is the one WallpaperSettingActivity.onActivityResult reads as a gallery
        // pick. That matches the direct picker call made when the permission is already held.
        ActivityNavigator.openImagePicker((Activity) this.settingView.getContext(), 0);
    }
}
