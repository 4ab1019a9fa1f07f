/*
 * Coordinates the build-group form with group creation. onViewReady pre-fills a private group's
 * name and default picture. isNextEnabled and submit apply the same rules: a name is always
 * required, and an avatar is also required for public groups. createGroup joins member ids, shows
 * a loading dialog, optionally saves the default avatar to disk, and calls GroupApi. The create
 * callbacks then either report failure or register the new session, insert a tips message, open
 * the chat and close the edit pages. isSubmitting is the shared guard against sending twice.
 */
package com.elverix.aajachat.business.chat.group.selfbuild;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import framework.core.base.util.bitmap.BitmapUtils;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import lib.base.ui.toast.ToastUtils;

import com.aajachat.R;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.chat.bean.InviteIntoGroupBean;
import com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.ChooseFriendItemBean;
import com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.GroupApi;
import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.dialog.DialogBinder;
import com.elverix.aajachat.dialog.DialogFactory;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.chat.db.callback.CountCallback;
import com.elverix.aajachat.navigation.ActivityStackUtil;
import com.elverix.aajachat.navigation.ChatNavigator;
import com.elverix.aajachat.analytics3.JoinGroupTracker;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.chat.session2.ChatSessionUtil;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.login.AvatarLoader;
import com.elverix.aajachat.avatar.AvatarView;
import com.elverix.aajachat.a.a.c.ChatMessageFactory;

import java.util.List;

