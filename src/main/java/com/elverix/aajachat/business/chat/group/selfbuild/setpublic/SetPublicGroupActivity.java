/*
 * Hosts both steps of making a group public, picking the presenter from the intent's "from_scene"
 * extra: the category grid for "edit_info_build", or the name-and-cover form for
 * "edit_info_set_public", which also reads the chosen category. It also runs the cover flow,
 * cropping picked images into the group avatar file and passing the crop result on to the form
 * presenter.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.setpublic;

import android.content.Intent;

import elverix.file.FileUtils;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;
import com.elverix.aajachat.business.crop.CropDefaults;
import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.config.StoragePaths;

public class SetPublicGroupActivity extends BasePresenterActivity {

    private GroupBean group;

    @Override
    protected BasePresenter createPresenter() {
        // The group is read before choosing a presenter because both presenters need it, and
        // onActivityResult later uses its chat id.
        group = getGroupBean();
        if ("edit_info_build".equals(getFromScene())) {
            return new SetPublicCategoryPresenter(this, group);
        }
        if ("edit_info_set_public".equals(getFromScene())) {
            return new SetPublicGroupPresenter(this, group, getCategoryBean());
        }
        // Any other or missing scene makes presenter creation fail.
        throw new IllegalArgumentException();
    }

    private CategoryBean getCategoryBean() {
        return (CategoryBean) getIntent().getSerializableExtra("category_bean");
    }

    private String getFromScene() {
        return getIntent().getStringExtra("from_scene");
    }

    private GroupBean getGroupBean() {
        return (GroupBean) getIntent().getSerializableExtra("group_bean");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                // Resolves the returned URI to a file path and crops that file into the group
                // avatar file.
                String path = FileUtils.getPathFromUri(this, data.getData());
                ActivityNavigator.openRectangleCrop(this, 1, path,
                        StoragePaths.buildGroupAvatarPath(group.mChatId),
                        CropDefaults.TOOLBAR_HEIGHT, 3);
                break;
            case 1:
                ((SetPublicGroupPresenter) presenter).pickCover();
                break;
            case 2:
                // Crops the avatar file in place, using the same path as source and destination.
                ActivityNavigator.openRectangleCrop(this, 1,
                        StoragePaths.buildGroupAvatarPath(group.mChatId),
                        StoragePaths.buildGroupAvatarPath(group.mChatId),
                        CropDefaults.TOOLBAR_HEIGHT, 3);
                break;
            default:
                // Any other request code with an OK result makes this screen report OK and close.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
