/*
 * Seeds a joined group straight into ChatSessionManager for user 10001, then drives SearchActivity
 * by setting its text field. A query that matches nothing must remove the group section heading
 * and show EmptyResultView. The query "cricket" must then list "Cricket Fans", and tapping that
 * row must start GroupChatActivity. No backend server is started, so the group exists only as the
 * session stored here.
 */
package com.elverix.aajachat.business.search;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.search.widget.EmptyResultView;
import com.elverix.aajachat.business.chat.groupchat.GroupChatActivity;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.chat.session2.ChatSessionUtil;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.group.GroupUi;
import com.elverix.aajachat.navigation.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Search (opened by ActivityNavigator.openSearch) finds a joined group by name and opens its chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class SearchChatsTest {

    @Test
    public void findsAJoinedGroupAndOpensIt() {
        GroupUi.login(10001, "Ann");
        GroupBean group = new GroupBean();
        group.mChatId = "300001";
        group.mGroupName = "Cricket Fans";
        group.mChatType = 2;
        group.mIsOfficial = 1;
        // what joining stores (GroupJoiner.saveGroupChat)
        ChatSessionManager.getInstance().updateSession(ChatSessionUtil.toChatSession(group));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openSearch(host);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = search.getWindow().getDecorView();

        // The no-match query comes first, and the wait requires the heading gone and the empty
        // view present, so the later result must come from a fresh search.
        find(root, EditText.class).setText("zzz");
        waitFor(20_000, () -> find(root, search.getString(com.aajachat.R.string.title_contact_group)) == null
                && find(root, EmptyResultView.class) != null);
        find(root, EditText.class).setText("cricket");
        // The lowercase query "cricket" must find "Cricket Fans", so the search is expected to
        // ignore case.
        waitFor(20_000, () -> find(root, "Cricket Fans") != null);
        // the row itself opens the chat
        View row = (View) find(root, "Cricket Fans").getParent();
        // Starts from the text's parent and climbs until it reaches a view with a click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), opened.getComponent().getClassName());
        // Logout is not in an @After method, so it runs only when every assertion above has
        // passed.
        GroupUi.logout();
    }
}
