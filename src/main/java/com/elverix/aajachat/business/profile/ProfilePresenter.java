/*
 * Drives the user's own editable profile screen. It builds a ProfileView that calls back into it
 * through ProfileListener. onViewReady reads the current uid and account, registers a receiver for
 * the update-complete broadcast, shows cached visitors, then starts a network fetch and a
 * stored-profile load. HomeBean results fill the header, up to four moment thumbnails and the
 * visitor list. Edits change userAccount and go through saveProfile, whose loading dialog the
 * receiver closes. onViewReady must run before any edit handler, since it sets userAccount and
 * recentVisitors; onViewDestroyed unregisters the receiver and cancels the pending call.
 */
package com.elverix.aajachat.business.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.business.profile.choose.ProfileChooseItem;
import com.elverix.aajachat.business.profile.choose.ProfileOptionPicker;
import com.elverix.aajachat.business.profile.friend.FriendDataLoader;
import com.elverix.aajachat.business.profile.recentvisitor.VisitorInfo;
import com.elverix.aajachat.common.bean.HomeBean;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.login.AvatarLoader;
import com.elverix.aajachat.profile.FriendInfoModel;
import com.elverix.aajachat.util.BroadcastUtils;
import com.elverix.aajachat.chat.user.ChatUserFactory;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.share.ShareLauncher;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import app.network.manager.NetworkHelper;
import lib.base.ui.toast.ToastUtils;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

class ProfilePresenter extends BasePresenter implements FriendInfoModel.UserInfoCallback, ProfileListener {

    private ProfileUpdateReceiver updateReceiver;
    private ProfileView profileView;
    private Dialog loadingDialog;
    private UserAccountBean userAccount;
    /**
     * Stays 0 until onViewReady reads the app uid; onHeaderTap ignores taps while it is 0.
     */
    private int userId;
    /**
     * Holds the last onToggle flag: true after an avatar pick was started, false after a poster
     * pick.
     */
    private boolean visibleToFriends;
    /**
     * Last visitor list shown. It starts from RecentVisitorCache and is replaced by each server
     * list in updateRecentVisitors.
     */
    private List<VisitorInfo> recentVisitors;
    /**
     * Network request started in onViewReady, cancelled in onViewDestroyed so no callback arrives
     * after the view is gone.
     */
    private Call pendingCall;
    private FriendDataLoader friendLoader;

    public ProfilePresenter(Context context) {
        super(context);
        friendLoader = new FriendDataLoader();
        profileView = new ProfileView(context, this);
    }

