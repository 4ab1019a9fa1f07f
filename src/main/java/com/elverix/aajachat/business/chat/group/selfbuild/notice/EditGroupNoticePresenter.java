/*
 * Drives the notice editor. It reads the existing notice text and chat id from the launching
 * intent, fills the input view, and sends the user's text to the server through GroupInfoApi,
 * acting as that request's callback. Submitting empty text over an existing notice first asks for
 * confirmation. On success it updates the cached group info, notifies GroupInfoListeners
 * subscribers and closes the screen; for non-empty text it also queues a timed chat message.
 * noticeContent is the shared state: the input view reads it for its done-button rule, and each
 * submit overwrites it before the request runs.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.notice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.chat.bean.GroupInfoBean;
import com.elverix.aajachat.business.chat.bean.GroupInfoBean.GroupNotice;
import com.elverix.aajachat.business.chat.group.selfbuild.GroupInfoApi;
import com.elverix.aajachat.business.chat.group.selfbuild.GroupInfoListeners;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.dialog3.CommonDialogBinder;
import com.elverix.aajachat.dialog3.DialogPresets;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.group.setting.GroupInfoUtils;
import com.elverix.aajachat.a.a.c.ChatMessageFactory;

import okhttp3.Call;
import lib.base.ui.toast.ToastUtils;

/**
 * 编辑群公告
 */
class EditGroupNoticePresenter extends BasePresenter implements NoticeInputView.InputCallback, GroupInfoApi.GroupInfoCallback {
    /**
     * The screen returned by getView; it calls back into submitText and currentText.
     */
    private EditNoticeView inputView;
    /**
     * Holds the signed-in account's mAppUid, set in readIntentExtras and sent with every update
     * request.
     */
    private int groupUid;
    /**
     * Starts as the group_notice_content extra, which may be null. Each submit overwrites it
     * before the reply arrives, so after a failed request it holds the attempted text.
     */
    private String noticeContent;
    private String chatId;
    /**
     * The latest update request, kept so onViewDestroyed can cancel it; each submit replaces it.
     */
    private Call pendingCall;

    public EditGroupNoticePresenter(Context context) {
        super(context);
        // context must be the hosting Activity, because readIntentExtras and the loading dialogs
        // cast it.
        this.inputView = new EditNoticeView(context);
        inputView.setCallBack(this);
        readIntentExtras(context);
    }

    private void showClearNoticeDialog() {
        final Dialog dialog = CommonDialogBinder.create(inputView.getContext());
        CommonDialogBinder.bind(dialog,
                DialogPresets.twoButtonDialog(dialog, R.string.group_clear_notice_msg, R.string.cancel, null, R.string.clear, v -> {
                    // Runs only when the user confirms. It sends an empty notice, so onSuccess
                    // builds an empty-content notice, which the history screen treats as removal
                    // and which queues no chat message.
                    DialogManager.showLoading((Activity) inputView.getContext());
                    noticeContent = "";
                    pendingCall = GroupInfoApi.create().updateNotice(groupUid, chatId, "", EditGroupNoticePresenter.this);
                    EventTracker.groupDetailNoticeDone();
                }));
        dialog.show();
    }

    private void readIntentExtras(Context context) {
        // The intent is read from the activity passed in, not from the view.
        groupUid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        Intent intent = ((Activity) context).getIntent();
        this.noticeContent = intent.getStringExtra("group_notice_content");
        this.chatId = intent.getStringExtra("chat_id");
    }

    /**
     * Sender name, avatar and time come from the server's notice when one is returned; otherwise
     * they come from the local account and the current time. Content always comes from
     * noticeContent, the text just submitted.
     */
    private GroupNotice buildNotice(GroupNotice destData) {
        GroupNotice busGroupNotice = new GroupNotice();
        busGroupNotice.mSenderName = destData != null ? destData.mSenderName : UserAccountManager.getInstance().getAccountRaw().mNickName;
        busGroupNotice.mSenderThumbnail = destData != null ? destData.mSenderThumbnail : UserAccountManager.getInstance().getAccountRaw().mAvatar;
        busGroupNotice.mUpdateTime = destData != null ? destData.mUpdateTime : System.currentTimeMillis();
        busGroupNotice.mContent = noticeContent;
        return busGroupNotice;
    }

    @Override
    public void onFailure(String errorMsg) {
        // Closes the loading dialog and keeps the screen open, so the typed text stays for another
        // attempt.
        DialogManager.dismissLoading((Activity) context);
        ToastUtils.showText(inputView.getContext(), R.string.join_action_fail);
    }

    /**
     * True means the input view used the press to close the keyboard or emoji panel; the activity
     * only goes back on false.
     */
    boolean consumeBackPress() {
        return inputView.consumeBackPress();
    }

    @Override
    public View getView() {
        return inputView;
    }

    @Override
    public void onViewReady() {
        // TextUtils.isEmpty also treats a null extra as empty in the check below.
        inputView.setContent(noticeContent);
        // 内容为空，弹出键盘
        if (TextUtils.isEmpty(noticeContent)) {
            inputView.showKeyboard();
        }
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // Cancels an update still in flight when the view goes away; a null or already cancelled
        // call is skipped.
        if (pendingCall != null && !pendingCall.isCanceled()) {
            pendingCall.cancel();
            pendingCall = null;
        }
    }

    @Override
    public String currentText() {
        // The text the notice had before, or the last text sent to the server.
        return noticeContent;
    }

    @Override
    public void submitText(String text) {
        // Example: with "Hi" stored, submitting "" opens the confirmation dialog. With "" or null
        // stored, submitting "Hello" is sent at once, and noticeContent becomes "Hello" before the
        // reply arrives.
        String previousContent = noticeContent;
        // 清空已有公告时先确认
        if (TextUtils.isEmpty(text) && !TextUtils.isEmpty(previousContent)) {
            showClearNoticeDialog();
        } else {
            noticeContent = text;
            DialogManager.showLoading((Activity) inputView.getContext());
            pendingCall = GroupInfoApi.create().updateNotice(groupUid, chatId, text, EditGroupNoticePresenter.this);
            EventTracker.groupDetailNoticeDone();
        }

    }

    @Override
    public void onSuccess(String chatId, String name, String thumb, GroupInfoBean.GroupNotice busGroupNotice) {
        DialogManager.dismissLoading((Activity) context);
        // The chatId parameter shadows the field; the reply's id is used from here on.
        GroupNotice newNotice = buildNotice(busGroupNotice);
        // Updates the cached group info, then notifies subscribers such as the history screen,
        // which replaces or clears its shown notice.
        GroupInfoUtils.updateGroupNotice(chatId, newNotice);
        GroupInfoListeners.getInstance().dispatchNoticeChanged(chatId, newNotice);
        ((Activity) inputView.getContext()).finish();
        if (!TextUtils.isEmpty(newNotice.mContent)) {
            // A timed message carrying the notice text is queued into the chat only when the new
            // notice is not empty.
            ChatMessageManager.getInstance().queueInsert(ChatMessageFactory.createTimedMessage(chatId, newNotice.mContent, System.currentTimeMillis()));
        }
    }

}
