/*
 * Checks country tabs in the room list against a server started for each test, with one Indian
 * room and one Pakistani room, each created with a single new member. The list is opened through
 * ActivityNavigator from a bare host, and the default page must show the Indian room. After the
 * "Pakistan" tab is tapped, the current page title must be "Pakistan". The page holding the
 * Pakistani room must also not contain the Indian one.
 */
package com.elverix.aajachat.business.roomchat.roomlist;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static com.elverix.aajachat.group.GroupUi.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import backend.BackendServer;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.navigation.ActivityNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The room list shows the trending rooms; the "Pakistan" tab shows only Pakistan's rooms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class RoomListTabsTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.startOnFreePorts();
    }

    @After
    public void tearDown() {
        TestBackend.stopOnFreePorts(server);
    }

    @Test
    public void pakistanTabShowsOnlyPakistanRooms() {
        TestBackend.room(server, "Delhi chai", "India", TestBackend.newUser(server, "Raj"));
        TestBackend.room(server, "Karachi nights", "Pakistan", TestBackend.newUser(server, "Ali"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openRoomList(host);
        Activity list = Robolectric.buildActivity(RoomListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = list.getWindow().getDecorView();
        // The pager is kept to read its adapter's page titles and to search its child pages after
        // the tab switch.
        ViewPager pager = find(root, ViewPager.class);
        // The first page fills from the server after setup; seeing the Indian room confirms it
        // loaded before the tab is switched.
        waitFor(20_000, () -> find(root, "Delhi chai") != null);

        click(root, "Pakistan");
        waitFor(20_000, () -> find(root, "Karachi nights") != null);
        assertEquals("Pakistan", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        // Only the page that shows "Karachi nights" is searched, because ViewPager keeps
        // neighbouring pages attached, so "Delhi chai" can still be in the window on another page.
        assertNull(find(pageWith(pager, "Karachi nights"), "Delhi chai"));
    }

    /** The pager's page that shows the text. */
    private static View pageWith(ViewPager pager, String text) {
        // Scans child pages in index order and returns the first one containing the text; it is
        // only called after that text has been seen, so a matching child is expected.
        for (int i = 0; ; i++) {
            if (find(pager.getChildAt(i), text) != null) {
                return pager.getChildAt(i);
            }
        }
    }
}
