/*
 * Drives the friend profile screen: it owns a FriendHeaderView, fills it from the ChatUser passed
 * in, and handles its taps as the ProfileListener. In onViewReady it first shows the known name
 * and avatar, then asks both the file cache and the network for a HomeBean. Each answer goes
 * through onUserInfo, which stores it as accountBean, binds the view and writes network results
 * back to the cache. The relation in accountBean decides what the bottom button does, and it is
 * changed by applyFriend, updateRelation and the cached-profile merge. The network call is kept so
 * that onViewDestroyed can cancel it.
 */
package com.elverix.aajachat.business.profile.friend;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.profile.FriendInfoModel;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.friendinteract.FriendRequestUtil;
import com.elverix.aajachat.business.friendrequest.FriendRequest;
import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.business.offline.game.GameBean;
import com.elverix.aajachat.business.profile.ProfileListener;
import com.elverix.aajachat.common.bean.HomeBean;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.util.UrlAuthUtils;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.navigation.ActivityStackUtil;
import com.elverix.aajachat.navigation.ChatNavigator;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.common.router.ShareMediaHelper;
import com.elverix.aajachat.share.ShareLauncher;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.chat.user.ChatUserFactory;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.userinfo.loader.RemarkNameChangeListener;

import lib.json.core.JsonUtils;
import app.log2.LogFacade;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import lib.base.ui.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

class FriendProfilePresenter extends BasePresenter implements FriendInfoModel.UserInfoCallback, RemarkNameChangeListener, ProfileListener {
    private HomeBean accountBean;
    private ChatUser chatUser;
    private FriendDataLoader dataLoader;
    private FriendHeaderView view;
    /**
     * Optional text from the caller. When it is set, it is formatted together with the user's own
     * nickname into the friend-request hint.
     */
    private String verifyText;
    /**
     * Profile request started in onViewReady and cancelled in onViewDestroyed.
     */
    private Call call;

    public FriendProfilePresenter(Context context, ChatUser chatUser, String verifyText) {
        super( context );
        this.chatUser = chatUser;
        this.verifyText = verifyText;
        this.view = new FriendHeaderView( context, this );
        this.dataLoader = new FriendDataLoader();
    }

    private String descOrEmpty(String description) {
        return TextUtils.isEmpty( description ) ? this.context.getString( R.string.friend_profile_desc_empty ) : description;
    }

    /**
     * Does nothing until a profile has arrived. Otherwise it sends state 1 through
     * FriendRequestUtil for the request between the logged-in user and this profile, while a
     * loading dialog is shown. On success the local relation becomes 1, the user store and the
     * view are updated, and the change is broadcast with the request's state set to 1. On failure
     * only the dialog is closed and a toast is shown, so the relation stays as it was.
     */
    private void applyFriend() {
        if (this.accountBean == null) {
            return;
        }
        final FriendRequest friendRequest = new FriendRequest();
        friendRequest.appUid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        friendRequest.otherAppUid = this.accountBean.user.mAppUid;
        friendRequest.otherAppUidNickname = this.accountBean.user.mNickName;
        friendRequest.otherAppUidThumbnail = this.accountBean.user.mAvatar;
        friendRequest.from = 0;
        DialogManager.showLoading( (Activity) this.context );
        FriendRequestUtil.modifyRequestState(
                (Activity) this.context,
                friendRequest, 1,
                new FriendRequestUtil.FriendRequestCallback() {
                    @Override
                    public void onFailure() {
                        DialogManager.dismissLoading( (Activity) FriendProfilePresenter.this.context );
                        ToastUtils.show( FriendProfilePresenter.this.context, R.string.join_action_fail );
                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                        DialogManager.dismissLoading( (Activity) FriendProfilePresenter.this.context );
                        FriendProfilePresenter.this.accountBean.relation = 1;
                        ChatUserManager.getInstance().hasRelation( friendRequest.otherAppUid, 1 );
                        FriendProfilePresenter.this.view.updateStatus( FriendProfilePresenter.this.accountBean.relation );
                        friendRequest.state = 1;
                        FriendRequestUtil.broadcastRelationChange( friendRequest );
                    }
                }
        );
    }

    /**
     * Looks the user up asynchronously. If the user is found, ChatUserManager shows the remark
     * name in the header's name view, with this presenter registered as the change listener so
     * that onRemarkNameChanged can rewrite it later.
     */
    private void syncRemarkName() {
        ChatUserManager.getInstance().queryUserById( (int) this.chatUser.getUserId(), user -> {
            if (user != null) {
                ChatUserManager.getInstance().showNameWithCallback( this.view.createScrollContainer(), (int) this.chatUser.getUserId(), user.getRemarkName(), this );
            }
        } );
    }

    /**
     * Shows the share icon for users already in the local user store and hides it otherwise.
     */
    private void updateTopButtons() {
        if (ChatUserManager.getInstance().hasUser( (int) this.chatUser.getUserId() )) {
            this.view.showShare();
        } else {
            this.view.buildContent();
        }
    }

