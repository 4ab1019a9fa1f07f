/*
 * Drives the single-chat settings screen. It owns a FriendSettingView, fills it from the ChatUser
 * cached under the friend's uid once the view is ready, and turns the view's callbacks into
 * session-manager updates, navigation or a friend deletion. bindUser stores the chat id and
 * display name that the mute, sticky and delete callbacks later read, so those stay null until
 * onViewReady finds a user. Deletion shows a confirmation dialog and a loading indicator, and
 * onFriendChanged closes that indicator. The context is cast to Activity in several places, so it
 * must be one.
 */
package com.elverix.aajachat.business.profile.friend.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.dialog.DialogBinder;
import com.elverix.aajachat.dialog.DialogFactory;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.profile.FriendInfoModel;

/**
 * 单聊设置
 */
public class FriendSettingPresenter extends BasePresenter implements FriendSettingView.FriendSettingListener, FriendInfoModel.FriendChangeListener {

    /**
     * Uid of the friend this screen is about, not of the signed-in account.
     */
    private int appUid;
    private FriendSettingView view;
    private String chatId;
    private String displayName;

    public FriendSettingPresenter(Context context, int appUid) {
        super(context);
        this.appUid = appUid;
        view = new FriendSettingView(context, this);
    }

    private void bindUser(ChatUser user) {
        // An unknown uid leaves the view unbound, and chatId and displayName stay null.
        if (user == null) {
            return;
        }

        chatId = user.getChatId();
        // The remark name wins when it is non-empty; for example, a remark of "" falls back to the
        // user name.
        displayName = !TextUtils.isEmpty(user.getRemarkName()) ?
                user.getRemarkName() : user.getUserName();

        // The mute switch is read from isNoDisturb and the sticky switch from isTopped, and the view
        // gets them in that order.
        boolean isMute = ChatSessionManager.getInstance().isNoDisturb(user.getChatId());
        boolean isSticky = ChatSessionManager.getInstance().isTopped(user.getChatId());
        view.setSwitchStates(isMute, isSticky);
        // Only a real remark is passed as the existing alias; without one the alias row gets "".
        view.bindAlias(appUid, !TextUtils.isEmpty(user.getRemarkName()) ? user.getRemarkName() : "");
    }

    @Override
    public void onEditAliasClicked() {
        ActivityNavigator.openEditName(context, appUid);
    }

    @Override
    public View getContentView() {
        return view;
    }

    @Override
    public void onViewReady() {
        // Runs when the view is ready, so the switches and alias row exist before bindUser fills
        // them.
        ChatUser user = ChatUserManager.getInstance().getUser(appUid);
        bindUser(user);
    }

    @Override
    public void onWallpaperClicked() {
        ActivityNavigator.openWallpaperSetting(context);
    }

    @Override
    public void onFriendChanged(int appUid, boolean delete) {
        // The loading indicator is dismissed on every outcome, but the screen closes with
        // RESULT_OK only when the friend was deleted.
        DialogManager.dismissLoading((Activity) context);
        if (delete) {
            ((Activity) context).setResult(Activity.RESULT_OK);
            ((Activity) context).finish();
        }
    }

    @Override
    public void onMuteChanged(boolean isMute) {
        ChatSessionManager.getInstance().setNoDisturb(chatId, isMute);
    }

    @Override
    public void onStickyChanged(boolean isSticky) {
        // Sticky state is stored as the session's time: switching on stamps the current millis,
        // and switching off writes 0.
        long lastTime = isSticky ? System.currentTimeMillis() : 0;
        ChatSessionManager.getInstance().updateTime(chatId, lastTime);
    }

    @Override
    public void onDeleteClicked() {
        Dialog dialog = DialogBinder.createDialog(context);
        DialogBinder.apply(dialog, DialogFactory.createDeleteWithMessage(dialog,
                String.format(context.getString(R.string.delete_friend_confirm), displayName), v -> {

                    // This local appUid is the signed-in account's uid and shadows the field,
                    // which the next line reads explicitly as this.appUid for the friend.
                    int appUid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
                    FriendInfoModel.deleteFriend(appUid, this.appUid, FriendSettingPresenter.this);
                    // The loading indicator stays up until onFriendChanged dismisses it.
                    DialogManager.showLoading((Activity) context);
                }
        ));
        dialog.show();
    }
}
