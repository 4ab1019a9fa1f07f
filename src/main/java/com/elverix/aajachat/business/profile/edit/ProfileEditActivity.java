/*
 * Hosts the profile edit screen and sends the results of the screens it opens back to
 * ProfileEditPresenter, chosen by request code. The presenter is kept in a field so
 * onActivityResult can call its update methods. Results other than RESULT_OK are ignored.
 */
package com.elverix.aajachat.business.profile.edit;

import android.content.Intent;
import android.os.Bundle;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;
import com.elverix.aajachat.business.crop.CropDefaults;
import com.elverix.aajachat.business.profile.choose.ProfileChooseItem;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.config.StoragePaths;

import elverix.file.FileUtils;

import java.util.List;

public class ProfileEditActivity extends BasePresenterActivity {
    private ProfileEditPresenter profileEditPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BasePresenter createPresenter() {
        profileEditPresenter = new ProfileEditPresenter(this);
        // The edit action from the intent is set before the presenter is returned to the base
        // class.
        profileEditPresenter.setAction(getEditAction());
        return profileEditPresenter;
    }

    private String getEditAction() {
        return getIntent().getStringExtra("profile_edit_action");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                if (data != null) {
                    // A picked image is cropped from its file path into the avatar path.
                    ActivityNavigator.openRectangleCrop(this, 1, FileUtils.getPathFromUri(this, data.getData()),
                            StoragePaths.getAvatarPath(), CropDefaults.TOOLBAR_HEIGHT, 1);
                }
                break;
            case 1:
                boolean isShareMoment = data.getBooleanExtra("is_share_moment", false);
                profileEditPresenter.updateShareMoment(isShareMoment);
                break;
            case 2:
                // The crop reads from and writes to the same avatar path.
                ActivityNavigator.openRectangleCrop(this, 1, StoragePaths.getAvatarPath(),
                        StoragePaths.getAvatarPath(), CropDefaults.TOOLBAR_HEIGHT, 1);
                break;
            case 3:
                String countryName = data.getStringExtra("country_name");
                profileEditPresenter.setCountry(countryName);
                break;
            // Codes 15 and 16 match the codes ProfileEditPresenter passes to openProfileChoose.
            // Both read the list that the choose screen stored under "profile_choose_data".
            case 15:
                List<ProfileChooseItem> professons = (List<ProfileChooseItem>) data.getSerializableExtra("profile_choose_data");
                profileEditPresenter.updateProfession(professons);
                break;
            case 16:
                List<ProfileChooseItem> hobbies = (List<ProfileChooseItem>) data.getSerializableExtra("profile_choose_data");
                profileEditPresenter.updateHobbies(hobbies);
                break;
            case 17:
                // When the type extra is missing it defaults to 1, which updateField treats as the
                // nickname.
                int type = data.getIntExtra("profile_edit_type", 1);
                String field = data.getStringExtra("content");
                profileEditPresenter.updateField(type, field);
                break;
            case 18:
                String introduction = data.getStringExtra("content");
                // The introduction changes only the in-memory account; it is written out with the
                // next saveUser call.
                profileEditPresenter.setIntroduction(introduction);
                break;
            default:
                break;
        }
    }
}
