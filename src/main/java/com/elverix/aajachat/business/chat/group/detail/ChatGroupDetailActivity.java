/*
 * Group detail screen that hands almost all work to a GroupDetailPresenter. onCreate reads the
 * group bean and page action from the intent, builds the presenter, shows its view and signals it
 * ready, and the later lifecycle callbacks are forwarded one-to-one. Results from launched screens
 * are routed by request code to presenter reloads, finishing, or opening an avatar crop with a
 * path built from the group's chat id.
 */
package com.elverix.aajachat.business.chat.group.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import elverix.file.FileUtils;

import com.elverix.aajachat.base.BaseActivity;
import com.elverix.aajachat.business.chat.bean.InviteIntoGroupBean;
import com.elverix.aajachat.business.chat.group.detail.presenter.GroupDetailPresenter;
import com.elverix.aajachat.business.crop.CropDefaults;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.navigation.ActivityNavigator;

import java.util.List;

public class ChatGroupDetailActivity extends BaseActivity {


    /**
     * Set once in onCreate from the group_bean extra; the avatar cases in onActivityResult read
     * its mChatId.
     */
    private GroupBean group;
    private GroupDetailPresenter presenter;

    /**
     * Returns null when the group_detail_page_action extra is absent, and the presenter receives
     * that value as is.
     */
    private String getPageAction(@NonNull Intent intent) {
        return intent.getStringExtra("group_detail_page_action");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped for every request code, so none of the branches
        // below runs.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Passes the member count, defaulting to 0, and the two user lists from serializable
            // extras to the presenter; a missing list extra arrives as null.
            case 20001: {
                //群详情邀请好友列表操作
                int currentMembers = data.getIntExtra("group_members", 0);

                @SuppressWarnings("unchecked")
                List<InviteIntoGroupBean.User> bannedUsers = (List<InviteIntoGroupBean.User>) data.getSerializableExtra("group_invite_banned_users");
                @SuppressWarnings("unchecked")
                List<InviteIntoGroupBean.User> unfriendUsers = (List<InviteIntoGroupBean.User>) data.getSerializableExtra("group_invite_unfriend_users");

                presenter.onInviteFinished(currentMembers, bannedUsers, unfriendUsers);
                break;
            }

            // Without the exit flag this reloads once and case 26 reloads again; with the flag the
            // activity finishes and case 26 still reloads once.
            case 27: {
                if (data != null && data.getBooleanExtra("group_detail_exit", false)) {
                    finish();
                } else {
                    presenter.reloadGroupInfo();
                }
                // falls through
            }
            case 26: {
                presenter.reloadGroupInfo();
                break;
            }

            case 1: {
                presenter.loadSelfBuildState();
                break;
            }

            case 20002: {
                finish();
                break;
            }

            // Resolves the returned content URI to a file path and opens the rectangle crop with
            // that path and the group avatar path for this chat id.
            case 0: {
                Uri uri = data.getData();
                String imagePath = FileUtils.getPathFromUri(this, uri);
                ActivityNavigator.openRectangleCrop(this, 1, imagePath, StoragePaths.buildGroupAvatarPath(group.mChatId), CropDefaults.TOOLBAR_HEIGHT, 3);
                break;
            }
            // Passes the same group avatar path, built from the chat id, for both path arguments.
            case 2: {
                ActivityNavigator.openRectangleCrop(this, 1, StoragePaths.buildGroupAvatarPath(group.mChatId), StoragePaths.buildGroupAvatarPath(group.mChatId), CropDefaults.TOOLBAR_HEIGHT, 3);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While isReady returns true the back press is consumed; only otherwise does the default
        // handling run.
        if (presenter.isReady()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The group must be read before the presenter is built because its constructor receives
        // it, and the view is set before onViewReady so the presenter starts with its layout
        // attached.
        group = (GroupBean) getIntent().getSerializableExtra("group_bean");
        presenter = new GroupDetailPresenter(this, group, getPageAction(getIntent()));
        setContentView(presenter.getContentView());
        presenter.onViewReady();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onViewDestroyed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onViewPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onViewResumed();
    }
}
