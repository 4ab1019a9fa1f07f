/*
 * Hosts the wallpaper setting screen and routes activity results back to its presenter. Request
 * code 0 is a gallery pick and 2 is a camera capture; each stores the new path and opens the
 * preview. Request code 20002 with RESULT_OK confirms the pending selection.
 */
package com.elverix.aajachat.business.chat.group.wallpaper;

import android.content.Intent;

import elverix.file.FileUtils;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.config.StoragePaths;

public class WallpaperSettingActivity extends BasePresenterActivity {
    private WallpaperSettingPresenter presenter;

    @Override
    protected BasePresenter createPresenter() {
        WallpaperSettingPresenter wallpaperSettingPresenter = new WallpaperSettingPresenter(this, new WallpaperSettingView(this));
        this.presenter = wallpaperSettingPresenter;
        return wallpaperSettingPresenter;
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only RESULT_OK results are handled; a cancelled pick, capture or preview leaves the
        // current selection unchanged.
        if (i2 == RESULT_OK) {
            if (i == 0) {
                // The gallery result's data URI is turned into a file path. That path becomes the
                // pending selection and is shown in the preview.
                String pathFromUri = FileUtils.getPathFromUri(this, intent.getData());
                this.presenter.setSelectedPath(pathFromUri);
                ActivityNavigator.openWallpaperPreview(this, pathFromUri);
            } else if (i == 2) {
                // The camera writes its photo to the fixed path from
                // StoragePaths.getWallpaperPath(), the same path the camera option hands to
                // openCamera, so it is read back from there.
                String wallpaperPath = StoragePaths.getWallpaperPath();
                this.presenter.setSelectedPath(wallpaperPath);
                ActivityNavigator.openWallpaperPreview(this, wallpaperPath);
            } else if (i == 20002) {
                // confirmWallpaper saves whatever selectedPath holds at this point. That is the
                // last value set by a gallery pick, a camera capture or a grid or palette tap.
                this.presenter.confirmWallpaper();
            }
        }
    }
}