    /**
     * Closes both the dialog held here and any loading dialog DialogManager keeps for the
     * activity. The cast needs context to be an Activity.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        DialogManager.dismissLoading((Activity) context);
        this.loadingDialog = null;
    }

    private void showLoading() {
        // Dismissing first means at most one loading dialog is held in this field.
        dismissLoading();
        this.loadingDialog = DialogManager.showLoading((Activity) context);
    }

    // Cache and show the visitors only when the list differs from the cached one
    private void updateRecentVisitors(HomeBean data) {
        if (data.visitors == null) {
            return;
        }
        // An empty cache or a different size counts as changed and redraws at once; for example, 3
        // cached against 5 new.
        if (recentVisitors.isEmpty() || recentVisitors.size() != data.visitors.size()) {
            profileView.setRecentVisitors(data.visitors, data.visitorsNum, true);
            RecentVisitorCache.saveRecentVisitors(data.visitors);
            RecentVisitorCache.saveRecentVisitCount(data.visitorsNum);
        } else {
            // For the same size, removeAll (by equals) strips every cached entry that also appears
            // in the new list. Anything left means the content differs, so the cache and view are
            // updated. The cached list is changed here, but it is replaced just below.
            recentVisitors.removeAll(data.visitors);
            if (!recentVisitors.isEmpty()) {
                RecentVisitorCache.saveRecentVisitors(data.visitors);
                RecentVisitorCache.saveRecentVisitCount(data.visitorsNum);
                profileView.setRecentVisitors(data.visitors, data.visitorsNum, true);
            }
        }
        // The new list is kept even when nothing was redrawn, so the next comparison is made
        // against the latest server data.
        recentVisitors = data.visitors;
    }

    @Override
    public void onHeaderTap() {
        if (userId != 0) {
            ActivityNavigator.openEditLabel(context, userId, 30);
        }
    }

    @Override
    public View getView() {
        return profileView;
    }

    void setCountry(String country) {
        // Same pattern as every edit handler: update the view, change userAccount, then save.
        profileView.setCountry(country);
        userAccount.mCountry = country;
        saveProfile();
    }

    @Override
    public void onViewReady() {
        profileView.setFitsSystemWindows(false);
        userId = UserAccountManager.getInstance().getAppUid();
        // userAccount is the working account that every edit handler changes and saveProfile hands
        // to the manager.
        userAccount = UserAccountManager.getInstance().copyAccount(UserAccountManager.getInstance().getAccountRaw());
        updateReceiver = new ProfileUpdateReceiver();
        // Paired with the unregister call in onViewDestroyed; the receiver closes the loading
        // dialog opened by saves.
        BroadcastUtils.registerReceiver("com.elverix.userinfo.update.complete", updateReceiver);
        recentVisitors = RecentVisitorCache.loadRecentVisitors();
        // Cached visitors are drawn with false; server data passes true in updateRecentVisitors.
        profileView.setRecentVisitors(recentVisitors, RecentVisitorCache.loadRecentVisitCount(), false);
        // Own profile, so the same uid is both viewer and target; results arrive in onUserInfo,
        // possibly once from cache and once from the network.
        pendingCall = FriendInfoModel.fetchUserInfoWithFlags(userId, userId, true, this);
        profileView.setMediaList(userId, null);
        // Only the moment photos are taken from this stored profile.
        friendLoader.loadProfile(userId, (data, fromNet) -> updateMomentPhotos(data));
    }

    @Override
    public void onViewDestroyed() {
        BroadcastUtils.unregisterReceiver(updateReceiver);
        if (pendingCall != null) {
            pendingCall.cancel();
        }
    }

    @Override
    public void onViewResumed() {
        refreshProfile();
    }

    @Override
    public void onViewPaused() {
    }

    boolean isVisibleToFriends() {
        return visibleToFriends;
    }

    @Override
    public void onMoreClick() {
    }

    void refreshProfile() {
        // Runs on every resume. userAccount is replaced from the manager, so an edit whose save
        // was refused offline is dropped here.
        UserAccountBean account = UserAccountManager.getInstance().getAccountRaw();
        userAccount = UserAccountManager.getInstance().copyAccount(account);
        profileView.bindHeader(account.mAppUid, account.mNickName, null, account.mAvatar, null);
        // An empty introduction shows the input hint text instead.
        profileView.updateStats(account.mGender, account.mAge, !TextUtils.isEmpty(
                account.mIntroduction) ? account.mIntroduction : context.getResources()
                .getString(R.string.input_introduction_hint), account.mProfilePoster);
        // Multiplying by the long 1000L scales to milliseconds and keeps the product from
        // overflowing int.
        profileView.bindInfo(account.getShowCountry(), account.mProfession, account.mRelationShip,
                account.mCreateTime * 1000L);
        profileView.setHobbitInfo(account.mHobbit);
        profileView.setInfoItem(account.signature, R.string.empty_my_label);
    }

    /**
     * When offline it only shows a toast, and the edit stays in userAccount until the next
     * refresh. When online it shows loading, passes userAccount to the manager with a scheduled
     * save, then a quiet save with false; the dialog closes when ProfileUpdateReceiver gets the
     * broadcast.
     */
    public void saveProfile() {
        if (!NetworkHelper.getInstance().isConnected()) {
            ToastUtils.showToast(context, R.string.join_action_fail);
            return;
        }
        showLoading();
        UserAccountManager.getInstance().setAccount(userAccount).scheduleSave();
        UserAccountManager.getInstance().saveAccountQuiet(userAccount, false);
    }

    void logout() {
        // Sets the account poster to the local poster path, shows it, persists the account, then
        // waits under the loading dialog for the update broadcast.
        String posterPath = StoragePaths.getProfilePosterPath();
        UserAccountManager.getInstance().setProfilePoster(posterPath).scheduleSave();
        profileView.setPosterUrl(posterPath);
        UserAccountManager.getInstance().persist();
        showLoading();
    }

    @Override
    public void onZoneClick() {

    }

    @Override
    public void onDetailClick() {

    }

    @Override
    public void onHobbiesClick() {
        String[] hobbits = context.getResources().getStringArray(R.array.hobbit);
        // Hobbies are stored comma-separated. "Music,Travel" checks exactly those two entries, and
        // matching is exact, so "Music, Travel" would not check Travel.
        List<String> info = Collections.emptyList();
        if (!TextUtils.isEmpty(userAccount.mHobbit)) {
            info = Arrays.asList(userAccount.mHobbit.split(","));
        }
        List<ProfileChooseItem> items = new ArrayList<>(hobbits.length);
        for (int i = 0; i < hobbits.length; i++) {
            items.add(
                    new ProfileChooseItem(-1, hobbits[i], info.contains(hobbits[i])));
        }
        ActivityNavigator.openProfileChoose(context,
                context.getResources().getString(R.string.profile_choose_hobbies), false, items,
                16);
    }

    @Override
    public void onRelationshipClick() {
        // The picker opens on the current relationship id. The chosen item's label goes to the
        // view and its id to the account.
        ProfileOptionPicker.show(context, userAccount.mRelationShip, item -> {
            profileView.setRelationshipText(item.label);
            userAccount.mRelationShip = item.id;
            saveProfile();
        });
    }

