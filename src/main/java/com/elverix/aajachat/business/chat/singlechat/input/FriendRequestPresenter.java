/*
 * Message presenter for one-to-one chats that adds a friend-request flow and a ChatTipPresenter.
 * The tip presenter follows resume and pause and is told about each updated message. onStar shows
 * a loading dialog and asks FriendInfoModel for the relation between the chat's other user and the
 * current account. It then hides the dialog and either opens the add-friend page or shows a toast.
 * The pending call is kept so that onViewDestroyed can cancel it.
 */
package com.elverix.aajachat.business.chat.singlechat.input;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.aajachat.R;
import com.elverix.aajachat.business.chat.basechat.ChatNavigateBean;
import com.elverix.aajachat.business.chat.basechat.presenter.GroupChatPresenter;
import com.elverix.aajachat.business.friendrequest.FriendRequest;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.chat.helper.ChatMessageOpener;
import com.elverix.aajachat.chat.notify.ChatTipPresenter;
import com.elverix.aajachat.profile.FriendInfoModel;

import okhttp3.Call;

public class FriendRequestPresenter extends GroupChatPresenter {
    private Call call;
    private ChatTipPresenter friendHelper;
    private Dialog loading;

    public FriendRequestPresenter(Context context, ChatNavigateBean state, GroupChatPresenter.ChatCallback callback) {
        super(context, state, callback);
        initFriendHelper();
    }

    private void hideLoading() {
        if (this.loading != null && this.loading.isShowing()) {
            this.loading.hide();
        }
        // The dialog is dismissed through DialogManager as well as through the field, and then the
        // field is cleared. The context must be an Activity.
        DialogManager.dismissLoading((Activity) this.context);
        this.loading = null;
    }

    private void initFriendHelper() {
        // The last message is read through a lambda, so the helper gets the current one each time
        // it asks, not the one present at construction.
        this.friendHelper = new ChatTipPresenter(this.context, this.chatParams.group, () -> getLastMessage());
    }

    private void showLoading() {
        this.loading = DialogManager.showLoading((Activity) this.context);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        if (this.call != null) {
            this.call.cancel();
        }
    }

    @Override
    public void onViewResumed() {
        super.onViewResumed();
        this.friendHelper.onViewResumed();
    }

    @Override
    public void onViewPaused() {
        super.onViewPaused();
        this.friendHelper.onViewPaused();
    }

    @Override
    public void onSelectMessage(ChatMessage message) {
        // Messages of type 8 skip the base handling and go straight to ChatMessageOpener.
        if (message.getType() == 8) {
            ChatMessageOpener.openMessageByViewType(this.context, message);
        } else {
            super.onSelectMessage(message);
        }
    }

    // Checks the friendship first; opens the friend request page unless already friends
    @Override
    public void onStar(ChatMessage message) {
        int mAppUid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        showLoading();
        // This is stored in call so that onViewDestroyed can cancel a request that is still in
        // flight.
        this.call = FriendInfoModel.fetchUserInfo(this.chatParams.group.mMasterUid, mAppUid, (FriendInfoModel.UserInfoCallback) (friendInfo, success) -> {
            FriendRequest friendRequest;
            hideLoading();
            // Only relation 1 counts as already friends. A null result also opens the request
            // page, and the success flag is not read.
            if (friendInfo == null || friendInfo.relation != 1) {
                friendRequest = new FriendRequest();
                // The request text is the add-friend hint string filled in with the current
                // account's nickname, and the target fields come from the chat's group bean.
                friendRequest.addText = String.format(context.getResources().getString(R.string.add_friend_edit_hint_no_group), UserAccountManager.getInstance().getAccountRaw().mNickName);
                friendRequest.otherAppUid = chatParams.group.mMasterUid;
                friendRequest.otherAppUidNickname = chatParams.group.mGroupName;
                friendRequest.otherAppUidThumbnail = chatParams.group.mGroupCover;
                ActivityNavigator.openAddFriend(context, friendRequest);
                return;
            }
            lib.base.ui.toast.ToastUtils.show(context, R.string.already_friends);
        });
    }

    @Override
    public void onMessageUpdated(ChatMessage newMessage) {
        super.onMessageUpdated(newMessage);
        this.friendHelper.reportRead(newMessage);
    }
}
