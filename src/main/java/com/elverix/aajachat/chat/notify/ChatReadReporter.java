/*
 * Decides whether to post one profile guide message into a chat and sends it through
 * ChatMessageManager. reportByType goes ahead only when handleTypeTip consumes the first-message
 * flag for that chat type, while report skips that gate; both end in reportMessage. reportMessage
 * picks the first pending guide and marks it shown in ChatTipPrefs, so the same guide is not sent
 * again under the same keys. needReport lets callers check whether any guide is still pending
 * before they schedule work.
 */
package com.elverix.aajachat.chat.notify;

import com.elverix.aajachat.a.a.c.ChatMessageFactory;
import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.user.account.UserAccountManager;

class ChatReadReporter {

    public static void reportByType(int chatType, String dialogId, long time) {
        // Checking the flag also clears it, so for a given chat type only the first call under the
        // current ChatTipPrefs keys reaches reportMessage.
        if (handleTypeTip(chatType)) {
            reportMessage(dialogId, time);
        }
    }

    // Sends at most one profile guide message: name first, then avatar, then gender.
    private static void reportMessage(String dialogId, long time) {
        ChatMessage profileMessage = null;
        // Each branch marks its flag before sending, so the next call moves on to the next pending
        // guide instead of repeating this one.
        if (isGenderPending()) {
            profileMessage = ChatMessageFactory.createNameGuideMessage(dialogId, time);
            ChatTipPrefs.markNameShown();
        } else if (isNamePending()) {
            profileMessage = ChatMessageFactory.createAvatarGuideMessage(dialogId, time);
            ChatTipPrefs.markAvatarShown();
        } else if (isAvatarShowPending()) {
            profileMessage =  ChatMessageFactory.createGenderGuideMessage(dialogId, time);
            ChatTipPrefs.markGenderShown();
        }
        if(profileMessage != null) {
            ChatMessageManager.getInstance().saveAndSend(profileMessage);
        }
    }
    private static boolean isGenderPending() {
        String nickname = UserAccountManager.getInstance().getAccountRaw().mNickName;
        // A null nickname, or one starting with "guest" in any letter case, counts as unset; for
        // example "GuestA" lowercases to "guesta" and stays pending.
        if (nickname != null && !nickname.toLowerCase().startsWith("guest")) {
            return false;
        }
        return !ChatTipPrefs.isNameShow();
    }

    public static void report(String dialogId, long time) {
        reportMessage(dialogId, time);
    }

    public static boolean needReport() {
        // Calls the three checks in a different order from reportMessage, but it only needs to
        // know whether any of them holds.
        return isGenderPending() || isAvatarShowPending() || isNamePending();
    }
    // Consumes the one-time first message flag of the given chat type.
    private static boolean handleTypeTip(int chatType) {
        if (chatType == 2 && ChatTipPrefs.isSingleFirstMsg()) {
            ChatTipPrefs.clearSingleFirstMsg();
            return true;
        }
        if (chatType == 1 && ChatTipPrefs.isGroupFirstMsg()) {
            ChatTipPrefs.clearGroupFirstMsg();
            return true;
        }
        return false;
    }

    private static boolean isNamePending() {
        String avatar = UserAccountManager.getInstance().getAccountRaw().mAvatar;
        // A null avatar, or one whose value contains chat_default_icon, counts as unset and keeps
        // the avatar guide pending.
        if (avatar != null && !avatar.contains("chat_default_icon")) {
            return false;
        }
        return !ChatTipPrefs.isAvatarShow();
    }

    private static boolean isAvatarShowPending() {
        // Gender 0 counts as unset; any other value ends this check with false.
        if (UserAccountManager.getInstance().getAccountRaw().mGender != 0) {
            return false;
        }
        return !ChatTipPrefs.isGenderShow();
    }
}
