/*
 * Four tests. setUp starts a TestBackend and tearDown stops it. The first test adds a category,
 * opens Main through ActivityNavigator, waits for a page titled with that category, and checks
 * that the search label starts SearchActivity. The other three each build one piece on its own:
 * HorizontalGroupAdapter on a horizontal RecyclerView, ExplorePresenter fed an empty history map,
 * and ExploreActionBar, whose like tap must update the count and the icon for a logged-in user.
 */
package com.elverix.aajachat.business.main.explore2;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.icon;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static com.elverix.aajachat.group.GroupUi.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import backend.GroupBackend;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.business.main.explore.ExplorePresenter;
import com.elverix.aajachat.business.main.group.list.horizontal.HorizontalGroupAdapter;
import com.elverix.aajachat.business.main.group.model.ListItem;
import com.elverix.aajachat.business.search.SearchActivity;
import com.elverix.aajachat.business.search.explore.view.ExploreActionBar;
import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.bean.MomentVideoBean;
import com.elverix.aajachat.group.GroupUi;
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

/** The Explore tab (Main, logged out) shows a page per server category; its search box opens search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class ExploreTabTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheServerCategories() {
        GroupBackend.addCategory(server, "Cooking");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // openMain only records an intent on the host's shadow; MainActivity is then built from
        // that intent so it receives the same extras.
        ActivityNavigator.openMain(host);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = main.getWindow().getDecorView();
        // Categories arrive from the server after Main starts, so the test polls until a view
        // carries the category name.
        waitFor(20_000, () -> find(root, "Cooking") != null);

        click(root, main.getString(R.string.search));
        assertEquals(SearchActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void horizontalGroupStripShowsItsGroupCards() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView strip = new RecyclerView(host);
        strip.setLayoutManager(new LinearLayoutManager(host, LinearLayoutManager.HORIZONTAL, false));
        HorizontalGroupAdapter adapter = new HorizontalGroupAdapter();
        strip.setAdapter(adapter);
        // Setting the strip as content attaches it, so layout passes can create and bind card
        // views for find to reach.
        host.setContentView(strip);
        GroupBean group = new GroupBean();
        group.mGroupName = "Hikers";

        adapter.setGroups(Collections.singletonList(group));
        // The card is bound in a later layout pass, not by setGroups itself, so the test waits for
        // the name to appear.
        waitFor(() -> find(strip, "Hikers") != null);
    }

    @Test
    public void historyForNoShownGroupHighlightsNoRow() {
        List<Integer> highlighted = new ArrayList<>();
        // Only highlightChat is recorded; the other callbacks are empty.
        ExplorePresenter page = new ExplorePresenter(new CategoryBean(), new ExplorePresenter.ExploreView() {
            public void highlightChat(int position) { highlighted.add(position); }
            public void onLoaded(List<ListItem> items) { }
            public void onLoadedMore(List<ListItem> items) { }
            public void onError(String message) { }
            public void onComplete() { }
        });

        page.onHistoryLoaded(Collections.emptyMap()); // no cached history for the page's groups
        // An empty history map must lead to no highlightChat call at all, not even one for
        // position 0.
        assertEquals(Collections.emptyList(), highlighted);
    }

    @Test
    public void likeTappedBeforeItsAnimationLoadedCountsTheLike() {
        // A logged-in user is set up first; GroupUi.logout at the end clears the account again.
        GroupUi.login(TestBackend.newUser(server, "Ann"), "Ann");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ExploreActionBar bar = new ExploreActionBar(host);
        MomentVideoBean item = new MomentVideoBean();
        item.fileId = "clip1";
        // The like count starts at 4, so one counted tap makes it 5.
        item.likeCount = 4;
        bar.bind(item);

        // the like button sits between share and download
        bar.getChildAt(1).performClick();
        // The click is checked with no wait, so the bean's count, the "5" label and the red like
        // drawable must all be updated during performClick.
        assertEquals(5, item.likeCount);
        assertNotNull(find(bar, "5"));
        assertNotNull(icon(bar, R.drawable.explore_like_red));
        GroupUi.logout();
    }
}
