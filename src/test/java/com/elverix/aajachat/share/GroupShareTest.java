/*
 * Robolectric tests of ShareLauncher.shareGroup. Each test opens the share dialog for the
 * GroupBean built by group(), then taps a row by its title through click(). It then checks either
 * the ACTION_SEND intent the activity started or the text now on the clipboard. The app row
 * appears only when the com.whatsapp package is installed in the shadow PackageManager; the second
 * test leaves it out.
 */
package com.elverix.aajachat.share;

import static com.elverix.aajachat.ScreenUi.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.bean.GroupBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The share sheet of a group sends its link to WhatsApp, or copies it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class GroupShareTest {

    /**
     * The cid here matches the chat id set in group(). Both tests check only that the shared text
     * ends with this suffix, so whatever the launcher puts before it is not checked.
     */
    private static final String LINK = "share_group?cid=100042";

    @Test
    public void whatsAppGetsTheGroupLink() {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // The package must be installed before shareGroup builds the sheet, since the sheet's rows
        // depend on it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ShareLauncher.shareGroup(activity, group());
        click("WhatsApp");

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The shared text doubles as the failure message, so a failing run shows exactly what was
        // sent.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(LINK));
    }

    /** Without WhatsApp the sheet offers only the link, and it lands on the clipboard. */
    @Test
    public void withoutWhatsAppTheLinkIsCopied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ShareLauncher.shareGroup(activity, group());
        // find gives null when no view in the dialog's tree shows that title, which proves the app
        // row was left out.
        assertNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "WhatsApp"));
        click("Copy link");

        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(String.valueOf(cm.getPrimaryClip().getItemAt(0).getText()).endsWith(LINK));
        // Copying must not start any activity, so the shadow's queue of started intents stays
        // empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Only the chat id and the name are filled in; the id must agree with the cid in LINK.
     */
    private static GroupBean group() {
        GroupBean group = new GroupBean();
        group.mChatId = "100042";
        group.mGroupName = "Cats";
        return group;
    }

    /**
     * Uses the newest dialog, so it must run right after shareGroup. The click goes to the parent
     * of the title view, which is the whole row rather than its label.
     */
    private static void click(String title) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((View) find(sheet.getWindow().getDecorView(), title).getParent()).performClick();
        // Idling the main looper runs whatever the click posted, so the intent or the clipboard
        // write exists before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
