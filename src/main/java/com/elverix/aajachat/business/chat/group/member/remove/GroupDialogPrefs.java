/*
 * Stores and reads two per-chat flags that record whether the group-dismissed dialog and the
 * removed-from-group dialog have already been shown. Each key joins a fixed prefix, the current
 * account's app uid and the chat id, so flags are kept apart per account and per chat. A setter
 * and its getter must build the same key for a read to see a write.
 */
package com.elverix.aajachat.business.chat.group.member.remove;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import app.prefs.SpUtil;

/** 群聊偏好设置类，记录群解散、被移出群的弹窗是否已展示 */
public class GroupDialogPrefs {

    public static void setDismissedShown(String chatId, boolean isShow) {
        SpUtil.putBoolean(
                AajaChatApplication.getAppContext(),
                "show_group_dismissed_dialog"
                        + UserAccountManager.getInstance().getAccountRaw().mAppUid
                        + chatId,
                isShow);
    }

    public static void setRemovedShown(String chatId, boolean isShow) {
        SpUtil.putBoolean(
                AajaChatApplication.getAppContext(),
                "show_group_removed_dialog"
                        + UserAccountManager.getInstance().getAccountRaw().mAppUid
                        + chatId,
                isShow);
    }

    /**
     * Returns false when nothing has been stored for this account and chat, so a dialog counts as
     * not yet shown by default.
     */
    public static boolean isDismissedShown(String chatId) {
        return SpUtil.getBoolean(
                AajaChatApplication.getAppContext(),
                "show_group_dismissed_dialog"
                        + UserAccountManager.getInstance().getAccountRaw().mAppUid
                        + chatId,
                false);
    }

    /**
     * Same false default as isDismissedShown; the different prefix keeps this flag apart from the
     * dismissed one.
     */
    public static boolean isRemovedShown(String chatId) {
        return SpUtil.getBoolean(
                AajaChatApplication.getAppContext(),
                "show_group_removed_dialog"
                        + UserAccountManager.getInstance().getAccountRaw().mAppUid
                        + chatId,
                false);
    }
}
