/*
 * Drives the group settings screen for one chat. It builds a GroupSettingView that calls back into
 * it, shows cached group info first and then refreshes it from the network, and turns the view's
 * taps into navigation, dialogs and session updates. Each local load ends by starting a remote
 * load. A remote result is merged into the GroupBean, saved through ChatSessionManager, and may
 * start the first page of the media and member lists. Listeners for name, notice, avatar,
 * resource-deletion and kick-out events are added in onViewReady and removed in onViewDestroyed.
 * The context is cast to Activity throughout, so it must be one.
 */
package com.elverix.aajachat.business.chat.group.detail.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import com.aajachat.R;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.chat.bean.GroupInfoBean;
import com.elverix.aajachat.business.chat.bean.InviteIntoGroupBean;
import com.elverix.aajachat.business.chat.group.detail.cache.GroupInfoRequest;
import com.elverix.aajachat.business.chat.group.member.GroupMemberDataSource;
import com.elverix.aajachat.business.chat.group.member.choose.GroupMemberChooseModel;
import com.elverix.aajachat.business.chat.group.member.remove.GroupDialogPrefs;
import com.elverix.aajachat.business.chat.group.selfbuild.GroupInfoApi;
import com.elverix.aajachat.business.chat.group.selfbuild.GroupInfoListeners;
import com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.GroupApi;
import com.elverix.aajachat.business.chat.resource.ResourceSelection;
import com.elverix.aajachat.business.chat.resource.bean.ResourceMediaBean;
import com.elverix.aajachat.business.chat.resource.bean.ResourceVideoBean;
import com.elverix.aajachat.business.chat.resource.picker.ResourceListLoader;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.cache2.CacheLoadListener;
import com.elverix.aajachat.group.join.ResultCallback;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.chat.network.GroupJoinHelper;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.share.ShareLauncher;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.dialog3.GroupDialogs;
import com.elverix.aajachat.dialog.DialogBinder;
import com.elverix.aajachat.dialog.DialogFactory;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.login.AvatarLoader;
import com.elverix.aajachat.group.setting.GroupSettingView;
import com.elverix.aajachat.a.a.b.b0.GroupInviteGuide;
import elverix.file.FileUtils;
import lib.base.ui.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailPresenter extends BasePresenter implements GroupDetailView, CacheLoadListener<GroupInfoBean>, GroupInfoApi.GroupInfoCallback, GroupInfoListeners.GroupInfoListener,
        ResourceSelection.DeleteCallback, GroupMemberChooseModel.KickOutCallback {

    /**
     * Screen view created in the constructor; it forwards each user action to this presenter.
     */
    private GroupSettingView detailView;

    /**
     * Group object passed in by the caller. Each remote result overwrites its language, category,
     * owner, type and head count, and local events overwrite its name and people count.
     */
    private GroupBean group;

    /**
     * Latest bean from a cache or network load, or null before one arrives; listener events edit
     * it in place.
     */
    private GroupInfoBean groupInfo;

    /**
     * Detail loader with this presenter as listener, so loadLocal and loadRemote end in
     * onLocalLoaded and onRemoteLoaded.
     */
    private GroupInfoRequest infoRequest;

    /**
     * Paged member loader; it runs only when its cache path is missing and is cancelled when the
     * view is destroyed.
     */
    private GroupMemberDataSource memberRequest;

    /**
     * Paged media loader with the same cache-path rule and cancellation as the member loader.
     */
    private ResourceListLoader mediaRequest;

    public GroupDetailPresenter(Context context, GroupBean group, String action) {
        super(context);
        this.group = group;

        detailView = new GroupSettingView(this.context, group);
        infoRequest = new GroupInfoRequest(group.mChatId, this);

        detailView.setCallBack(this);
        // 设置群组基本信息
        detailView.setBaseGroupInfo(group);

        memberRequest = new GroupMemberDataSource(group.mChatId, null);
        mediaRequest = new ResourceListLoader(group.mChatId, 1, null);

        // Runs last in construction, so the avatar path is built from the chat id already stored
        // in group.
        handleIntentAction(action);
    }

    void handleIntentAction(String action) {
        // Only "action_avatar" does anything: it opens the avatar picker with this chat's group
        // avatar path. Any other action, including null, is ignored.
        if (TextUtils.equals(action, "action_avatar")) {
            // 打开头像
            AvatarLoader.pickAvatar(context, StoragePaths.buildGroupAvatarPath(group.mChatId));
        }
    }

    @Override
    public View getView() {
        return detailView;
    }

    /**
     * The cache is read first so the screen fills quickly, and onLocalLoaded then chains the
     * remote load. Every listener added here is removed again in onViewDestroyed.
     */
    @Override
    public void onViewReady() {
        // 有缓存直接读取
        infoRequest.loadLocal();
        refreshSessionState();

        GroupInfoListeners.getInstance().addListener(this);
        ResourceSelection.addDeleteCallback(this);
        GroupMemberChooseModel.addListener(this);
    }

    // 同步会话的开关状态
    private void refreshSessionState() {
        // Both switch states are read from ChatSessionManager on each call rather than kept in
        // this presenter.
        boolean muted = ChatSessionManager.getInstance().isNoDisturb(group.mChatId);
        boolean topped = ChatSessionManager.getInstance().isTopped(group.mChatId);
        detailView.setSwitches(muted, topped);
    }

    @Override
    public void onViewDestroyed() {
        // Detaching stops the loader from calling back after the view is gone. Both paged loads
        // are cancelled and each listener added in onViewReady is removed.
        infoRequest.detach();
        mediaRequest.cancelRequest();
        memberRequest.cancelRequest();
        GroupInfoListeners.getInstance().removeListener(this);
        ResourceSelection.removeDeleteCallback(this);

        GroupMemberChooseModel.removeListener(this);
        GroupInviteGuide.dismiss();
    }

    @Override
    public void onViewPaused() {
        super.onViewPaused();
        // The invite guide is dismissed on pause as well as on destroy.
        GroupInviteGuide.dismiss();
    }

    @Override
    public void onLoadStart() {
    }

    /**
     * Forces a network refresh; the result arrives in onRemoteLoaded like any other remote load.
     */
    public void reloadGroupInfo() {
        infoRequest.loadRemote();
    }

    @Override
    public void onLocalLoaded(GroupInfoBean groupInfoBean) {
        // When the bean is null, the view still receives it and also refreshes its member list.
        groupInfo = groupInfoBean;
        detailView.setDataFromCacheOrNet(groupInfo);
        if (groupInfo == null) {
            detailView.refreshMemberList();
        }
        // The remote load runs whether or not the cache had data, so each local load is followed
        // by a network refresh.
        infoRequest.loadRemote();
    }

    /**
     * Returns the view's loading flag unchanged.
     */
    public boolean isReady() {
        return detailView.isLoading();
    }

    @Override
    public void onRemoteLoaded(GroupInfoBean groupInfoBean) {
        // A dismissed group is handled before groupInfo is touched. The dismissal is recorded as
        // shown, the session is marked deleted and the screen closes, so none of the result is
        // merged.
        if (groupInfoBean.isDismissed()) {
            // 如果群被解散，不管是第一次加载，还是缓存命中后台请求的结果，都提示群已被删除，退出
            GroupDialogPrefs.setDismissedShown(groupInfoBean.mChatId, true);
            ChatSessionManager.getInstance().setDeleted(groupInfoBean.mChatId, true);
            ToastUtils.showToast(context, R.string.been_deleted_chat_msg);
            ((Activity) context).finish();
            return;
        }
        // From here groupInfo holds network data; the fields below are copied into group so that
        // openGroupEdit and the owner checks see the server values.
        groupInfo = groupInfoBean;
        // 合并语言，类型，群主信息，人数等
        group.mLanguage = groupInfoBean.mLanguage;
        group.mCategory = groupInfoBean.mCategory;
        group.mMasterUid = groupInfoBean.mMasterUid;
        group.mChatType = groupInfoBean.mChatType;
        group.mPeople = groupInfoBean.mPeople;
        group.mMasterUid = groupInfoBean.mMasterUid;

        detailView.setDataFromCacheOrNet(groupInfo);
        // Media and member pages are fetched only after a successful remote load, and only when
        // their cache path does not yet exist.
        loadIfEmpty();
        // 更新缓存
        cacheGroupInfo(groupInfoBean);
    }

    private void loadIfEmpty() {
        // getDescription() is checked as a file path; when that path exists, no page request is
        // made.
        if (!FileUtils.exists(mediaRequest.getDescription())) {
            mediaRequest.loadNextPage();
        }

        if (!FileUtils.exists(memberRequest.getDescription())) {
            memberRequest.loadNextPage();
        }
    }

    private void cacheGroupInfo(GroupInfoBean bean) {
        // The fresh bean is saved only after the view has already been updated with it.
        ChatSessionManager.getInstance().saveGroupInfo(bean);
    }

    /**
     * A failed load changes nothing, so the screen keeps whatever data it already shows.
     */
    @Override
    public void onError(String errMsg) {
    }

    /**
     * Shows the intro and a blocking loading dialog, then calls updateAvatar with the user's uid
     * and chat id. The loading dialog is closed in onSuccess or onFailure below.
     */
    public void loadSelfBuildState() {
        detailView.setIntro(group.mChatId);
        DialogManager.showLoading((Activity) detailView.getContext());
        int userId = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        GroupInfoApi.create().updateAvatar(userId, group.mChatId, this);
    }

    @Override
    public void onSuccess(String json, String result, String md5, GroupInfoBean.GroupNotice groupNotice) {
        DialogManager.dismissLoading((Activity) context);
        // Passes the new avatar json and md5 on to GroupInfoListeners; this presenter's own
        // onAvatarChanged ignores it.
        GroupInfoListeners.getInstance().dispatchAvatarChanged(json, md5);
    }

    @Override
    public void onFailure(String json) {
        DialogManager.dismissLoading((Activity) context);
        ToastUtils.showToast(detailView.getContext(), R.string.join_action_fail);
    }

    @Override
    public void onExitClicked() {
        // groupInfo is null until some load has succeeded, so an owner tapping this before then
        // only sees a network error toast.
        if (group.mMasterUid == UserAccountManager.getInstance().getAccountRaw().mAppUid && groupInfo == null) {
            ToastUtils.showToast(context, TagStyles.getString(R.string.net_error_toast), Toast.LENGTH_SHORT);
            return;
        }
        // An owner who reaches this line has a non-null groupInfo, and for a non-owner && stops
        // before groupInfo is read. An owner whose group has 2 or more people goes to the member
        // screen instead of the dialog.
        if (group.mMasterUid == UserAccountManager.getInstance().getAccountRaw().mAppUid && groupInfo.mPeople > 1) {
            // 是群主且群人数大于1
            ActivityNavigator.openGroupMemberOperate(context, group.mChatId, "group_member_exit");
            return;
        }
        // 群人数等于1人，或者不是群主，弹出退出窗口
        showExitDialog();
    }

    private void showExitDialog() {
        Dialog exitDialog = DialogBinder.createDialog(context);

        View.OnClickListener exitAction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An owner only reaches this dialog when the group has at most one member, so
                // confirming dismisses the whole group; anyone else leaves it.
                if (group.mMasterUid == UserAccountManager.getInstance().getAccountRaw().mAppUid) {
                    deleteGroup();
                } else {
                    leaveGroup();
                }

            }
        };

        DialogBinder.apply(exitDialog, DialogFactory.createDeleteConfirm(exitDialog, exitAction));
        exitDialog.show();
    }

    @Override
    public void openSettings() {
        ActivityNavigator.openWallpaperSetting(context);
    }

    @Override
    public void setTopEnabled(boolean setPinned) {
        // Pinning is stored as a timestamp: the current time when pinned and 0 when unpinned.
        long updatedTime = setPinned ? System.currentTimeMillis() : 0L;
        ChatSessionManager.getInstance().updateTime(group.mChatId, updatedTime);
    }

    @Override
    public void setMuteEnabled(boolean setMuted) {
        ChatSessionManager.getInstance().setNoDisturb(group.mChatId, setMuted);
    }

    @Override
    public void inviteMember() {
        if (null == groupInfo) {
            ToastUtils.showToast(context, TagStyles.getString(R.string.net_error_toast), Toast.LENGTH_SHORT);
            return;
        }
        // 1000 is the cap: with 1000 people the full hint shows, and with 999 the friend chooser
        // opens.
        if (groupInfo.mPeople >= 1000) {
            GroupDialogs.showMessage(context, R.string.invite_group_full_hint);
        } else {
            ActivityNavigator.openChooseFriend(context, "invite_friend", groupInfo.mChatId);
        }
    }

    @Override
    public void showGroupInfo() {
        // Sharing needs loaded info; without it, a network-error toast shows.
        if (null != groupInfo) {
            ShareLauncher.shareGroup(context, groupInfo);
        } else {
            ToastUtils.showToast(context, TagStyles.getString(R.string.net_error_toast), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void openGroupEdit() {
        ActivityNavigator.openGroupManager(context, group);
    }

    @Override
    public void openMemberList() {
        // 通过网络得到的成员数据列表进入群管理页面
        GroupInfoBean infoBean = infoRequest.getRemoteData();
        // Prefers the network result, falls back to cached data, and does nothing if neither has
        // loaded yet.
        if (infoBean == null) {
            // 网络请求拿不到，采用本地数据
            infoBean = infoRequest.getLocalData();
        }
        if (infoBean == null) {
            return;
        }

        ActivityNavigator.openChatGroupMore(context, infoBean);
        EventTracker.groupDetailMemberShow();
        EventTracker.reportEvent("chat_member");
    }

    @Override
    public void onKickOutResult(boolean success, ArrayList<Integer> kickOutList) {
        if (!success) {
            return;
        }
        // Both counts drop by the number of removed uids; for example, 10 people with 3 kicked
        // gives 7. The remote reload then refreshes the member list.
        group.mPeople = group.mPeople - kickOutList.size();
        groupInfo.mPeople = groupInfo.mPeople - kickOutList.size();
        // 更新群人数
        detailView.setMemberCount(groupInfo.mPeople);
        // 更新群成员列表
        infoRequest.loadRemote();
    }

    @Override
    public void openMediaPage() {
        ActivityNavigator.openGroupResources(context, group.mChatId);
        EventTracker.groupDetailResourceShow();
    }

    private void deleteGroup() {
        DialogManager.showLoading((Activity) context);
        GroupApi.create().dismissGroup(group.mChatId, UserAccountManager.getInstance().getAccountRaw().mAppUid,
                new ResultCallback<Void>() {

                    @Override
                    public void onSuccess(Void success) {
                        DialogManager.dismissLoading((Activity) context);
                        Activity act = (Activity) context;
                        Intent intent = new Intent();
                        // On success the result carries chat_exit=true with RESULT_OK, the
                        // activity finishes, and the local session is deleted afterwards.
                        intent.putExtra("chat_exit", true);
                        act.setResult(Activity.RESULT_OK, intent);
                        act.finish();
                        ChatSessionManager.getInstance().deleteSession(group.mChatId);
                        ToastUtils.showToast(context, R.string.been_deleted_chat_msg);
                    }

                    @Override
                    public void onFailure(int errCode, String errDetail) {
                        DialogManager.dismissLoading((Activity) context);
                        ToastUtils.showToast(context, R.string.join_action_fail);
                    }

                });
    }

    private void leaveGroup() {
        // Leaving has the same result and session cleanup as deleteGroup but reports an event
        // instead of a toast; a failure only toasts and keeps the screen open.
        GroupJoinHelper.quitChat((Activity) context, group.mChatId, new ResultCallback<Integer>() {

            @Override
            public void onSuccess(Integer success) {
                Activity act = (Activity) context;
                Intent intent = new Intent();
                intent.putExtra("chat_exit", true);
                act.setResult(Activity.RESULT_OK, intent);
                act.finish();
                ChatSessionManager.getInstance().deleteSession(group.mChatId);
                EventTracker.reportEvent("chat_leave");
            }

            @Override
            public void onFailure(int errCode, String errDetail) {
                ToastUtils.showToast(context, R.string.join_action_fail);
            }

        });
    }

    public void onInviteFinished(int count, List<InviteIntoGroupBean.User> banList, List<InviteIntoGroupBean.User> notFriendList) {
        // Without loaded members there is nothing to adjust, and the failure dialog is skipped as
        // well.
        if (groupInfo == null || groupInfo.mGroupMemberList == null) {
            // 数据没有加载完毕
            return;
        }

        // A list shorter than the 4-user page that GroupInfoRequest asks for is refreshed and
        // reloaded so that new members can appear; a full list only gets the new count.
        if (groupInfo.mGroupMemberList.size() < 4) {
            // 数据不足4个时，刷新成员列表
            detailView.refreshMemberList();
            infoRequest.loadRemote();
        }

        // count is the new total after the invite, not the number added.
        group.mPeople = count;
        groupInfo.mPeople = count;
        detailView.setMemberCount(groupInfo.mPeople);

        showInviteFailures(banList, notFriendList);
    }

    private void showInviteFailures(List<InviteIntoGroupBean.User> banList, List<InviteIntoGroupBean.User> notFriendList) {
        // Builds one message of up to two sections, banned users first and then non-friends,
        // separated by a newline. Each section is a prefix, comma-separated names and a suffix.
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        if (banList != null && !banList.isEmpty()) {
            spannable.append(context.getString(R.string.invite_fail_because_banned_remove1) + " ");
            for (InviteIntoGroupBean.User user : banList) {
                spannable.append(user.name + ",");
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ThemeTokens.colorBlueAlias);
                // The span covers the name just appended but not its comma. Example: after a
                // 2-character prefix, appending "Ann," makes the length 6, so the span runs from
                // 6-3-1=2 to 5, exactly "Ann".
                spannable.setSpan(colorSpan, spannable.length() - user.name.length() - 1, spannable.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Removes the comma after the last name before the suffix is added.
            spannable.delete(spannable.length() - 1, spannable.length());
            spannable.append(" " + context.getString(R.string.invite_fail_because_banned_remove2));
        }

        if (notFriendList != null && !notFriendList.isEmpty()) {
            if (spannable.length() > 0) {
                spannable.append("\n");
            }
            spannable.append(context.getString(R.string.invite_fail_because_unfriend1) + " ");
            for (InviteIntoGroupBean.User user : notFriendList) {
                spannable.append(user.name + ",");
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ThemeTokens.colorBlueAlias);
                spannable.setSpan(colorSpan, spannable.length() - user.name.length() - 1, spannable.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannable.delete(spannable.length() - 1, spannable.length());
            spannable.append(" " + context.getString(R.string.invite_fail_because_unfriend2));

        }

        // 在得到最终结果以后才检查是否要展示
        if (spannable.length() > 0) {
            // The dialog appears only when at least one of the lists was non-empty.
            Dialog failDlg = DialogBinder.createDialog(context);
            DialogBinder.apply(failDlg, DialogFactory.createSimpleDialog(failDlg, spannable, context.getString(R.string.ok)));
            failDlg.show();
        }
    }

    // GroupInfoListener
    @Override
    public void onNameChanged(String s, String groupName) {
        // Events for other chats are ignored by comparing against groupInfo's chat id, and every
        // event is dropped before data has loaded.
        if (groupInfo == null) {
            return;
        }
        // 记录群信息变化
        if (groupInfo.mChatId.equals(s)) {
            groupInfo.mGroupName = groupName;
            group.mGroupName = groupName;
            detailView.setGroupName(groupName);
        }
    }

    @Override
    public void onAvatarChanged(String s, String s1) {
    }

    @Override
    public void onNoticeChanged(String s, GroupInfoBean.GroupNotice groupNotice) {
        if (groupInfo == null) {
            return;
        }
        // 记录群信息变化
        if (groupInfo.mChatId.equals(s)) {
            updateNotice(groupNotice);
        }
    }

    private void updateNotice(GroupInfoBean.GroupNotice notice) {
        if (groupInfo == null) {
            return;
        }

        // After this step the list holds only the new notice; earlier entries are cleared rather
        // than kept.
        if (groupInfo.mGroupNoticeList == null) {
            groupInfo.mGroupNoticeList = new ArrayList<>();
        } else {
            groupInfo.mGroupNoticeList.clear();
        }
        groupInfo.mGroupNoticeList.add(notice);
        detailView.updateNotice(groupInfo.mGroupNoticeList);
    }

    @Override
    public void onDeleteFail() {
    }

    @Override
    public void onDeleteSuccess(String targetIds) {
        // Nothing is done without ids, loaded data or a resource section.
        if (TextUtils.isEmpty(targetIds) || null == groupInfo || null == groupInfo.mGroupResource) {
            return;
        }
        // 如果媒体列表为空，不用做处理
        if (null == groupInfo.mGroupResource.mVideoFileList && null == groupInfo.mGroupResource.mImageFileList) {
            return;
        }

        GroupInfoBean.GroupResource resource = groupInfo.mGroupResource;
        // A null list becomes a new empty list that is not attached to groupInfo, so only lists
        // that already exist are edited in place.
        List<ResourceVideoBean> videoFileList = resource.mVideoFileList != null ? resource.mVideoFileList : new ArrayList<ResourceVideoBean>();
        List<ResourceMediaBean> imageFileList = resource.mImageFileList != null ? resource.mImageFileList : new ArrayList<ResourceMediaBean>();
        // A null list is treated as an empty one here.
        if (videoFileList.isEmpty() && imageFileList.isEmpty()) {
            return;
        }

        // 是否需要刷新界面
        boolean needRefresh = false;
        // 视频列表倒序循环
        for (int i = videoFileList.size() - 1; i >= 0; i--) {
            // targetIds is one string searched with contains, so an md5 matches if it appears
            // anywhere in it; for example, "a1,b2" matches md5 "b2". Looping from the end keeps
            // the indices valid after each remove.
            if (targetIds.contains(videoFileList.get(i).mFileMd5)) {
                videoFileList.remove(i);
                needRefresh = true;
            }
        }
        // 照片列表倒序循环
        for (int i = imageFileList.size() - 1; i >= 0; i--) {
            if (targetIds.contains(imageFileList.get(i).mFileMd5)) {
                imageFileList.remove(i);
                needRefresh = true;
            }
        }

        // 判断是否需要刷新
        if (needRefresh) {
            // The view is redrawn only when at least one item was removed.
            detailView.updateMedia(groupInfo);
        }
    }
}
