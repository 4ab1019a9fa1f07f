/*
 * Shares a picture into the app and checks that the group receives it. Ann, a member of Bob's
 * public group, logs in and opens main, and a PNG is written to the cache directory and handed to
 * EntranceActivity through the file_open component. The activity the entrance starts is built as
 * the forward picker, where the group is tapped and sent to. The test ends once the server holds a
 * message for the group whose content includes a /media/ path.
 */
package com.elverix.aajachat.business.chat.session.ui.forward.share;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import app.permission.PermissionGroups;
import backend.StandInRule;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.session.ui.forward.ChatForwardActivity;
import com.elverix.aajachat.business.jump.EntranceActivity;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.group.GroupUi;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A picture another app shares into this one (the file_open entrance, then the forward picker) is
 * uploaded and sent to the chat picked, as a picture picked in a chat is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class SharedPictureSendTest {

    @Rule
    public final StandInRule standIn = new StandInRule(() -> ChatManager.getInstance().release());

    @Test
    public void sharedPictureIsUploadedAndSent() throws Exception {
        int ann = TestBackend.newUser(standIn.server, "Ann");
        String group = TestBackend.publicGroup(standIn.server, TestBackend.newUser(standIn.server, "Bob"), "Book club", 10);
        TestBackend.addMember(standIn.server, group, ann);
        GroupUi.login(ann, "Ann");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the group's row on main means the session list has loaded before the share
        // starts.
        waitFor(() -> find(main.getWindow().getDecorView(), "Book club") != null);
        // Storage permission is granted before the share, so the picker and the upload run with
        // storage access already given.
        shadowOf(main.getApplication()).grantPermissions(PermissionGroups.STORAGE_PERMISSIONS);
        File picture = new File(main.getCacheDir(), "trail.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(picture), "image/png")
                .setComponent(new ComponentName(main, "com.elverix.aajachat.business.jump.file_open"));
        // Only create() is run: the entrance passes the intent on by starting the next activity,
        // and the next line reads that activity back from its shadow.
        Activity entrance = Robolectric.buildActivity(EntranceActivity.class, view).create().get();
        Activity picker = Robolectric.buildActivity(ChatForwardActivity.class,
                shadowOf(entrance).getNextStartedActivity()).setup().get();
        waitFor(() -> find(picker.getWindow().getDecorView(), "Book club") != null);
        tap(find(picker.getWindow().getDecorView(), "Book club"));
        tap(find(picker.getWindow().getDecorView(), picker.getString(R.string.chat_send)));
        waitFor(() -> TestBackend.contents(standIn.server, group).stream().anyMatch(c -> c.contains("/media/")));
    }

    /**
     * Clicks the nearest clickable view at or above v, because the found view is often a text
     * inside a clickable row. It then idles the main looper so that work posted by the click runs
     * before the caller looks at the screen again.
     */
    private static void tap(View v) {
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
