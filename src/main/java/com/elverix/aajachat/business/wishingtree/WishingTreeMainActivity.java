/*
 * Hosts the wishing tree screen; the presenter supplies the content view and logic, while the
 * activity handles picked-image results and back presses. Results chain by request code. Both 0, a
 * picked image, and 2 open a rectangle crop under request code 1 that writes the wish avatar file.
 * The crop's result 1 then asks the presenter to reload the avatar dialog from that file.
 */
package com.elverix.aajachat.business.wishingtree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import elverix.file.FileUtils;

import com.elverix.aajachat.base.BasePresenterActivity;
import com.elverix.aajachat.business.crop.CropDefaults;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.config.StoragePaths;

/**
 * 许愿树
 */
public class WishingTreeMainActivity extends BasePresenterActivity<WishingTreePresenter> {

    @Override protected WishingTreePresenter createPresenter() {
        return new WishingTreePresenter(this);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results stop the chain, so a cancelled crop leaves the avatar dialog as it
        // was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2:
                // crop the avatar file in place
                ActivityNavigator.openRectangleCrop(this, 1,
                    StoragePaths.getWishAvatarPath(), StoragePaths.getWishAvatarPath(),
                    CropDefaults.TOOLBAR_HEIGHT,
                    4);
                break;
            case 0:
                // crop the picked image into the avatar file
                String imagePath = FileUtils.getPathFromUri(this, data.getData());
                ActivityNavigator.openRectangleCrop(this, 1,
                    imagePath, StoragePaths.getWishAvatarPath(),
                    CropDefaults.TOOLBAR_HEIGHT,
                    4);
                break;
            case 1:
                // show the saved avatar in the avatar dialog
                presenter.sendAvatar();
                break;

            default:
                break;
        }
    }

    @Override public void onBackPressed() {
        // Back is swallowed while the layout reports a wish in progress.
        if (!presenter.consumeBackPress()) {
            super.onBackPressed();
        }
    }
}