    void applyHobbies(List<ProfileChooseItem> items) {
        profileView.setHobbit(items);
        // Labels are joined with commas, and the trailing comma is deleted. For example, [A, B]
        // gives "A,B" and an empty list gives "".
        StringBuffer sb = new StringBuffer();
        if (items != null && !items.isEmpty()) {
            for (ProfileChooseItem item : items) {
                sb.append(item.label + ",");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        userAccount.mHobbit = sb.toString();
        saveProfile();
    }

    void applyProfession(List<ProfileChooseItem> items) {
        profileView.setProfession(items);
        // Only the first selected item is stored; an empty selection stores an empty string.
        userAccount.mProfession = items.isEmpty() ? "" : items.get(0).label;
        saveProfile();
    }

    @Override
    public void onProfessionClick() {
        String[] info = context.getResources().getStringArray(R.array.profession);
        List<ProfileChooseItem> items = new ArrayList<>(info.length);
        // Marks each resource entry equal to the stored profession as selected.
        for (int i = 0; i < info.length; i++) {
            items.add(new ProfileChooseItem(-1, info[i],
                    info[i].equals(userAccount.mProfession)));
        }
        ActivityNavigator.openProfileChoose(context,
                context.getResources().getString(R.string.profile_choose_profession), true, items,
                15);
    }

    void switchAccount(boolean forceUpdate) {
        // Resets the account avatar and saves with the given flags. The view shows the local
        // avatar path while loading waits for the update broadcast.
        String path = StoragePaths.getAvatarPath();
        UserAccountManager.getInstance().resetAvatar();
        UserAccountManager.getInstance().saveAccountWithFlags(true, forceUpdate);
        profileView.setAvatarUrl(path);
        showLoading();
    }

    @Override
    public void onAvatarTap() {
    }

    @Override
    public void onRefresh() {
        // Bound to the share icon in ProfileView's title bar; it opens a share dialog for the
        // current account.
        ShareLauncher.showUserShareDialog(context, ChatUserFactory.fromCurrentAccount());
    }

    // Shows at most four media items taken from the moments
    private void updateMomentPhotos(HomeBean data) {
        if (data == null || null == data.moments || data.moments.isEmpty()) {
            return;
        }
        List<String> photoUrls = new ArrayList<>();
        // Moments without media are skipped, and thumbnails are taken in moment order.
        for (int i = 0; i < data.moments.size(); i++) {
            List<MomentBean.MomentMedia> mediaList = data.moments.get(i).mPostFeed.mMediaList;
            if (mediaList == null || mediaList.isEmpty()) {
                continue;
            }
            for (int k = 0; k < mediaList.size(); k++) {
                // The check comes before the add, so the fifth thumbnail triggers the return with
                // exactly four. For example, moments with 3 and 2 media give 4.
                if (photoUrls.size() >= 4) {
                    profileView.setMediaList(userId, photoUrls);
                    return;
                }
                photoUrls.add(mediaList.get(k).mThumbnail);
            }
        }
        // Fewer than four in total are shown as gathered.
        profileView.setMediaList(userId, photoUrls);
    }

    @Override
    public void onUserInfo(HomeBean entity, boolean isCache) {
        if (entity == null || entity.user == null) {
            return;
        }
        bindProfile(entity);
        updateMomentPhotos(entity);
        updateRecentVisitors(entity);
        if (!isCache) {
            friendLoader.saveProfileCache(userId, JSON.toJSONString(entity));
        }
    }

    @Override
    public void onToggle(boolean isAvatar) {
        // true starts an avatar pick into the avatar path, false a poster pick. The camera icon
        // and a poster tap both send false.
        visibleToFriends = isAvatar;
        if (isAvatar) {
            AvatarLoader.pickAvatar(context, StoragePaths.getAvatarPath());
        } else {
            AvatarLoader.pickAvatar(context, StoragePaths.getProfilePosterPath());
        }
    }

    @Override
    public void onItemChange(String birthDay, int age) {
        userAccount.mBirthDay = birthDay;
        userAccount.mAge = age;
        saveProfile();
    }

    /**
     * Missing extras default to false, so a broadcast without is_success counts as a failure.
     */
    private class ProfileUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean success = intent.getBooleanExtra("is_success", false);
            boolean isAvatar = intent.getBooleanExtra("is_update_avatar", false);
            String url = intent.getStringExtra("user_avatar");
            onAvatarUpdated(success, isAvatar, url);
        }
    }

    private void onAvatarUpdated(boolean success, boolean isAvatar, String url) {
        // Every update result closes the loading dialog first. Only a successful avatar update
        // with a non-empty url changes the working avatar.
        dismissLoading();
        if (!success) {
            ToastUtils.showToast(AajaChatApplication.getAppContext(), R.string.join_action_fail);
            return;
        }
        if (isAvatar && !TextUtils.isEmpty(url)) {
            userAccount.mAvatar = url;
        }
    }

    private void bindProfile(HomeBean entity) {
        profileView.setDistance(entity.user.mCreateTime * 1000L);
        // The first game record is passed when any exist, otherwise null.
        profileView.bindHeader(entity.user.mAppUid, entity.user.mNickName, null, entity.user.mAvatar,
                entity.gameRecords != null && !entity.gameRecords.isEmpty() ? entity.gameRecords.get(0) :
                        null);
    }
}
