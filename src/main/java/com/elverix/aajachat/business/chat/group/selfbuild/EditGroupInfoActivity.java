/*
 * Hosts the group-building presenter. It reads the chosen friends, the category and the private
 * flag from the launching Intent's extras. It also turns returned activity results into crop
 * requests or an avatar reload. It keeps a reference to the presenter it creates because
 * onActivityResult has to call back into it.
 */
package com.elverix.aajachat.business.chat.group.selfbuild;

import android.content.Intent;

import elverix.file.FileUtils;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;
import com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.ChooseFriendItemBean;
import com.elverix.aajachat.business.crop.CropDefaults;
import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.config.StoragePaths;

import java.util.List;

public class EditGroupInfoActivity extends BasePresenterActivity {
    private EditGroupInfoPresenter editGroupInfoPresenter;

    @Override
    protected BasePresenter createPresenter() {
        // Extras are read once here, so the presenter holds whatever the Intent carried at
        // creation time.
        editGroupInfoPresenter = new EditGroupInfoPresenter(this, getFriendList(), getCategoryBean(), isPrivateGroup());
        return editGroupInfoPresenter;
    }

    private CategoryBean getCategoryBean() {
        // Returns null when the extra is absent. The presenter dereferences
        // categoryBean.categoryId when it creates the group.
        return (CategoryBean) getIntent().getSerializableExtra("category_bean");
    }

    private List<ChooseFriendItemBean> getFriendList() {
        // Unchecked cast of the serialized extra; a list of another element type would only fail
        // when its items are read.
        return (List<ChooseFriendItemBean>) getIntent().getSerializableExtra("group_choose_friend");
    }

    private boolean isPrivateGroup() {
        // Defaults to false, so a missing flag means a public group, which requires an avatar.
        return getIntent().getBooleanExtra("is_private_group", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 0 carries a picked image URI. Its file path is cropped into the group avatar path
        // with 1 as the next request value.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            ActivityNavigator.openRectangleCrop(this, 1,
                    FileUtils.getPathFromUri(this, data.getData()),
                    StoragePaths.buildGroupAvatarPath(null), CropDefaults.TOOLBAR_HEIGHT,
                    3);
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // Result 1 leads the presenter to reload the avatar view from the shared avatar path
            // and re-evaluate the done button.
            editGroupInfoPresenter.clearAvatar();
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // Result 2 crops the file already at the avatar path in place, since source and
            // destination are the same path.
            ActivityNavigator.openRectangleCrop(this, 1,
                    StoragePaths.buildGroupAvatarPath(null),
                    StoragePaths.buildGroupAvatarPath(null), CropDefaults.TOOLBAR_HEIGHT,
                    3);
        }
    }
}
