/*
 * Two tests. The first starts the backend on free ports and adds an official group under "Sports".
 * It then opens Main through ActivityNavigator and polls, with a 20_000 limit, scrolling the
 * trending list each round until the group's name shows. The second feeds TrendingPresenter an
 * empty history map and expects no onFirstChatRoomFound call.
 */
package com.elverix.aajachat.business.main.trending;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.business.main.group.model.ListItem;
import com.elverix.aajachat.navigation.ActivityNavigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Explore's first page (Trending) shows the server's top groups. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class TrendingPageTest {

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
    public void showsTopGroups() {
        TestBackend.officialGroup(server, "Cricket fans", "Sports", "");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openMain(host);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = main.getWindow().getDecorView();
        waitFor(20_000, () -> {
            // Before the trending page is inflated, find may return null; the null check lets the
            // poll keep going instead of failing.
            RecyclerView list = find(find(root, TrendingContentView.class), RecyclerView.class);
            if (list != null) {
                // Each round scrolls 200 px further, so rows lower in the list get bound over
                // later rounds.
                list.scrollBy(0, 200);
            } // the top groups sit below the banner and the room card
            return find(root, "Cricket fans") != null;
        });
    }

    @Test
    public void historyForNoShownGroupRefreshesNoRow() {
        List<Integer> refreshedFrom = new ArrayList<>();
        TrendingPresenter presenter = new TrendingPresenter(new TrendingPresenter.TrendingView() {
            // Only onFirstChatRoomFound is recorded; the other callbacks are empty.
            public void onFirstChatRoomFound(int position) { refreshedFrom.add(position); }
            public void onLoaded(List<ListItem> items) { }
            public void onLoadedMore(List<ListItem> items) { }
            public void onError(String message) { }
            public void onComplete() { }
        });

        presenter.onHistoryLoaded(Collections.emptyMap());
        // With no history for any shown group, no row position is reported at all, not even 0.
        assertEquals(Collections.emptyList(), refreshedFrom);
    }
}
