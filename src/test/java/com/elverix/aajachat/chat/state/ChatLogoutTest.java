/*
 * Registers a local-broadcast receiver that records each websocket state change, then logs Ann in
 * through UserAccountManager. Once the recorded state is 1 or 4, her group's id is sent on the
 * socket, and the test waits until the backend lists her among the group's viewers. After logout,
 * the test waits until she is gone from that list.
 */
package com.elverix.aajachat.chat.state;

import static com.elverix.aajachat.ScreenUi.waitFor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import backend.StandInRule;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.chat.entry.ChatEntry;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Logging out closes the chat socket, so the server stops delivering the account's messages to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class ChatLogoutTest {

    @Rule
    public final StandInRule standIn = new StandInRule(() -> ChatManager.getInstance().release());

    @Test
    public void logoutClosesTheOnlineSocket() {
        int ann = TestBackend.newUser(standIn.server, "Ann");
        String chatId = TestBackend.publicGroup(standIn.server, ann, "Ann's group", 3);
        // Starts at -1, meaning no broadcast yet; an AtomicInteger lets the receiver write the
        // state and the waiting lambda read it.
        AtomicInteger state = new AtomicInteger(-1);
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the extra also records -1, so it cannot satisfy the wait for
                // a connected state.
                state.set(intent.getIntExtra("websocket_state", -1));
            }
        }, new IntentFilter("com.elverix.aajachat.websocket_state_change"));

        UserAccountBean account = new UserAccountBean();
        account.mAppUid = ann;
        account.mNickName = "Ann";
        UserAccountManager.getInstance().login(account);
        // Waits up to 20 s for the recorded state to become 1 or 4 before anything is sent on the
        // socket.
        waitFor(20_000, () -> state.get() == 1 || state.get() == 4);
        // what opening the group does (GroupSessionHelper): enter the chat on the socket
        ChatEntry.getInstance().sendRawText(chatId);
        // Her presence must be confirmed first; otherwise the absence checked after logout would
        // prove nothing.
        waitFor(20_000, () -> TestBackend.viewers(standIn.server, chatId).contains(ann));

        UserAccountManager.getInstance().logout();
        // Passes once the backend no longer lists Ann as a viewer of the group.
        waitFor(20_000, () -> !TestBackend.viewers(standIn.server, chatId).contains(ann));
    }
}