    /**
     * The hint comes from the add_friend_message format with the user's own nickname, or from
     * add_friend_edit_hint with the nickname and verifyText when verifyText is set. The method
     * reads accountBean, so it is reached only after a profile has loaded, which onDetailClick
     * checks.
     */
    private void sendFriendRequest() {
        String hint;
        if (TextUtils.isEmpty( this.verifyText )) {
            hint = String.format( this.context.getResources().getString( R.string.add_friend_message ), new Object[]{UserAccountManager.getInstance().getAccountRaw().mNickName} );
        } else {
            hint = String.format( this.context.getResources().getString( R.string.add_friend_edit_hint ), new Object[]{UserAccountManager.getInstance().getAccountRaw().mNickName, this.verifyText} );
        }
        FriendRequest request = new FriendRequest();
        request.addText = hint;
        request.otherAppUid = (int) this.chatUser.getUserId();
        request.otherAppUidNickname = this.accountBean.user.mNickName;
        request.otherAppUidThumbnail = this.accountBean.user.mAvatar;
        ActivityNavigator.openAddFriend( this.context, request );
        EventTracker.chatProfileAdd();
    }

    private void openChat() {
        // The chat id is looked up for the user; an empty value aborts
        // with a log instead of opening a chat with no id.
        String chatId = ChatUserManager.getInstance().getChatId( (int) this.chatUser.getUserId() );
        if (TextUtils.isEmpty( chatId )) {
            LogFacade.logError( "FriendProfilePresenter", "toChat chatId isnull" );
            return;
        }
        EventTracker.chatProfileSend();
        ChatNavigator.openSingleChatWithUser( this.context, chatId, this.accountBean.user );
        ActivityStackUtil.finishNonChatActivities();
    }

    private void showNoTicketTip() {
        ShareMediaHelper.handleShareEntry( this.context );
    }

    @Override
    public void onAvatarTap() {
        ActivityNavigator.openAvatarPreview( this.context, this.chatUser.getHeadUrl() );
    }

    @Override
    public View getContentView() {
        return this.view;
    }

    /**
     * The order of steps matters. The header is bound from the ChatUser first so that something
     * shows at once. The cache load and the network fetch both answer through onUserInfo. The
     * media list starts empty until bindMoments fills it.
     */
    @Override
    public void onViewReady() {
        this.view.setFitsSystemWindows( false );
        loadProfile();
        this.call = FriendInfoModel.fetchUserInfoWithFlags( (int) this.chatUser.getUserId(), UserAccountManager.getInstance().getAccountRaw().mAppUid, true, this );
        updateTopButtons();
        this.view.setMediaList( (int) this.chatUser.getUserId(), null );
    }

    @Override
    public void onViewPaused() {
    }

    @Override
    public void onViewDestroyed() {
        if (this.call != null && !this.call.isCanceled()) {
            this.call.cancel();
        }
    }

    @Override
    public void onViewResumed() {
        if (this.accountBean != null) {
            // Re-applies the stored relation to the view. With an aaja value of 0 or below the
            // update waits 3 seconds (3000 ms); otherwise the delay is 0.
            TaskScheduler.schedule( 2, new Runnable() {
                @Override
                public void run() {
                    FriendProfilePresenter.this.view.updateStatus( FriendProfilePresenter.this.accountBean.relation );
                }
            }, UserManager.getInstance().getAajaValue() <= 0 ? TimeUnit.SECONDS.toMillis( 3 ) : 0 );
        }
    }

    void loadProfile() {
        this.view.bindHeader( (int) this.chatUser.getUserId(), this.chatUser.getUserName(), null, this.chatUser.getHeadUrl(), null );
        this.dataLoader.loadProfile( (int) this.chatUser.getUserId(), this );
    }

    @Override
    public void onZoneClick() {
        ActivityNavigator.openFriendSetting( this.context, (int) this.chatUser.getUserId() );
    }

    /**
     * The action follows the relation: 1 opens the chat, and 0 either sends a request or shows the
     * ticket tip, depending on whether the aaja value is at least 1. Any other value, such as 5,
     * which the bottom bar labels "accept", calls applyFriend.
     */
    @Override
    public void onDetailClick() {
        if (this.accountBean == null) {
            LogFacade.logError( "FriendProfilePresenter", "onBottomBtnClick mFriendsAccountBean is null" );
            return;
        }
        int relation = this.accountBean.relation;
        if (relation == 1) {
            openChat();
            return;
        }
        if (relation == 0) {
            if (UserManager.getInstance().getAajaValue() >= 1) {
                sendFriendRequest();
            } else {
                showNoTicketTip();
            }
            return;
        }
        applyFriend();
    }

    @Override
    public void onRemarkNameChanged(String remarkName) {
        this.view.createScrollContainer().setText( remarkName );
    }

    @Override
    public void onRefresh() {
        ShareLauncher.showUserShareDialog( this.context, this.chatUser );
    }

    /**
     * Ignored until a profile has loaded. After that, the user store, the local copy and the view
     * all take the new relation.
     */
    void updateRelation(int relation) {
        if (this.accountBean != null) {
            ChatUserManager.getInstance().hasRelation( this.accountBean.user.mAppUid, relation );
            this.accountBean.relation = relation;
            this.view.updateStatus( this.accountBean.relation );
        }
    }

