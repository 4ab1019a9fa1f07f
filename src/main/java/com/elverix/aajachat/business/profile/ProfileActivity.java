/*
 * Hosts the profile screen and keeps the ProfilePresenter that the base class's createPresenter
 * hook builds. Results from activities this screen launched arrive in onActivityResult, which
 * ignores anything that is not RESULT_OK and switches on the request code. Picked or stored images
 * go to the rectangle crop screen, while chooser, country and account results go to the presenter.
 */
package com.elverix.aajachat.business.profile;

import android.content.Intent;
import android.os.Bundle;

import elverix.file.FileUtils;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;
import com.elverix.aajachat.business.crop.CropDefaults;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.config.StoragePaths;

import java.util.List;

public class ProfileActivity extends BasePresenterActivity {

  /**
   * Assigned in createPresenter; onActivityResult relies on the base class having called that hook
   * first.
   */
  private ProfilePresenter presenter;

  @Override
  protected BasePresenter createPresenter() {
    presenter = new ProfilePresenter(this);
    return presenter;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled results stop here, so no case below ever sees a non-OK result.
    if (resultCode != RESULT_OK) {
      return;
    }

    switch (requestCode) {
      case 0:
        if (data != null) {
          String imagePath;
          // The presenter's flag picks the crop target: the avatar file when true, the profile
          // poster file otherwise. The poster crop passes 0.5F and 2 where the avatar crop passes
          // 1.
          if (presenter.isVisibleToFriends()) {
            imagePath = StoragePaths.getAvatarPath();
          } else {
            imagePath = StoragePaths.getProfilePosterPath();
          }
          // The picked content URI is turned into a file path because the crop call takes paths.
          String path = FileUtils.getPathFromUri(this, data.getData());
          if (presenter.isVisibleToFriends()) {
            ActivityNavigator.openRectangleCrop(this, 1, path, imagePath,
                CropDefaults.TOOLBAR_ICON_SIZE, 1);
          } else {
            ActivityNavigator.openRectangleCrop(this, 1, path, imagePath,
                CropDefaults.TOOLBAR_ICON_SIZE, 0.5F,
                2);
          }
        }
        break;
      case 2:
          // The intent is not read here: the crop reads from and writes back to the same stored
          // file.
          String imagePath;
          if (presenter.isVisibleToFriends()) {
            imagePath = StoragePaths.getAvatarPath();
          } else {
            imagePath = StoragePaths.getProfilePosterPath();
          }
          if (presenter.isVisibleToFriends()) {
            ActivityNavigator.openRectangleCrop(this, 1, imagePath, imagePath,
                    CropDefaults.TOOLBAR_ICON_SIZE, 1);
          } else {
            ActivityNavigator.openRectangleCrop(this, 1, imagePath, imagePath,
                    CropDefaults.TOOLBAR_ICON_SIZE, 0.5F,
                    2);
          }
        break;
      case 3:
        String countryName = data.getStringExtra("country_name");
        presenter.setCountry(countryName);
        break;
      case 19:
      case 30:
        presenter.refreshProfile();
        break;
      case 16:
        // Requests 16 and 15 use the same extra key, so only the request code tells hobbies from
        // profession.
        List hobbies =
            (List) data.getSerializableExtra("profile_choose_data");
        presenter.applyHobbies(hobbies);
        break;
      case 15:
        List profession =
            (List) data.getSerializableExtra("profile_choose_data");
        presenter.applyProfession(profession);
        break;
      case 1:
        if (presenter.isVisibleToFriends()) {
          boolean isShareMoment = data.getBooleanExtra("is_share_moment", false);
          presenter.switchAccount(isShareMoment);
        } else {
          presenter.logout();
        }
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
