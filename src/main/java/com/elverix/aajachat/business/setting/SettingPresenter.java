/*
 * Handles the actions of the settings screen that SettingView reports through SettingListener. It
 * opens the feedback chat, logs out and opens the about screen. The context must be an Activity,
 * because logout casts it to set the result and finish.
 */
package com.elverix.aajachat.business.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import lib.base.ui.toast.ToastUtils;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.group.join.GroupJoiner;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.navigation.ChatNavigator;

class SettingPresenter extends BasePresenter implements SettingView.SettingListener {
    private SettingView view;

    SettingPresenter(Context context) {
        super(context);
        view = new SettingView(context, this);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void showDevelopingToast() {
        ToastUtils.showToast(context, "is developing");
    }

    @Override
    public void openFeedback() {
        // Feedback needs a logged-in account, so without ready storage the method shows a toast
        // and stops.
        if (!UserAccountManager.getInstance().isStorageReady()) {
            ToastUtils.showToast(context, "unlogin, please login first");
            return;
        }
        // With no existing session, the group goes through GroupJoiner to be joined. Otherwise the
        // chat opens directly. Both paths use a new bean from FeedbackGroupUtil.
        if (!ChatSessionManager.getInstance().hasSession("d69bc44a-9858-4cb7-b4e6-6dbaf4ca7833")) {//feedback chat id
            GroupJoiner.handleGroupClick(context, FeedbackGroupUtil.createFeedbackGroup());
        } else {
            ChatNavigator.openGroupChat(context, FeedbackGroupUtil.createFeedbackGroup());
        }
    }

    @Override
    public void logout() {
        // The phone number is read before logout and returned to the caller in the phone_number
        // extra with RESULT_OK.
        String phone = UserAccountManager.getInstance().getAccountRaw().mPhoneNumber;
        UserAccountManager.getInstance().logout();

        Intent data = new Intent();
        data.putExtra("phone_number", phone);
        ((Activity) context).setResult(Activity.RESULT_OK, data);
        ((Activity)context).finish();
    }

    @Override
    public void openAboutUs() {
        ActivityNavigator.openAboutUs(context);
    }
}
