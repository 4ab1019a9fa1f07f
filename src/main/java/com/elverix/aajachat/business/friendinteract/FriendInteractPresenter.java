/*
 * Drives the friend-request screen, choosing between an accept/ignore view and a send-message view
 * based on the request state. Accept and ignore both go through
 * FriendRequestUtil.modifyRequestState, and its callbacks decide what happens next. A successful
 * accept swaps in the send-message view after a delay. A successful ignore broadcasts the new
 * relation and closes the screen. The other user's profile is fetched once the view is ready and
 * kept in userProfile so a replacement view can be bound with it.
 */
package com.elverix.aajachat.business.friendinteract;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.friendrequest.FriendRequest;
import com.elverix.aajachat.common.bean.HomeBean;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.dialog3.GroupDialogs;
import com.elverix.aajachat.navigation.ActivityStackUtil;
import com.elverix.aajachat.navigation.ChatNavigator;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.feature.profile.BaseProfileView;
import com.elverix.aajachat.profile.FriendInfoModel;

import lib.shared.base.util.thread.scheduler.TaskScheduler;

import org.json.JSONException;
import org.json.JSONObject;

class FriendInteractPresenter extends BasePresenter implements FriendRequestView.FriendRequestListener, SendMessageView.OnSendMessageListener {

    private BaseProfileView view;
    private FriendRequest friendRequest;
    private HomeBean userProfile;

    FriendInteractPresenter(Context context, FriendRequest request) {
        super(context);

        this.friendRequest = request;
        // State 1 means the users are already connected, so only the send-message view is built;
        // any other state shows accept and ignore.
        this.view = request.state == 1 ?
                new SendMessageView(context, this) : new FriendRequestView(context, request, this);
    }

    /**
     * Gives an empty string for malformed JSON, and org.json's optString also gives an empty
     * string when "chat_id" is missing, so callers test only for emptiness.
     */
    private String parseChatId(String buff) {
        try {
            JSONObject json = new JSONObject(buff);
            return json.optString("chat_id");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Marks the request accepted, then after 1500 ms replaces the whole content view with a new
     * send-message view. That view is bound with whatever profile onViewReady has stored by then.
     */
    private void showSendMessageView() {
        friendRequest.state = 1;
        TaskScheduler.schedule(2, new Runnable() {
            public void run() {
                view = new SendMessageView(context, FriendInteractPresenter.this);
                ((Activity) context).setContentView(view);
                view.bindUser(userProfile);
            }
        }, 1500L);
    }

    /**
     * Sets state 2 before broadcasting, so listeners receive the ignored relation, then finishes
     * the activity 1200 ms later.
     */
    private void completeAndFinish() {
        friendRequest.state = 2;
        FriendRequestUtil.broadcastRelationChange(friendRequest);
        TaskScheduler.schedule(2, () -> ((Activity) context).finish(), 1200L);
    }

    private void acceptFriendRequest() {

        FriendRequestUtil.modifyRequestState(((Activity) context), friendRequest, 1, new FriendRequestUtil.FriendRequestCallback() {

            @Override
            public void onSuccess(int i, String buff) {
                // The view is switched only when the server response carries a chat id; a success
                // without one leaves the accept screen in place.
                if (TextUtils.isEmpty(parseChatId(buff))) return;
                showSendMessageView();
            }

            @Override
            public void onFailure() {
                // Skips the dialog when the activity is already closing, since there is no screen
                // left to show it on.
                if (((Activity) context).isFinishing()) return;
                GroupDialogs.showMessageDialog(context, R.string.add_friend_fail_hint, R.string.ok, null);
            }
        });
    }

    private void ignoreFriendRequest() {

        // Only a pending request (state 0) is sent to the server as ignored (state 2); in any
        // other state the screen simply closes.
        if (friendRequest.state == 0) {

            FriendRequestUtil.modifyRequestState(((Activity) context), friendRequest, 2, new FriendRequestUtil.FriendRequestCallback() {

                @Override
                public void onSuccess(int i, String buff) {
                    completeAndFinish();
                }

                @Override
                public void onFailure() {
                    if (((Activity) context).isFinishing()) return;
                    GroupDialogs.showMessageDialog(context, R.string.add_friend_fail_hint, R.string.ok, null);
                }
            });
        } else {
            ((Activity) context).finish();
        }
    }

    @Override
    public void onSendMessageClick() {
        // Nothing happens when no chat id is cached for the other user.
        String chatId = ChatUserManager.getInstance().getChatId(friendRequest.otherAppUid);
        if (TextUtils.isEmpty(chatId)) return;

        ChatNavigator.openSingleChatWithRequest(context, chatId, friendRequest);
        // Runs after the chat is opened, so the new chat screen survives while the other non-chat
        // screens close.
        ActivityStackUtil.finishNonChatActivities();
    }

    @Override
    public View getContentView() {
        return view;
    }

    @Override
    public void onViewReady() {
        EventTracker.chatProfileRequest();
        // The callback stores the profile before binding it so that showSendMessageView can rebind
        // the same profile later.
        FriendInfoModel.fetchSelfInfo(friendRequest.otherAppUid, new FriendInfoModel.UserInfoCallback() {
            public void onUserInfo(HomeBean userProfile, boolean isFriend) {
                FriendInteractPresenter.this.userProfile = userProfile;
                view.bindUser(FriendInteractPresenter.this.userProfile);
            }
        });
    }

    @Override
    public void onAccept() {
        acceptFriendRequest();
    }

    @Override
    public void onIgnore() {
        ignoreFriendRequest();

    }
}
