/*
 * Drives the form that makes a group public: the view is prefilled with the group's name and
 * cover, the avatar edit button starts picking into the group avatar file, and submitting a
 * non-empty name asks for confirmation before sending the chosen category and name to the group
 * API. The pending call is kept so it can be cancelled when the view is destroyed, and the API
 * callback either publishes the change and closes the activity with RESULT_OK or shows a failure
 * toast.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.setpublic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.chat.bean.GroupInfoBean;
import com.elverix.aajachat.business.chat.group.selfbuild.GroupInfoApi;
import com.elverix.aajachat.business.chat.group.selfbuild.BaseGroupInfoView;
import com.elverix.aajachat.business.chat.group.selfbuild.GroupInfoListeners;
import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.dialog.DialogBinder;
import com.elverix.aajachat.dialog.DialogFactory;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.login.AvatarLoader;
import com.elverix.aajachat.avatar.AvatarView;

import lib.base.ui.toast.ToastUtils;

import okhttp3.Call;

public class SetPublicGroupPresenter extends BasePresenter
        implements BaseGroupInfoView.EditInfoCallback, GroupInfoApi.GroupInfoCallback, AvatarView.OnEditClickListener {

    private GroupInfoApi groupManager;
    private SetPublicInfoView inputView;
    private GroupBean group;
    private CategoryBean category;
    /**
     * In-flight category update; set when the user confirms and cancelled in onViewDestroyed.
     */
    private Call request;

    public SetPublicGroupPresenter(Context context, GroupBean group, CategoryBean category) {
        super(context);
        // The presenter serves as both the form's submit callback and its avatar edit listener.
        inputView = new SetPublicInfoView(context, this, this);
        groupManager = GroupInfoApi.create();
        this.group = group;
        this.category = category;
    }

    @Override
    public View getContentView() {
        return inputView;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        inputView.setInputText(group.mGroupName);
        inputView.showCover(group.mGroupCover);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // Skipped when nothing was sent or the call was already cancelled; clearing the field
        // means a second destroy does nothing.
        if (request != null && !request.isCanceled()) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public boolean isNextEnabled() {
        return inputView.getInputText().length() > 0;
    }

    void pickCover() {
        // Called by the activity after the crop finishes, passing the chat id whose avatar file
        // was just written.
        inputView.setAvatar(group.mChatId);
    }

    @Override
    public void onEditClick() {
        AvatarLoader.pickAvatar(context, StoragePaths.buildGroupAvatarPath(group.mChatId));
    }

    @Override
    public void submit(String name) {
        // An empty name only shows a toast; no dialog or request is made.
        if (name.length() == 0) {
            ToastUtils.showToast(context, R.string.build_group_name_empty);
            return;
        }
        submitGroup(name);
    }

    private void submitGroup(String name) {
        Dialog dialog = DialogBinder.createDialog(context);
        DialogBinder.apply(dialog,
                DialogFactory.createTwoButtonDialog(dialog, context.getString(R.string.set_to_public_group_confirm),
                        context.getString(R.string.cancel), null, context.getString(R.string.confirm), v -> {
                            DialogManager.showLoading((Activity) context);
                            int userID = UserAccountManager.getInstance().getAccountRaw().mAppUid;
                            request = groupManager.updateCategory(userID, group.mChatId, category.categoryId, name, this);
                        }));
        dialog.show();
    }

    @Override
    public void onSuccess(String sessionName, String groupId, String groupCategory,
            GroupInfoBean.GroupNotice groupNotice) {
        // The context must be an Activity here and in onFailure, since loading and finish are tied
        // to it.
        DialogManager.dismissLoading((Activity) context);
        ChatSessionManager.getInstance().setSessionPublic(sessionName);
        GroupInfoListeners.getInstance().dispatchNameChanged(sessionName, groupId);
        GroupInfoListeners.getInstance().dispatchAvatarChanged(sessionName, groupCategory);
        ((Activity) context).setResult(Activity.RESULT_OK);
        ((Activity) context).finish();
    }

    @Override
    public void onFailure(String errMsg) {
        DialogManager.dismissLoading((Activity) context);
        ToastUtils.showToast(context, R.string.join_action_fail);
    }
}
