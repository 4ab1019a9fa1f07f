/*
 * The group owner replaces an empty intro and saves. The rule supplies the backend and logs out
 * afterwards. The test opens the editor through the navigator, types the text and taps "done". It
 * expects the screen to finish with RESULT_OK and the server to hold the new description.
 */
package com.elverix.aajachat.business.chat.group.detail.intro;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static com.elverix.aajachat.group.GroupUi.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import backend.GroupBackend;
import backend.StandInRule;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.group.GroupUi;
import com.elverix.aajachat.navigation.ActivityNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The owner edits the group intro; the server keeps it and the screen closes with OK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class GroupIntroEditTest {

    /**
     * JUnit requires a public field for a rule; it provides the server used below and runs
     * GroupUi.logout as its cleanup.
     */
    @Rule
    public final StandInRule standIn = new StandInRule(GroupUi::logout);

    @Test
    public void ownerSavesANewIntro() {
        int ann = TestBackend.newUser(standIn.server, "Ann");
        String chatId = GroupBackend.userGroup(standIn.server, ann, "Ann's group", 4);
        GroupUi.login(ann, "Ann");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The editor starts with an empty intro.
        ActivityNavigator.openGroupIntroEdit(host, chatId, "", true);
        GroupIntroEditActivity screen = Robolectric.buildActivity(GroupIntroEditActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = screen.getWindow().getDecorView();
        find(root, EditText.class).setText("We talk about cats");
        click(root, screen.getString(R.string.done));

        // Saving is asynchronous; finishing marks the server's reply, after which the result code
        // and stored text are checked.
        waitFor(20_000, screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("We talk about cats", GroupBackend.desc(standIn.server, chatId));
    }
}
