/*
 * Deletes a group's pictures from its media library. The backend creates Ann's group and stores
 * one three-byte image in it, and a local session is put in place for the group. The resource
 * screen opens through ActivityNavigator and switches to its pictures page. There the test selects
 * all items, taps the action bar's image button and confirms the dialog. It then waits until the
 * backend records deleted media and requires exactly the uploaded image's md5.
 */
package com.elverix.aajachat.business.chat.resource;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static com.elverix.aajachat.group.GroupUi.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import backend.GroupBackend;
import backend.StandInRule;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.resource.picker.ResourceItemView;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.chat.session2.ChatSessionUtil;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.group.GroupUi;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.widget.widget.ClickImageView;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The owner opens the group's pictures, selects all and deletes them from the library. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class GroupMediaLibraryTest {

    /**
     * The rule supplies the server used by every backend call here, and it is handed the logout
     * method.
     */
    @Rule
    public final StandInRule standIn = new StandInRule(GroupUi::logout);

    @Test
    public void ownerDeletesAPicture() {
        int ann = TestBackend.newUser(standIn.server, "Ann");
        GroupBean group = new GroupBean();
        group.mChatId = GroupBackend.userGroup(standIn.server, ann, "Ann's group", 4);
        group.mGroupName = "Ann's group";
        group.mChatType = 4;
        group.mMasterUid = ann;
        // The backend returns the stored image's md5, which is the only value the final set may
        // hold.
        String md5 = GroupBackend.image(standIn.server, ann, group.mChatId, new byte[] {1, 2, 3});
        GroupUi.login(ann, "Ann");
        // A chat session built from the group bean is registered before the resource screen is
        // created.
        ChatSessionManager.getInstance().updateSession(ChatSessionUtil.toChatSession(group));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openGroupResources(host, group.mChatId);
        GroupResourceActivity screen = Robolectric.buildActivity(GroupResourceActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = screen.getWindow().getDecorView();
        click(root, screen.getString(R.string.pictures));
        waitFor(20_000, () -> find(root, ResourceItemView.class) != null); // the picture, on the page shown

        click(root, screen.getString(R.string.select));
        click(root, screen.getString(R.string.select_all));
        // The ClickImageView found inside the action bar is the delete control, and tapping it
        // raises a confirmation dialog.
        find(find(root, ResourceActionBar.class), ClickImageView.class).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.sure));

        // The wait only ensures that something was deleted. The next line then requires exactly
        // one entry, this picture's md5.
        waitFor(20_000, () -> !GroupBackend.deletedMedia(standIn.server, group.mChatId).isEmpty());
        assertEquals(Collections.singleton(md5), GroupBackend.deletedMedia(standIn.server, group.mChatId));
    }
}
