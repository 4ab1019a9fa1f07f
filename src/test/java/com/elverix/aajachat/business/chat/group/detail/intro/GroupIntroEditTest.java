package com.elverix.aajachat.business.chat.group.detail.intro;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static com.elverix.aajachat.group.GroupUi.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import backend.BackendServer;
import backend.GroupBackend;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.group.GroupUi;
import com.elverix.aajachat.navigation.ActivityNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The owner edits the group intro; the server keeps it and the screen closes with OK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class GroupIntroEditTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.startOnFreePorts();
    }

    @After
    public void tearDown() {
        GroupUi.logout();
        TestBackend.stopOnFreePorts(server);
    }

    @Test
    public void ownerSavesANewIntro() {
        int ann = TestBackend.newUser(server, "Ann");
        String chatId = GroupBackend.userGroup(server, ann, "Ann's group", 4);
        GroupUi.login(ann, "Ann");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openGroupIntroEdit(host, chatId, "", true);
        GroupIntroEditActivity screen = Robolectric.buildActivity(GroupIntroEditActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = screen.getWindow().getDecorView();
        find(root, EditText.class).setText("We talk about cats");
        click(root, screen.getString(R.string.done));

        waitFor(20_000, screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("We talk about cats", GroupBackend.desc(server, chatId));
    }
}
