/*
 * Drives the profile edit screen. It loads the account in onViewReady, changes it in response to
 * view callbacks and activity results, and saves it through UserAccountManager. A save shows a
 * loading dialog, which onAvatarUpdated closes when the "userinfo update complete" broadcast
 * arrives. The receiver is registered in onViewReady and removed in onViewDestroyed. onViewReady
 * must run before any edit method, because userAccount is null until then.
 */
package com.elverix.aajachat.business.profile.edit;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.profile.ProfileListener;
import com.elverix.aajachat.business.profile.choose.ProfileChooseItem;
import com.elverix.aajachat.business.profile.choose.ProfileOptionPicker;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.util.BroadcastUtils;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.login.AvatarLoader;

import lib.base.ui.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"CheckResult"})
class ProfileEditPresenter extends BasePresenter implements ProfileListener {
    private ProfileEditLayout view;
    private UserAccountBean userAccount;
    private String action;
    private UserInfoUpdateReceiver userInfoReceiver;

    public ProfileEditPresenter(Context context) {
        super(context);
        this.view = new ProfileEditLayout(context, this);

    }

    // Right after loading, the launch action can open the avatar picker or the gender picker; any
    // other action, including null, does nothing.
    private void handleAction() {
        if (TextUtils.equals(action, "action_avatar")) {
            AvatarLoader.pickAvatar(context, StoragePaths.getAvatarPath());
        } else if (TextUtils.equals(action, "action_gender")) {
            onMoreClick();
        }
    }

