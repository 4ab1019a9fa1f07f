package com.elverix.aajachat.common.ui;

import android.content.Context;

import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.bean.MomentVideoBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.dialog3.GroupDialogs;
import com.elverix.aajachat.group.join.GroupJoiner;
import com.elverix.aajachat.login.guest.GuestLogin;
import com.elverix.aajachat.navigation.ChatNavigator;

/**
 * What a tap on a group card does. A joined group opens its chat; otherwise the group card dialog
 * offers joining (or inviting when out of tickets) and logs a guest in when needed.
 */
public class GroupActions {

    public static void openGuestGroup(Context context, GroupBean group) {
        // A group that already has a local chat session counts as joined and opens straight into
        // that chat.
        if (ChatSessionManager.getInstance().hasSession(group.mChatId)) {
            ChatNavigator.openSessionById(context, group.mChatId);
        } else {
            GroupDialogs.showGroupDetail(context, group);
        }
    }

    public static void openGuestMoment(Context context, MomentVideoBean moment) {
        // The moment is handled as a group card for the chat it was posted in, using its own
        // mChatId.
        openGuestGroup(context, moment);
    }

    /**
     * The card dialog picks join or invite from the ticket balance.
     */
    public static void joinOrInvite(Context context, GroupBean group) {
        GroupDialogs.showGroupDetail(context, group);
    }

    /**
     * Joins without the card dialog; a user who is not logged in is first logged in as a guest,
     * with from naming the entry point.
     */
    public static void routeToGroup(Context context, String from, GroupBean group) {
        // Account storage that is not ready counts as not logged in. The guest login is given the
        // group so it can continue to it.
        if (!UserAccountManager.getInstance().isStorageReady()) {
            GuestLogin.loginAsGuestToGroup(context, from, group);
        } else if (ChatSessionManager.getInstance().hasSession(group.mChatId)) {
            ChatNavigator.openSessionById(context, group.mChatId);
        } else {
            // Joins without the card dialog.
            GroupJoiner.handleGroupClick(context, group);
        }
    }
}
