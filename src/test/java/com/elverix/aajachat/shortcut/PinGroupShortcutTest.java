/*
 * Robolectric tests of ShortcutHelper.addShortcut. The first test pins a group and checks the
 * ShortcutInfo: its id is the chat id and its label the group name. It then launches MainActivity
 * with the shortcut's own intent and checks that MainActivity starts an ACTION_VIEW of the invite
 * link. The second test turns off pin support in the shadow ShortcutManager and checks that
 * addShortcut reports false and pins nothing.
 */
package com.elverix.aajachat.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import backend.StandInRule;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.common.bean.GroupBean;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A group pinned to the launcher: the shortcut (id = chat id) opens MainActivity, which opens the
 * group's invite link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class PinGroupShortcutTest {

    /** The main screen's tabs load from the stand-in, so no failed load brings up the offline page. */
    @Rule
    public final StandInRule standIn = new StandInRule(() -> ChatManager.getInstance().release());

    @Test
    public void pinnedGroupOpensItsInviteLink() {
        Context app = AajaChatApplication.getAppContext();
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // The com.whatsapp package is installed in the shadow PackageManager before pinning, so
        // both the shortcut and MainActivity see it present.
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        GroupBean group = new GroupBean();
        group.mChatId = "chat-42";
        group.mGroupName = "Cricket fans";
        // mInviteLink3 is the only link field set, and the started VIEW intent's data must equal
        // it exactly.
        group.mInviteLink3 = "https://chat.whatsapp.com/AbCdEf";

        // Returns true here, where pin requests are supported, and false in the second test, where
        // they are not.
        assertTrue(ShortcutHelper.addShortcut(group, null));

        // The shadow ShortcutManager records pin requests as pinned shortcuts, so exactly one
        // entry proves a single request was made.
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("chat-42", pinned.get(0).getId());
        assertEquals("Cricket fans", pinned.get(0).getShortLabel().toString());
        Intent launch = pinned.get(0).getIntent();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // Building the activity from the pinned intent replays a tap on the shortcut; the first
        // activity it starts must be the view of the invite link.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://chat.whatsapp.com/AbCdEf", opened.getDataString());
    }

    @Test
    public void launcherThatCannotPinIsNotAsked() {
        Context app = AajaChatApplication.getAppContext();
        // Only the shadow's pin support flag changes, on the same application-wide ShortcutManager
        // the helper uses.
        shadowOf(app.getSystemService(ShortcutManager.class)).setIsRequestPinShortcutSupported(false);
        GroupBean group = new GroupBean();
        group.mChatId = "chat-43";

        assertFalse(ShortcutHelper.addShortcut(group, null));
        assertTrue(app.getSystemService(ShortcutManager.class).getPinnedShortcuts().isEmpty());
    }
}