    @Override
    public View getView() {
        return view;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public void onViewReady() {
        // The account is fetched before bindUser and handleAction, since both read it.
        userAccount = UserAccountManager.getInstance().copyAccount(UserAccountManager.getInstance().getAccountRaw());
        view.bindUser(userAccount);
        handleAction();
        userInfoReceiver = new UserInfoUpdateReceiver();
        BroadcastUtils.registerReceiver("com.elverix.userinfo.update.complete", userInfoReceiver);
    }

    @Override
    public void onViewPaused() {

    }

    @Override
    public void onViewResumed() {

    }

    @Override
    public void onViewDestroyed() {
        BroadcastUtils.unregisterReceiver(userInfoReceiver);
    }

    public void saveUser() {
        // The loading dialog shown here is closed only by onAvatarUpdated when the update
        // broadcast arrives.
        DialogManager.showLoading((Activity) context);
        UserAccountManager.getInstance().saveAccountQuiet(userAccount, false);

    }

    void setCountry(String countryName) {
        view.setRegion(countryName);
        userAccount.mCountry = countryName;
        saveUser();
    }

    void setIntroduction(String introduction) {
        // No save here; the new introduction goes out with the next saveUser.
        userAccount.mIntroduction = introduction;
    }

    void updateShareMoment(boolean isShareMoment) {
        DialogManager.showLoading((Activity) context);
        // The avatar is reset before the flagged save, then the view redraws it.
        UserAccountManager.getInstance().resetAvatar();
        UserAccountManager.getInstance().saveAccountFlags(userAccount, true, isShareMoment);
        view.refreshAvatar();
    }

    // The loading dialog is always dismissed first, so it closes even on failure. Failure shows a
    // toast and keeps the local edits. A plain save puts the local account into the manager and
    // schedules a write. An avatar update with a non-empty URL only copies the URL into the local
    // account.
    private void onAvatarUpdated(boolean success, boolean isUpdateAvatar, String avatarUrl) {
        DialogManager.dismissLoading((Activity) context);
        if (!success) {
            ToastUtils.show(AajaChatApplication.getAppContext(), R.string.join_action_fail);
            return;
        }

        if (!isUpdateAvatar) {
            UserAccountManager.getInstance().setAccount(userAccount).scheduleSave();
        } else {
            if (isUpdateAvatar && !TextUtils.isEmpty(avatarUrl)) userAccount.mAvatar = avatarUrl;
        }
    }

    @Override
    public void onAvatarTap() {

    }

    @Override
    public void onHeaderTap() {

    }

    @Override
    public void onZoneClick() {
    }

    @Override
    public void onDetailClick() {
    }

    @Override
    public void onToggle(boolean isOn) {

    }

    @Override
    public void onMoreClick() {

        // The picker opens with the current gender. The label shows the chosen item's name, while
        // the account stores its id.
        ProfileOptionPicker.showGenderPicker(context, userAccount.mGender, item -> {
            view.setGender(item.name);
            userAccount.mGender = item.id;
            saveUser();
        });
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onProfessionClick() {
        String[] data = context.getResources().getStringArray(R.array.profession);
        List<ProfileChooseItem> items = new ArrayList<>(data.length);
        for (int i = 0; i < data.length; i++) {
            // Each profession becomes an item with id -1, marked selected when it equals the
            // stored profession. The screen opens in single-choice mode with request code 15.
            items.add(new ProfileChooseItem(-1, data[i], data[i].equals(userAccount.mProfession)));
        }
        ActivityNavigator.openProfileChoose(context, context.getResources().getString(R.string.profile_choose_profession), true, items, 15);
    }

    @Override
    public void onRelationshipClick() {
        ProfileOptionPicker.showRelationshipPicker(context, userAccount.mRelationShip, item -> {
            view.setRelationship(item.name);
            userAccount.mRelationShip = item.id;
            saveUser();
        });
    }

    void updateProfession(List<ProfileChooseItem> professons) {
        view.setProfession(professons);
        // An empty list clears the profession to ""; otherwise the first name is stored, so
        // [Teacher] gives "Teacher".
        userAccount.mProfession = professons.isEmpty() ? "" : professons.get(0).name;
        saveUser();
    }

    void updateHobbies(List<ProfileChooseItem> hobbies) {
        view.setHobbies(hobbies);
        // Names are joined with commas and the trailing comma is removed. For example, [Reading,
        // Music] builds "Reading,Music," and ends as "Reading,Music"; a null or empty list stores
        // "".
        StringBuffer buffer = new StringBuffer();
        if (hobbies != null && !hobbies.isEmpty()) {
            for (ProfileChooseItem item : hobbies) {
                buffer.append(item.name + ",");
            }
            buffer.deleteCharAt(buffer.length() - 1);
        }
        userAccount.mHobbit = buffer.toString();
        saveUser();

    }


    // type: 1 nickname, 2 phone number, 3 email
    void updateField(int type, String value) {
        view.setFieldText(type, value);
        // Types other than 1, 2 and 3 update the view but no account field. No save runs here.
        switch (type) {
            case 1:
                userAccount.mNickName = value;
                break;
            case 2:
                userAccount.mPhoneNumber = value;
                break;
            case 3:
                userAccount.mEmail = value;
                break;
        }
    }

    @Override
    public void onHobbiesClick() {
        String[] data = context.getResources().getStringArray(R.array.hobbit);
        // The stored comma-joined string is split back into names, so "Reading,Music" pre-selects
        // those two entries. The screen opens in multi-choice mode with request code 16.
        List<String> items = TextUtils.isEmpty(userAccount.mHobbit) ? Collections.<String>emptyList() : Arrays.asList(userAccount.mHobbit.split(","));
        List<ProfileChooseItem> profileChooseItems = new ArrayList<>(data.length);
        for (int i = 0; i < data.length; i++) {
            profileChooseItems.add(new ProfileChooseItem(-1, data[i], items.contains(data[i])));
        }

        ActivityNavigator.openProfileChoose(context, context.getResources().getString(R.string.profile_choose_hobbies), false, profileChooseItems, 16);
    }

    @Override
    public void onItemChange(String birthday, int age) {
        // Birthday and age are stored together and saved in one call.
        userAccount.mBirthDay = birthday;
        userAccount.mAge = age;
        saveUser();
    }

    private class UserInfoUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to failure, no avatar update and a null URL.
            boolean success = intent.getBooleanExtra("is_success", false);
            boolean isUpdateAvatar = intent.getBooleanExtra("is_update_avatar", false);
            String avatarUrl = intent.getStringExtra("user_avatar");
            onAvatarUpdated(success, isUpdateAvatar, avatarUrl);
        }
    }
}
