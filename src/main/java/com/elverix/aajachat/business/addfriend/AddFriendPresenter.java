/*
 * Drives the send-friend-request screen. When the view submits text, onSendRequest first rejects
 * the user's own uid. It then sends at once if the user already confirmed, shows a confirmation
 * dialog if getAajaValue() is at least 1, or otherwise offers the task center. sendFriendRequest
 * posts the request, shows a loading dialog whose dismissal cancels it, and delays both outcomes
 * so loading lasts at least 500 ms. Success shows a success dialog for 1.5 s, updates the cached
 * relation and finishes the activity with the relation code; failure shows a message dialog. The
 * call and both dialogs are shared fields, cleared when the view is destroyed.
 */
package com.elverix.aajachat.business.addfriend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.http.RequestMonitor;
import app.network.upload.RequestParams;
import app.netrequest.BaseRequest;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import com.aajachat.R;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.friendrequest.FriendRequest;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.util.BroadcastUtils;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.dialog3.DialogInfoFactory;
import com.elverix.aajachat.dialog3.GroupDialogs;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.analytics.EventTracker;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class AddFriendPresenter extends BasePresenter implements AddFriendView.AddFriendListener {
    /**
     * The in-flight request; it is nulled on success, on error and on loading dismissal, so a
     * non-null value means a request may still be running.
     */
    private Call call;
    private Dialog loadingDialog;
    private Dialog waitDialog;
    private AddFriendView view;
    private FriendRequest requestBean;
    /**
     * Set when the user accepts the confirmation dialog; later sends from this presenter skip the
     * prompt and go straight to the request.
     */
    private boolean ticketConfirmed = false;

    AddFriendPresenter(Context context, FriendRequest bean) {
        super(context);
        requestBean = bean;
        // The request's addText becomes the input hint; bean must be non-null here.
        view = new AddFriendView(context, bean.addText, this);
    }

    private RequestParams buildRequestParams(String addText) {
        UserAccountBean bean = UserAccountManager.getInstance().getAccountRaw();
        RequestParams params = new RequestParams();
        params.put("app_uid", String.valueOf(bean.mAppUid));
        params.put("appuid_nickname", bean.mNickName);
        params.put("appuid_thumbnail", bean.mAvatar);
        params.put("other_appuid", String.valueOf(requestBean.otherAppUid));
        params.put("other_appuid_nickname", requestBean.otherAppUidNickname);
        // A null or empty thumbnail is sent as an empty string, not as null.
        params.put("other_appuid_thumbnail",
                TextUtils.isEmpty(requestBean.otherAppUidThumbnail) ? "" : requestBean.otherAppUidThumbnail);
        params.put("from", String.valueOf(requestBean.from));
        params.put("add_text", addText);
        return params;
    }

    private void sendFriendRequest(String addText) {
        EventTracker.requestSend();
        final long startTime = System.currentTimeMillis();
        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1);
        builder.setParams(buildRequestParams(addText));
        builder.setUrl(UrlProvider.apiUrl("/v1/user/adduser"));
        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(final String response, int restCode, Map<String, Object> map) {
                // Cleared first so that a later loading dismissal does not try to cancel a call
                // that has finished.
                call = null;
                // The result is handled only after remainingDelay, so a fast reply still keeps the
                // loading dialog up for the full minimum time.
                TaskScheduler.postDelayed(2, new Runnable() {
                    @Override
                    public void run() {
                        boolean isExistChat = false;
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jResponse = new JSONObject(response);
                                // Only a chat_id key in the reply marks the other user as a
                                // friend; an empty or unparsable reply counts as not a friend.
                                if (jResponse.has("chat_id")) {
                                    isExistChat = true;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        boolean isFriend = isExistChat;
                        onRequestDone(isFriend);
                    }
                }, remainingDelay(startTime));
            }

            @Override
            public void onError(int restCode, Exception e, Map<String, Object> map) {
                call = null;
                TaskScheduler.postDelayed(2, new Runnable() {
                    @Override
                    public void run() {
                        // Error handling waits out the same minimum loading time before the
                        // failure dialog.
                        showAddFailed();
                    }
                }, remainingDelay(startTime));
            }
        });
        call = builder.build().execute();
        // Shown right after the request starts; dismissing it cancels the call if it is still
        // active and not already cancelled.
        loadingDialog = DialogManager.showLoadingWithListener((Activity) context, new DialogManager.DismissCallback() {
            @Override
            public void onDismiss() {
                if (call != null && !call.isCanceled()) {
                    call.cancel();
                }
                call = null;
            }
        });
    }

    // Keeps the loading state visible for at least 500 ms.
    private long remainingDelay(final long startTime) {
        long elapsed = System.currentTimeMillis() - startTime;
        // Worked example: 120 ms elapsed gives a 380 ms delay; 700 ms elapsed gives 0.
        return elapsed > 500L ? 0 :
                (500L - elapsed);
    }

    private void showAddFailed() {
        dismissLoading();
        // Skips the dialog when the activity is already finishing, e.g. when the delayed error
        // runs after the user has left.
        if (!((Activity) context).isFinishing()) {
            GroupDialogs.showMessageDialog(
                    context, R.string.add_friend_fail_hint,
                    R.string.ok, null);
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Besides the held dialog, also asks DialogManager to dismiss loading for this activity;
        // the field is then nulled so the next call skips the isShowing check.
        DialogManager.dismissLoading((Activity) context);
        loadingDialog = null;
    }

    private void dismissWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        DialogManager.dismissView((Activity) context);
        waitDialog = null;
    }

    private void broadcastRelationChange() {
        // Tells listeners that the relation with otherAppUid is now 1, the same code onRequestDone
        // uses when a chat exists.
        Intent intent = new Intent("com.elverix.aajachat.relation_change");
        intent.putExtra("other_app_uid", requestBean.otherAppUid);
        intent.putExtra("friend_relation", 1);
        BroadcastUtils.sendBroadcast(intent);
    }

    private void onRequestDone(final boolean isFriend) {
        dismissLoading();
        // Loading is closed before the success dialog, which stays up for 1500 ms before the
        // screen finishes.
        waitDialog = DialogManager.showSuccess((Activity) context);
        TaskScheduler.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                dismissWaitDialog();
                if (isFriend) {
                    broadcastRelationChange();
                }
                // Code 1 when the reply had a chat_id, otherwise 6; the same code goes to the
                // local cache and to the activity result under friend_relation.
                final int relation = isFriend ? 1 : 6;
                updateLocalRelation(relation);
                final Activity act = (Activity) context;
                Intent i = new Intent();
                i.putExtra("friend_relation", relation);
                act.setResult(Activity.RESULT_OK, i);
                act.finish();
            }
        }, 1500L);
    }

    private void updateLocalRelation(int relation) {
        // Only users already known to ChatUserManager get the new relation; unknown uids are left
        // alone.
        if (ChatUserManager.getInstance().getUser(requestBean.otherAppUid) == null) {
            return;
        }
        ChatUserManager.getInstance().hasRelation(requestBean.otherAppUid, relation);
    }

    @Override
    public void onSendRequest(final String addText) {
        // Adding oneself never sends a request and shows the failure dialog at once.
        if (requestBean.otherAppUid == UserAccountManager.getInstance().getAccountRaw().mAppUid) {
            showAddFailed();
            return;
        }
        if (ticketConfirmed) {
            sendFriendRequest(addText);
            return;
        }
        final int aajaValue = UserManager.getInstance().getAajaValue();
        // At least 1 shows the confirmation dialog, whose confirm action sets ticketConfirmed and
        // then sends.
        if (aajaValue >= 1) {
            GroupDialogs.showCustom(context, DialogInfoFactory.createAddFriendItem(context, () -> {
                ticketConfirmed = true;
                sendFriendRequest(addText);
            }));
        } else {
            // Below 1 no request is sent: cancel does nothing, and the other button opens the task
            // center.
            GroupDialogs.showTwoButtonDialog(context, R.string.add_friend_no_ticket, R.string.cancel, null,
                    R.string.get_it, v -> {
                        ActivityNavigator.openTaskCenter(context);
                    });
        }
    }

    @Override
    public View getContentView() {
        return view;
    }

    @Override
    public void onViewReady() {
        // Records a show event once the view is ready.
        EventTracker.requestShow();
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // Cancels any in-flight request and closes both dialogs so none of them outlives the
        // screen.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
        dismissLoading();
        dismissWaitDialog();
    }
}
