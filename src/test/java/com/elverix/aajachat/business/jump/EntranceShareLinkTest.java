/*
 * Drives EntranceActivity, the trampoline, with link, file and push intents, and checks the next
 * activity it starts and the extras that activity carries. Each case goes through start, which
 * creates the entrance and asserts it has finished; open first resolves the intent through the
 * manifest. Before every test the activity stack is cleared, any chat is stopped and the login
 * flag is removed. The last two tests run against a backend on free ports and wait on the server
 * or on a dialog, since the entrance is destroyed before the work it set off is done.
 */
package com.elverix.aajachat.business.jump;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.prefs.SpUtil;
import backend.BackendServer;
import backend.GroupBackend;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.business.chat.groupchat.GroupChatActivity;
import com.elverix.aajachat.business.chat.session.ui.forward.ChatForwardActivity;
import com.elverix.aajachat.business.chat.singlechat.SingleChatActivity;
import com.elverix.aajachat.business.jump.link.ShareUrls;
import com.elverix.aajachat.business.jump.link.model.GroupShareContent;
import com.elverix.aajachat.business.jump.link.model.UserShareContent;
import com.elverix.aajachat.business.login.dispatch.LoginDispatchActivity;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.chat.db.ChatDbManager;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.login.guest.GuestLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The trampoline: share links and files handed to the app reach the screen that handles them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class EntranceShareLinkTest {

    /**
     * Clearing the login flag makes the entrance see a logged-out user unless a test sets the flag
     * again.
     */
    @Before
    public void noScreensLeftFromOtherTests() throws Exception {
        // the app's statics outlive one test's Application: no screens, chat or login from earlier tests
        ActivityTracker.getActivityStack().clear();
        stopChat();
        SpUtil.getPrefs(RuntimeEnvironment.getApplication()).edit().remove("user_login_flag").commit();
    }

    @Test
    public void groupShareLinkStartsMainWithTheGroup() {
        // open resolves the URL through the manifest first, so this test also fails if the link
        // stops reaching EntranceActivity.
        Intent next = open(new Intent(Intent.ACTION_VIEW, Uri.parse(ShareUrls.groupUrl("100007"))));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // startup_type tells main what started it; the group id travels inside the
        // GroupShareContent extra.
        assertEquals("app_link_share", next.getStringExtra("startup_type"));
        assertEquals("100007", ((GroupShareContent) next.getSerializableExtra("share_content")).groupId);
    }

    @Test
    public void userAndAppSchemeLinksCarryTheUser() {
        // Of userUrl's two ids, the second comes back as the share content's oid, 10002 here.
        Intent next = open(new Intent(Intent.ACTION_VIEW, Uri.parse(ShareUrls.userUrl(10001, 10002))));
        assertEquals(10002, ((UserShareContent) next.getSerializableExtra("share_content")).getOid());
        // The app-scheme form carries the user in its oid query value, 10003.
        next = open(new Intent(Intent.ACTION_VIEW, Uri.parse("aajachat://open/share_user?oid=10003&amp;uid=1")));
        assertEquals(10003, ((UserShareContent) next.getSerializableExtra("share_content")).getOid());
    }

    @Test
    public void sentFileAsksForLoginThenGoesToForwardPicker() {
        Context app = RuntimeEnvironment.getApplication();
        Uri file = Uri.parse("content://media/external/file/7");
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, file)
                .setComponent(new ComponentName(app, "com.elverix.aajachat.business.jump.file_send"));
        Activity entrance = start(send);
        // main with the login screen over it
        Intent login = shadowOf(entrance).getNextStartedActivity();
        Intent main = shadowOf(entrance).getNextStartedActivity();
        // Without the login flag, the entrance starts both the login screen and main instead of
        // handling the file.
        assertEquals(LoginDispatchActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // With the flag set, the user counts as logged in, and the file_open entry goes straight
        // to the forward picker with the file Uri as its data.
        SpUtil.putBoolean(app, "user_login_flag", true);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(file, "image/png")
                .setComponent(new ComponentName(app, "com.elverix.aajachat.business.jump.file_open"));
        Intent forward = shadowOf(start(view)).getNextStartedActivity();
        assertEquals(ChatForwardActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals(file, forward.getData());
    }

    @Test
    public void notificationTapsOpenTheirScreens() {
        GroupBean group = new GroupBean();
        group.mChatId = "100003";
        group.mChatType = 2;
        // A chat push whose GroupBean has chat type 2 opens the group chat screen.
        Intent chat = shadowOf(start(new Intent().putExtra("startup_type", "fcm_chat_push").putExtra("group_bean", group)))
                .getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        // The same bean set to type 3 opens the single chat screen instead.
        group.mChatType = 3;
        chat = shadowOf(start(new Intent().putExtra("startup_type", "fcm_chat_push").putExtra("group_bean", group)))
                .getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        // a friend request, a local chat reminder while logged out, and a type with no handler: home
        for (String type : new String[]{"fcm_friend_push", "local_chat_push", "upgrade_download"}) {
            Intent home = shadowOf(start(new Intent().putExtra("startup_type", type).putExtra("group_bean", group)))
                    .getNextStartedActivity();
            // The startup type is the assertion message, so a failure names the type that missed
            // main.
            assertEquals(type, MainActivity.class.getName(), home.getComponent().getClassName());
        }
    }

    @Test
    public void groupLinkOfALoggedOutUserJoinsAfterGuestLogin() throws Exception {
        // The server and chat are stopped in finally, so a failed assertion leaves neither running
        // for later tests.
        BackendServer server = TestBackend.startOnFreePorts();
        try {
            String groupId = TestBackend.publicGroup(server, TestBackend.newUser(server, "Ann"), "Cricket fans", 1);
            // Main is set up with an empty intent, and the test waits for AppSettings.getDmpId to
            // be filled before the link comes in.
            Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
            waitFor(() -> !AppSettings.getDmpId().isEmpty());

            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(ShareUrls.groupUrl(groupId)));
            // The entrance is created and destroyed at once while the login and join go on, so the
            // server's member list is polled until the second member, the new guest, is in.
            Robolectric.buildActivity(EntranceActivity.class, view).create().destroy();
            waitFor(() -> GroupBackend.members(server, groupId).size() == 2);
            assertTrue(UserAccountManager.getInstance().isStorageReady());
            assertTrue(GroupBackend.members(server, groupId).contains(UserAccountManager.getInstance().getAppUid()));
        } finally {
            stopChat();
            TestBackend.stopOnFreePorts(server);
        }
    }

    @Test
    public void groupLinkShowsTheGroupToALoggedInUser() throws Exception {
        BackendServer server = TestBackend.startOnFreePorts();
        try {
            String groupId = TestBackend.publicGroup(server, TestBackend.newUser(server, "Ann"), "Cricket fans", 1);
            Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
            waitFor(() -> !AppSettings.getDmpId().isEmpty());
            // Logging in first sends the same link down the logged-in path, which shows the
            // group's card in a dialog.
            GuestLogin.loginAsGuest(main, "guest_group_applink");
            waitFor(() -> UserAccountManager.getInstance().isStorageReady() && TestBackend.chatReady());

            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(ShareUrls.groupUrl(groupId)));
            Robolectric.buildActivity(EntranceActivity.class, view).create().destroy();
            // the group's card comes up over main
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cricket fans") != null);
        } finally {
            stopChat();
            TestBackend.stopOnFreePorts(server);
        }
    }

    /** Stops a started chat (as logout does) and waits until its database is closed. */
    private static void stopChat() throws InterruptedException {
        // When the database is already closed nothing is released, so calling this before each
        // test and again in finally blocks does nothing extra.
        if (!ChatDbManager.getInstance().isClosed()) {
            // the database opens just before the socket starts; give that start a moment to finish
            Thread.sleep(200);
            ChatManager.getInstance().release();
            // Returning only after the close means the next test finds no open database.
            waitFor(() -> ChatDbManager.getInstance().isClosed());
        }
    }

    /** Resolves the intent through the manifest as the system does, then starts the trampoline with it. */
    private static Intent open(Intent intent) {
        // An intent with BROWSABLE resolves only to a filter that declares that category, as
        // browser links do, so the check below covers the manifest's link filters.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // Fails here, before any start, if the manifest resolves the intent to another activity.
        assertEquals(EntranceActivity.class.getName(), info.activityInfo.name);
        Activity entrance = start(intent);
        return shadowOf(entrance).getNextStartedActivity();
    }

    private static Activity start(Intent intent) {
        Activity entrance = Robolectric.buildActivity(EntranceActivity.class, intent).create().get();
        // The trampoline must finish in onCreate after passing the intent on, and create() alone
        // runs that.
        assertTrue(entrance.isFinishing());
        return entrance;
    }
}
