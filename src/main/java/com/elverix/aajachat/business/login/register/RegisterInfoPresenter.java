/*
 * Drives the registration profile screen. It builds the RegisterContentView and logs show, back
 * and done events tagged with the source. On completion it stores the nickname, and the avatar
 * when a file exists, through UserAccountManager, then closes the login pages. Avatar edit taps
 * start picking into the avatar path; after the activity's crop finishes, onPhotoSelected resets
 * the stored avatar and reloads the view.
 */
package com.elverix.aajachat.business.login.register;

import android.content.Context;
import android.view.View;

import elverix.file.FileUtils;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.login.AvatarLoader;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.analytics.ThirdPartyLoginEvents;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.navigation.ActivityStackUtil;

class RegisterInfoPresenter extends BasePresenter implements
        RegisterContentView.RegisterContentListener {

    private RegisterContentView view;
    private String source;

    RegisterInfoPresenter(Context context, String source) {
        super(context);
        this.source = source;
        // The view is built here so that getContentView can return it before onViewReady runs.
        view = new RegisterContentView(context, this);
    }

    /**
     * Logs the same events and takes the same exit as onBackClicked.
     */
    void onBackPressed() {
        EventTracker.login2ProfileBack();
        EventTracker.logRegisterAction(source, "back");
        ActivityStackUtil.finishLoginPages();
    }

    @Override
    public View getContentView() {
        return view;
    }

    @Override
    public void onViewReady() {
        EventTracker.login2ProfileShow(source);
        // Calling equals on the literal keeps a null source from throwing.
        if ("whatsapp".equals(source)) {
            ThirdPartyLoginEvents.whatsAppProfileShow();
        }
        EventTracker.threeLoginProfileShow();
    }

    void onPhotoSelected() {
        UserAccountManager.getInstance().resetAvatar();
        view.updateAvatar();
    }

    @Override
    public void onEditClick() {
        AvatarLoader.pickAvatar(context, StoragePaths.getAvatarPath());
    }

    @Override
    public void onNextClicked() {
        EventTracker.login2ProfileDone();
        EventTracker.logRegisterAction(source, "done");
        if ("whatsapp".equals(source)) {
            ThirdPartyLoginEvents.whatsAppProfileDone();
        }
        EventTracker.threeLoginProfileDown();
        // The avatar is saved only when a file exists at the avatar path, for example after a
        // crop. Without one, only the nickname is scheduled.
        if (FileUtils.exists(StoragePaths.getAvatarPath())) {
            UserAccountManager.getInstance().resetAvatar().scheduleSave();
        }
        // The name is already trimmed, so the stored nickname has no leading or trailing spaces.
        UserAccountManager.getInstance().setNickName(view.getName()).scheduleSave();
        // Saves the account, flagged by the same file check used for the upload.
        UserAccountManager.getInstance().saveAccount(FileUtils.exists(StoragePaths.getAvatarPath()));
        // The login pages close after the saves are scheduled, whether or not an avatar file
        // existed.
        ActivityStackUtil.finishLoginPages();
    }

    @Override
    public void onBackClicked() {
        EventTracker.login2ProfileBack();
        EventTracker.logRegisterAction(source, "back");
        ActivityStackUtil.finishLoginPages();
    }
}
