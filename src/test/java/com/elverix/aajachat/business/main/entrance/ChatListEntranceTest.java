/*
 * Two tests. The first logs a new backend user in through GroupUi and starts MainActivity. It
 * waits until the search label appears, then clicks the search bar and the ClickImageView inside
 * ContactEntryView, reading each launched intent from the shadow. The second exercises
 * WrapperAdapter alone: it wraps a two-row adapter with stable ids, adds one header and one
 * footer, and compares the ids of the first and last positions.
 */
package com.elverix.aajachat.business.main.entrance;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import backend.StandInRule;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.contact.ContactListActivity;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.business.search.SearchActivity;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.group.GroupUi;
import com.elverix.widget.widget.ClickImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The chat tab's search bar opens the search screen and its contacts entry the contact list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class ChatListEntranceTest {

    /**
     * The rule supplies the backend through its server field and is given a callback that releases
     * the ChatManager instance.
     */
    @Rule
    public final StandInRule standIn = new StandInRule(() -> ChatManager.getInstance().release());

    @Test
    public void searchBarAndContactsEntryOpenTheirScreens() {
        GroupUi.login(TestBackend.newUser(standIn.server, "Ann"), "Ann");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        String search = main.getString(R.string.search);
        // The chat tab fills in after login, so the test polls until the search label exists,
        // passing 20_000 as the wait limit.
        waitFor(20_000, () -> find(root, search) != null);

        find(root, search).performClick();
        // getNextStartedActivity takes the recorded intent off the queue, so the next call sees
        // only the intent from the contacts entry.
        assertEquals(SearchActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The click goes to the ClickImageView found inside ContactEntryView, not to the entry
        // view itself.
        find(find(root, ContactEntryView.class), ClickImageView.class).performClick();
        assertEquals(ContactListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headerAndFooterAroundStableIdRowsGetDifferentIds() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }

            @Override
            public long getItemId(int position) {
                // Positions 0 and 1 get ids 1 and 2.
                return position + 1;
            }
        };
        // With stable ids turned on, the wrapper also has to supply ids for its own header and
        // footer rows; the last assertion checks that those two ids differ.
        rows.setHasStableIds(true);
        WrapperAdapter adapter = new WrapperAdapter(rows, new RecyclerView(main));
        adapter.addHeader(new View(main));
        // The footer is added straight to the footerViews list, while the header goes through
        // addHeader.
        adapter.footerViews.add(new View(main));

        // 1 header + 2 rows + 1 footer = 4, so position 0 is the header and position 3 is the
        // footer.
        assertEquals(4, adapter.getItemCount());
        assertNotEquals(adapter.getItemId(0), adapter.getItemId(3));
    }
}
