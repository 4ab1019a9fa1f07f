/*
 * Camera permission callback used by ImagePickerMenu: on grant it opens the camera with the saved
 * output path, using the menu's context as the Activity, and on denial it does nothing.
 */
package com.elverix.aajachat.login;

import android.app.Activity;

import app.permission.PermissionCallback;

import com.elverix.aajachat.navigation.ActivityNavigator;

class PermissionResultCallback implements PermissionCallback {
    final ImagePickerMenu layout;
    final String path;

    PermissionResultCallback(ImagePickerMenu layout, String path) {
        this.layout = layout;
        this.path = path;
    }

    @Override
    public void onGranted() {
        ActivityNavigator.openCamera((Activity)layout.getContext(), path);
    }

    @Override
    public void onDenied(String[] permissions) {

    }
}
