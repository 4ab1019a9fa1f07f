/*
 * Hosts the registration profile screen. The layout and all behaviour come from a
 * RegisterInfoPresenter built in onCreate with the "from" extra, and back presses and lifecycle
 * events are forwarded to it. onActivityResult chains the avatar flow: a picked image (request 0)
 * or a captured photo (request 2) goes to a rectangle crop (request 1), and a successful crop
 * tells the presenter to reload the avatar.
 */
package com.elverix.aajachat.business.login.register;

import android.content.Intent;
import android.os.Bundle;

import elverix.file.FileUtils;

import com.elverix.aajachat.base.BaseActivity;
import com.elverix.aajachat.business.crop.CropDefaults;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.navigation.ActivityNavigator;

public class RegisterInfoActivity extends BaseActivity {

    /**
     * The "default" value is replaced in onCreate by the "from" extra, which is null when the
     * extra is absent.
     */
    private String source = "default";
    private RegisterInfoPresenter presenter;

    private void loadSourceFromIntent() {
        // may from whatsapp login
        source = getIntent().getStringExtra("from");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 0 and 2 both start the crop with request code 1, so a finished crop comes back
        // through the second branch. Any result other than RESULT_OK is ignored.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // For a picked image, the file path resolved from the returned URI is the crop input
            // and the avatar path is the output.
            ActivityNavigator.openRectangleCrop(this, 1,
                    FileUtils.getPathFromUri(this, data.getData()),
                    StoragePaths.getAvatarPath(),
                    CropDefaults.TOOLBAR_HEIGHT,
                    1);
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            presenter.onPhotoSelected();
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // For request 2, the file already at the avatar path is cropped in place, serving as
            // both input and output.
            ActivityNavigator.openRectangleCrop(
                    this,
                    1,
                    StoragePaths.getAvatarPath(),
                    StoragePaths.getAvatarPath(),
                    CropDefaults.TOOLBAR_HEIGHT,
                    1);
        }
    }

    @Override
    public void onBackPressed() {
        presenter.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the presenter is built, because the presenter keeps the source string
        // for its analytics events.
        loadSourceFromIntent();
        presenter = new RegisterInfoPresenter(this, source);
        setContentView(presenter.getContentView());
        presenter.onViewReady();
    }

    @Override
    protected void onDestroy() {
        // The presenter is notified before the base class tears down, as in onPause; in onResume
        // it is notified after.
        presenter.onViewDestroyed();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        presenter.onViewPaused();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onViewResumed();
    }
}