class EditGroupInfoPresenter extends BasePresenter implements BaseGroupInfoView.EditInfoCallback,
        GroupApi.CreateGroupCallback, AvatarView.OnEditClickListener {

    private BuildGroupInfoView infoView;
    private List<ChooseFriendItemBean> friends;
    private CategoryBean categoryBean;
    private boolean isPrivate;

    /**
     * Set when a create request starts; cleared in onCreateError and when the returned group is
     * null.
     */
    private boolean isSubmitting;
    /**
     * Kept so submit can report whether the user changed the pre-filled private group name.
     */
    private String defaultGroupName;

    public EditGroupInfoPresenter(Context context,
                                  List<ChooseFriendItemBean> friends,
                                  CategoryBean categoryBean, boolean privateGroup) {
        super(context);
        this.friends = friends;
        this.categoryBean = categoryBean;
        isPrivate = privateGroup;
        // This presenter serves as both the form's callback and the avatar-edit listener.
        infoView = new BuildGroupInfoView(context, this, this);
    }

    @Override
    public View getContentView() {
        return infoView;
    }

    @Override
    public void onViewReady() {
        if (isPrivate) {
            // For a nickname "Cat" the pre-filled name is "Cat's Group".
            defaultGroupName = UserAccountManager.getInstance().getAccountRaw().mNickName + "'s Group";
            infoView.setInputText(defaultGroupName);
            // Only changes the displayed picture; hasAvatar stays false, which later sends
            // createGroup down the save-default-avatar path.
            setDefaultAvatar();
            EventTracker.secretGroupGroupInfo();
        } else {
            EventTracker.publicGroupGroupInfo();
        }
    }

    @Override
    public boolean isNextEnabled() {
        // The view trims the text, so a name made only of spaces counts as empty.
        boolean hasGroupName = infoView.getInputText().length() != 0;
        // Private groups need only a name; public groups also need an avatar set through
        // setAvatar.
        return hasGroupName && (isPrivate || infoView.hasAvatar());
    }

    @Override
    public void submit(String name) {
        // Repeats the isNextEnabled checks because the done button accepts taps even when styled
        // inactive.
        if (name.length() == 0) {
            ToastUtils.show(context, R.string.build_group_name_empty);
            return;
        }
        if (!isPrivate && !infoView.hasAvatar()) {
            ToastUtils.show(context, R.string.build_group_avatar_empty);
            return;
        }
        if (isPrivate) {
            // The first flag is true when the name differs from the pre-filled default.
            EventTracker.secretGroupGroupInfoDone(!name.equals(defaultGroupName), infoView.hasAvatar());
        } else {
            EventTracker.publicGroupGroupInfoDone();
        }
        createGroup(name);
    }

    void clearAvatar() {
        infoView.clearAvatar();
    }

    @Override
    public void onEditClick() {
        // The picker and later crop results come back through
        // EditGroupInfoActivity.onActivityResult.
        AvatarLoader.pickAvatar(infoView.getContext(), StoragePaths.buildGroupAvatarPath(null));
    }

    private void setDefaultAvatar() {
        infoView.setDefaultImageResource(R.drawable.private_group_avatar);
    }

    private void createGroup(final String name) {
        // A tap that arrives while a request is in flight is ignored.
        if (isSubmitting) {
            return;
        }
        isSubmitting = true;
        final int selfUid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        // Member ids are joined with commas: ids 12 and 34 give "12,34". The trailing comma is
        // removed, and a null or empty list yields "".
        StringBuffer sb = new StringBuffer();
        if (friends != null && !friends.isEmpty()) {
            for (ChooseFriendItemBean bean : friends) {
                sb.append(bean.userId + ",");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        final String mids = sb.toString();
        // The context must be an Activity for the loading dialog and the later dismiss calls.
        DialogManager.showLoading((Activity) context);
        // A private group without a chosen picture first writes the default drawable to the avatar
        // path so the create call has a file.
        if (isPrivate && !infoView.hasAvatar()) {
            createGroupWithAvatar(selfUid, mids, name);
        } else {
            GroupApi.create().createGroup(selfUid, mids, name, categoryBean.categoryId,
                    isPrivate, this);
        }
    }

    // Saves the default private group avatar to the avatar path off the UI thread, then creates the group.
    private void createGroupWithAvatar(final int selfUid, final String mids, final String name) {
        // The save result is captured in b and read by the second posted task, which makes the API
        // call or reports failure.
        TaskScheduler.post(1, () -> {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.private_group_avatar);
            final boolean b = BitmapUtils.saveBitmap(bitmap, StoragePaths.buildGroupAvatarPath(null));
            TaskScheduler.post(2, () -> {
                if (b) {
                    GroupApi.create().createGroup(selfUid, mids, name,
                            categoryBean.categoryId, isPrivate, EditGroupInfoPresenter.this);
                } else {
                    // Failing to save the bitmap ends the attempt with a toast; no create request
                    // is sent.
                    DialogManager.dismissLoading((Activity) context);
                    ToastUtils.show(context, R.string.join_action_fail);
                }
            });
        });

    }

    @Override
    public void onCreateSuccess(GroupBean group, List<InviteIntoGroupBean.User> failUsers) {
        DialogManager.dismissLoading((Activity) context);
        // A null group is treated as failure, and the users the server says could not be added are
        // listed in a dialog.
        if (group == null) {
            showCreateFailDialog(failUsers);
            isSubmitting = false;
            return;
        }

        ChatSession groupSession = ChatSessionUtil.buildGroupSession(group);
        // The new group session is stored before the tips message is written, so the message has a
        // session to belong to.
        ChatSessionManager.getInstance().updateSession(groupSession);
        final ChatMessage tips = ChatMessageFactory.createGroupBuildTipsMessage(group.mChatId
                , group.mCreateTime);
        ChatMessageManager.getInstance().updateMessage(tips, new CountCallback() {
            @Override
            public void onInsertResult(int rowId, int count) {
                // After the insert reports back, public groups also pass the tips message to the
                // session manager; private groups skip this.
                if (!isPrivate) {
                    ChatSessionManager.getInstance().saveMessage(tips, true);
                }
            }
        });
        EventTracker.newGroupSuccess();
        JoinGroupTracker.reportJoinSuccess(JoinGroupTracker.createBean("group_invite"));
        // Opens the new group chat before closing the edit pages, so the chat screen is already on
        // the stack.
        ChatNavigator.openGroupChat(context, group);
        ActivityStackUtil.finishGroupEditPages();
    }

    @Override
    public void onCreateError(String msg) {
        // Clearing the guard lets the user tap done again after a failure.
        isSubmitting = false;
        DialogManager.dismissLoading((Activity) context);
        ToastUtils.show(context, R.string.join_action_fail);
    }

    private void showCreateFailDialog(List<InviteIntoGroupBean.User> users) {
        // No dialog when there are no failed users. Otherwise the names are joined with commas,
        // for example "Ann,Bo", and inserted into the formatted message.
        if (users == null || users.isEmpty()) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        for (InviteIntoGroupBean.User user : users) {
            sb.append(user.name + ",");
        }
        sb.deleteCharAt(sb.length() - 1);
        String title = context.getString(R.string.create_group_fail_title);
        String message = String.format(context.getString(R.string.create_group_fail_msg), sb.toString());
        String leftBtn = context.getString(R.string.ok);
        Dialog dialog = DialogBinder.createDialog(context);
        DialogBinder.apply(dialog, DialogFactory.createMessageDialog(dialog,
                title, message, leftBtn));
        dialog.show();
    }

}