    /**
     * The remote avatar is shown only when UrlAuthUtils says the local URL should be refreshed.
     * For cached profiles the relation is replaced by the one in the local user store, so an older
     * file cannot override a relation changed since it was written; network profiles keep their
     * own relation.
     */
    private void bindUserInfo(HomeBean profile, boolean cached) {
        UserAccountBean user = profile.user;
        String remote = user.mAvatar;
        String local = chatUser.getHeadUrl();
        String chatHeader = UrlAuthUtils.shouldRefreshUrl(local, remote) ? user.mAvatar : chatUser.getHeadUrl();
        ChatUser chatUser2 = ChatUserManager.getInstance().getUser((int) this.chatUser.getUserId());
        String remarkName = null;
        if (chatUser2 != null) {
            remarkName = chatUser2.getRemarkName();
            if (cached) {
                profile.relation = chatUser2.getRelation();
            }
        }
        // Only the first game record is shown, and null is passed when there are none.
        this.view.bindHeader(user.mAppUid, user.mNickName, remarkName, chatHeader, (profile.gameRecords == null || profile.gameRecords.isEmpty()) ? null : (GameBean) profile.gameRecords.get( 0 ));
        this.view.updateStats( user.mGender, user.mAge, descOrEmpty( user.mIntroduction ), user.mProfilePoster );
        // The profile's creation time is multiplied by 1000 before it reaches the view.
        this.view.bindInfo( user.getShowCountry(), user.mProfession, user.mRelationShip, user.mCreateTime * 1000L );
        this.view.setHobbitInfo( user.mHobbit );
        this.view.updateStatus( profile.relation );
        this.view.setInfoItem( user.signature, R.string.empty_other_label );
        this.chatUser.setCreateTime( profile.user.mCreateTime );
        this.chatUser.setDesc( profile.user.mIntroduction );
        // For a relation of 1 with no stored user yet, a ChatUser is built from the profile, a
        // session is added under the first chat id in chatList, and the user is cached. If the
        // user is already stored, the method returns early.
        if (profile.relation == 1) {
            chatUser2 = ChatUserManager.getInstance().getUser( profile.user.mAppUid );
            if (chatUser2 != null) {
                return;
            }
            ChatUser userFromData = ChatUserFactory.fromUserProfile( profile );
            ChatSessionManager.getInstance().insertUserSession( profile.chatList.get( 0 ).mChatId, userFromData );
            ChatUserManager.getInstance().cacheUser( userFromData );
        }
    }

    @Override
    public void onUserInfo(HomeBean profile, boolean cached) {
        // Profiles without a user are ignored, including the null that comes from an empty cache.
        // accountBean is set before binding so that later taps see this profile. Only network
        // results (cached false) are saved back to the file, so reading the cache never rewrites
        // it.
        if (profile != null && profile.user != null) {
            this.accountBean = profile;
            bindUserInfo( profile, cached );
            bindMoments( profile );
            this.chatUser.setUserName( profile.user.mNickName );
            if (UrlAuthUtils.shouldRefreshUrl( this.chatUser.getHeadUrl(), profile.user.mAvatar )) {
                this.chatUser.setHeadUrl( profile.user.mAvatar );
            }
            syncRemarkName();
            if (!cached) {
                this.dataLoader.saveProfileCache((int) this.chatUser.getUserId(), JsonUtils.toJson( profile ));
            }
        }
    }

    // Shows at most four media items from the user's moments
    private void bindMoments(HomeBean profile) {
        if (profile.moments == null || profile.moments.isEmpty()) {
            return;
        }
        List<String> images = new ArrayList<>();
        for (int index = 0; index < profile.moments.size(); index++) {
            List<MomentBean.MomentMedia> medias = profile.moments.get( index ).mPostFeed.mMediaList;
            if (medias != null && !medias.isEmpty()) {
                // The size check runs before each add, so the list stops at four. For example,
                // with moments holding 3 and 2 media items, the first moment adds 3, the second
                // adds 1, and its next item hits the limit and publishes the four thumbnails.
                for (int i2 = 0; i2 < medias.size(); i2++) {
                    if (images.size() >= 4) {
                        this.view.setMediaList( (int) this.chatUser.getUserId(), images );
                        return;
                    } else {
                        MomentBean.MomentMedia media = medias.get( i2 );
                        images.add( media.mThumbnail );
                    }
                }
            }
        }
        // Reached when the moments hold four thumbnails or fewer in total; moments without media
        // add nothing.
        this.view.setMediaList( (int) this.chatUser.getUserId(), images );
    }

    /**
     * The remaining listener callbacks do nothing on this read-only screen.
     */
    @Override
    public void onItemChange(String key, int value) {
    }

    @Override
    public void onHeaderTap() {
    }

    @Override
    public void onRelationshipClick() {
    }

    @Override
    public void onToggle(boolean from) {
    }

    @Override
    public void onProfessionClick() {
    }

    @Override
    public void onHobbiesClick() {
    }

    @Override
    public void onMoreClick() {
    }
}
