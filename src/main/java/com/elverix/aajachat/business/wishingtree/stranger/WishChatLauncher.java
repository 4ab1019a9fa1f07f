package com.elverix.aajachat.business.wishingtree.stranger;

import android.app.Activity;
import android.text.TextUtils;

import com.aajachat.R;
import com.elverix.aajachat.business.wishingtree.WishItem;
import com.elverix.aajachat.business.wishingtree.text.WishFromText;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.navigation.ChatNavigator;

import lib.base.ui.toast.ToastUtils;

/**
 * Opens the stranger (wish) chat for a fetched wish. The server hands out the chat id with the
 * wish (fetchwish), so the chat opens at once under the title "A wish from <country>".
 */
public class WishChatLauncher {

    public void startStrangerChat(Activity activity, WishItem item) {
        if (item == null || TextUtils.isEmpty(item.chatId)) {
            ToastUtils.show(activity, R.string.join_action_fail);
            return;
        }
        String title = WishFromText.format(false, item.nickname, item.country);
        ChatNavigator.openWishChat(activity, item.chatId, title, item);
    }

    public void dismissLoadingDialog(Activity activity) {
        if (DialogManager.isLoadingShowing(activity)) {
            DialogManager.dismissLoading(activity);
        }
    }
}
