/*
 * Base screen for a chat. Subclasses supply the presenter, and this class reads the navigation
 * bean from the intent and passes activity results, back presses and resumes to shared code.
 * Results handled here cover sending a camera image, media picks, and picking, cropping and saving
 * an avatar.
 */
package com.elverix.aajachat.business.chat.basechat;

import android.content.Intent;

import com.aajachat.R;
import com.elverix.aajachat.base.BasePresenterActivity;
import com.elverix.aajachat.business.crop.CropDefaults;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.navigation.ActivityNavigator;

import elverix.file.FileUtils;
import lib.base.ui.toast.ToastUtils;

public abstract class BaseChatActivity extends BasePresenterActivity<BaseChatPresenter> {

    /**
     * Returns null when the "chat_navigate_bean" extra is absent. BaseChatPresenter reads
     * bean.group in its constructor, so a null bean fails there.
     */
    protected ChatNavigateBean fitContentToSystemWindows() {
        Intent intent = getIntent();
        ChatNavigateBean serializable = (ChatNavigateBean) intent.getSerializableExtra("chat_navigate_bean");
        return serializable;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            presenter.sendPendingImage();
        } else if (8 == requestCode) {
            // Code 8 is forwarded whatever the result code is, so data may be null here.
            presenter.forwardIntent(data);
        } else if (requestCode == 9 && resultCode == RESULT_OK) {
            // Codes 9 and 10 both open the rectangle crop with request code 1, so a finished crop
            // lands in the code 1 branch. Code 10 crops the avatar file in place, and code 9 crops
            // the picked image into the avatar file.
            cropImage(data);
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            onAvatarSaved();
        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            ActivityNavigator.openRectangleCrop(this, 1, StoragePaths.getAvatarPath(), StoragePaths.getAvatarPath(), CropDefaults.TOOLBAR_HEIGHT, 1);
        }

    }

    private void onAvatarSaved() {
        ToastUtils.show(this, getResources().getString(R.string.set_profile_avatar_success));
        UserAccountManager.getInstance().resetAvatar();
        UserAccountManager.getInstance().saveAccount(FileUtils.exists(StoragePaths.getAvatarPath()));
    }

    private void cropImage(Intent data) {
        ActivityNavigator.openRectangleCrop(this, 1, FileUtils.getPathFromUri(this, data.getData()), StoragePaths.getAvatarPath(), CropDefaults.TOOLBAR_HEIGHT, 1);
    }

    @Override
    public void onBackPressed() {
        if (!presenter.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserManager.getInstance().exitIfActive(this);
    }
}
