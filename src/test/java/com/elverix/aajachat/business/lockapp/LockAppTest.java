/*
 * Drives the join-progress screen in Robolectric two ways: built directly from the intent a plain
 * host activity started through the navigator, and reached end to end from a group share link on
 * the main screen against a local test backend. Both tests take started intents from the launching
 * activity's shadow and build the next activity from that intent, so each screen is checked
 * against exactly what the previous one asked for. The second test sets global state before the
 * main screen starts (a logged-in user, a value in UserManager and a fake installed package), and
 * its finally block logs out and stops the backend. Two private helpers search view trees: one for
 * the latest showing dialog that contains a text, one for the first text view ending with a
 * suffix.
 */
package com.elverix.aajachat.business.lockapp;

import static com.elverix.aajachat.ScreenUi.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import backend.GroupBackend;
import backend.TestBackend;

import com.elverix.aajachat.ScreenUi;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.jump.EntranceActivity;
import com.elverix.aajachat.business.jump.link.ShareUrls;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.group.GroupUi;
import com.elverix.aajachat.groupcard.GroupCardContainer;
import com.elverix.aajachat.groupcard.JoinButton;
import com.elverix.aajachat.navigation.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The "joining…" screen shows the group's join progress, "Speed Up" answers, source 1 adds the card;
 * it is reached from a WhatsApp group, whose card sends the user to the group's invite link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class LockAppTest {

    @Test
    public void showsTheJoinProgressOfTheGroup() {
        GroupBean group = new GroupBean();
        group.mChatId = "100001";
        group.mGroupName = "Movies";
        group.mChatType = 2;
        // A bare Activity serves only as the launcher; its shadow records the intent that
        // openLockApp starts, which the next statement hands to buildActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openLockApp(host, group, 1);
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // would return the next start or null.
        LockAppActivity lock = Robolectric.buildActivity(LockAppActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = lock.getWindow().getDecorView();

        // The label is found by suffix because its number is not fixed; only its range is
        // asserted.
        TextView progress = endingWith(root, "% Complete");
        assertNotNull(progress);
        // Example: "45% Complete" loses its suffix to give "45", which parses to 45 and passes the
        // check of at least 30 and below 80; any other leftover character makes parseInt throw and
        // fails the test.
        int percent = Integer.parseInt(progress.getText().toString().replace("% Complete", ""));
        assertTrue(percent >= 30 && percent < 80);
        find(root, "Speed Up").performClick();
        // Idling the main looper runs whatever the click posted before the toast and dialog are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Trying to add you in the group", ShadowToast.getTextOfLatestToast());
        // The card is searched by class in the latest dialog's decor view, so a newer dialog
        // without the card fails the test.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GroupCardContainer.class));
    }

    /** The joining screen is reached through a WhatsApp group: its card sends the user to the group's invite link. */
    @Test
    public void whatsAppGroupCardOpensItsInviteLinkThenTheJoiningScreen() throws Exception {
        // A fresh backend on free ports; the finally block stops it even when an assertion fails.
        BackendServer server = TestBackend.startOnFreePorts();
        try {
            String link = "https://chat.whatsapp.com/AbCdEf";
            // The returned chat id later builds the share URL and is compared with the extra of
            // the final intent.
            String chatId = GroupBackend.linkGroup(server, "Cricket fans", link);
            PackageInfo whatsApp = new PackageInfo();
            whatsApp.packageName = "com.whatsapp";
            // Registers a fake installed package under that name in Robolectric's package manager
            // before the main screen is created.
            shadowOf(AajaChatApplication.getAppContext().getPackageManager()).installPackage(whatsApp);
            GroupUi.login(TestBackend.newUser(server, "Ann"), "Ann");
            UserManager.getInstance().setAajaValue(5);
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            // Polls until TestBackend.chatReady reports true, since the share-link steps below run
            // against the chat.
            ScreenUi.waitFor(TestBackend::chatReady);
            // Drains every intent main started during setup, one per getNextStartedActivity call,
            // so the later peeks see only starts caused by the Join tap and the No answer.
            while (shadowOf(main.get()).getNextStartedActivity() != null) {
                // screens main opened at its start (the permission request)
            }

            // the group's share link brings up its card; Join goes to WhatsApp with the group's invite link
            Robolectric.buildActivity(EntranceActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(ShareUrls.groupUrl(chatId)))).create().destroy();
            // The entrance activity is created and destroyed at once and the card appears later,
            // so the test polls for a showing dialog with the group name instead of asserting
            // right away.
            ScreenUi.waitFor(() -> shownDialog("Cricket fans") != null);
            find(shownDialog("Cricket fans"), JoinButton.class).performClick();
            // peek leaves the intent queued for the next statement; calling getNextStartedActivity
            // inside the polled condition would consume it.
            ScreenUi.waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
            Intent opened = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            // The data string must equal the invite link exactly as it was given to the backend.
            assertEquals(link, opened.getDataString());

            // back from WhatsApp, "No" to "Have you joined the group successfully?" opens the joining screen
            main.pause().resume();
            ScreenUi.waitFor(() -> shownDialog("No") != null);
            ScreenUi.find(shownDialog("No"), "No").performClick();
            ScreenUi.waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
            Intent lock = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(LockAppActivity.class.getName(), lock.getComponent().getClassName());
            // The group travels as a Serializable extra under group_bean; the cast fails if
            // another type was stored under that key.
            assertEquals(chatId, ((GroupBean) lock.getSerializableExtra("group_bean")).mChatId);
        } finally {
            // Both cleanups run in finally, so user and server state are reset even when an
            // assertion above fails.
            GroupUi.logout();
            TestBackend.stopOnFreePorts(server);
        }
    }

    /** The root of the shown dialog that has the text, or null. */
    private static View shownDialog(String text) {
        // Only the most recently created dialog is checked, so an older dialog still showing
        // beneath it is never found.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null for no dialog, a dismissed one or one without the text, which lets waitFor
        // poll until the dialog exists, shows and contains the text.
        if (dialog == null || !dialog.isShowing() || ScreenUi.find(dialog.getWindow().getDecorView(), text) == null) {
            return null;
        }
        return dialog.getWindow().getDecorView();
    }

    /**
     * Depth-first, pre-order search: a matching view is returned before its children are looked
     * at, the first match in child order wins, and null comes back when nothing matches.
     */
    private static TextView endingWith(View v, String suffix) {
        if (v instanceof TextView && ((TextView) v).getText().toString().endsWith(suffix)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = endingWith(((ViewGroup) v).getChildAt(i), suffix);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
