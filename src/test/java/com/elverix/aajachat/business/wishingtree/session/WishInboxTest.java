package com.elverix.aajachat.business.wishingtree.session;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import backend.StandInRule;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.basechat.ChatNavigateBean;
import com.elverix.aajachat.business.chat.wishchat.WishChatActivity;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.business.main.chatlist.ChatSessionItem;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.group.GroupUi;
import com.elverix.aajachat.navigation.ActivityNavigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The wish inbox lists the stranger chats from /v1/chat/strangerchatlist; a tap opens the wish chat, and after a
 * reply there the inbox shows each wish once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class WishInboxTest {

    @Rule
    public final StandInRule standIn = new StandInRule(() -> ChatManager.getInstance().release());

    @Test
    public void strangerChatsAreListedOpenAndStayOnceAfterAReply() {
        int ann = TestBackend.newUser(standIn.server, "Ann");
        List<String> names = new ArrayList<>();
        Map<String, String> chatIds = new HashMap<>();
        for (String wisher : new String[] {"Bob", "Cid", "Dee", "Eve"}) {
            String name = RuntimeEnvironment.getApplication().getString(R.string.wish_from_name, wisher);
            names.add(name);
            chatIds.put(name, TestBackend.wishChat(standIn.server, TestBackend.newUser(standIn.server, wisher), ann, "A wish"));
        }
        GroupUi.login(ann, "Ann");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(TestBackend::chatReady);
        ActivityNavigator.openWishingTreeSessions(main);
        Activity inbox = Robolectric.buildActivity(WishingTreeSessionListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = find(inbox.getWindow().getDecorView(), RecyclerView.class);
        waitFor(() -> shownNames(list, names).size() == names.size());

        // a tap on the last wish opens its chat, where the user replies
        String last = shownNames(list, names).get(names.size() - 1);
        list.getChildAt(list.getChildCount() - 1).performClick();
        Intent open = shadowOf(inbox).getNextStartedActivity();
        assertEquals(WishChatActivity.class.getName(), open.getComponent().getClassName());
        String chatId = ((ChatNavigateBean) open.getSerializableExtra("chat_navigate_bean")).group.mChatId;
        assertEquals(chatIds.get(last), chatId);
        Activity chat = Robolectric.buildActivity(WishChatActivity.class, open).setup().get();
        EditText input = find(chat.getWindow().getDecorView(), EditText.class);
        input.setText("Count me in");
        ViewGroup bar = (ViewGroup) input.getParent();
        bar.getChildAt(bar.indexOfChild(input) + 1).performClick();
        waitFor(() -> TestBackend.contents(standIn.server, chatId).contains("Count me in"));

        // the inbox, still open below, moves that wish to the top and shows every wish once
        waitFor(() -> last.equals(shownNames(list, names).get(0)) && !list.isAnimating());
        List<String> shown = shownNames(list, names);
        Collections.sort(shown);
        assertEquals(names, shown);
    }

    /** A chat that the inbox does not list yet reaches the list with its new row count, not as a change of the old rows. */
    @Test
    public void aNewChatChangesTheRowCount() {
        SessionListAdapter adapter = new SessionListAdapter(null);
        int[] rows = rowsSeenBy(adapter);
        adapter.replaceItems(new ArrayList<>(List.of(item("a", 20), item("b", 10))));
        adapter.upsertItem(item("b", 30));
        adapter.upsertItem(item("c", 40));
        adapter.upsertItem(item("d", 5));
        assertEquals(4, adapter.getItemCount());
        assertEquals(adapter.getItemCount(), rows[0]);
    }

    /** A reload while a row's long-press menu is open reaches the list with its new rows, not only as the removal of the old ones. */
    @Test
    public void aReloadWhileTheMenuIsOpenKeepsTheRowCount() {
        SessionListAdapter adapter = new SessionListAdapter((view, item) -> { });
        int[] rows = rowsSeenBy(adapter);
        adapter.replaceItems(new ArrayList<>(List.of(item("a", 20), item("b", 10))));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        row.itemView.performLongClick();
        adapter.replaceItems(new ArrayList<>(List.of(item("a", 20), item("b", 10), item("c", 5))));
        assertEquals(3, adapter.getItemCount());
        assertEquals(adapter.getItemCount(), rows[0]);
    }

    /** The row count that the adapter's change notices add up to. */
    private static int[] rowsSeenBy(SessionListAdapter adapter) {
        int[] rows = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() {
                rows[0] = adapter.getItemCount();
            }

            public void onItemRangeInserted(int start, int count) {
                rows[0] += count;
            }

            public void onItemRangeRemoved(int start, int count) {
                rows[0] -= count;
            }
        });
        return rows;
    }

    private static ChatSessionItem item(String chatId, long lastMsgTime) {
        ChatSessionItem item = new ChatSessionItem();
        item.chatId = chatId;
        item.lastMsgTime = lastMsgTime;
        return item;
    }

    /** The names of the given ones that the list's rows show, top to bottom. */
    private static List<String> shownNames(RecyclerView list, List<String> names) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String name : names) {
                if (find(list.getChildAt(i), name) != null) {
                    shown.add(name);
                }
            }
        }
        return shown;
    }
}
