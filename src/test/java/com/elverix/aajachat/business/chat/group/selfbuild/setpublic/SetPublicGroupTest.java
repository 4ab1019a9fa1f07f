/*
 * Opens the set-public form through ActivityNavigator for a group Ann owns, along with a Pets
 * category whose id is 8. The test taps the turn-public button and then confirms in the dialog
 * that follows. It waits for the form to finish, then checks the form's result code and the group
 * type and category the server now holds. Every backend call uses the server exposed by the rule
 * field.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.setpublic;

import static com.elverix.aajachat.ScreenUi.waitFor;
import static com.elverix.aajachat.group.GroupUi.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import backend.GroupBackend;
import backend.StandInRule;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.group.GroupUi;
import com.elverix.aajachat.navigation.ActivityNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** With a category chosen, the owner confirms; the private group becomes public in that category. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class SetPublicGroupTest {

    /**
     * The rule supplies the server that every call below uses, and it is handed the logout method.
     */
    @Rule
    public final StandInRule standIn = new StandInRule(GroupUi::logout);

    @Test
    public void privateGroupTurnsPublic() {
        int ann = TestBackend.newUser(standIn.server, "Ann");
        GroupBean group = new GroupBean();
        // The backend creates the group with type 4. The bean only needs its id, name and owner
        // for the form.
        group.mChatId = GroupBackend.userGroup(standIn.server, ann, "Ann's group", 4);
        group.mGroupName = "Ann's group";
        group.mMasterUid = ann;
        GroupUi.login(ann, "Ann");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CategoryBean pets = new CategoryBean();
        pets.categoryId = 8;
        pets.categoryName = "Pets";
        ActivityNavigator.openSetPublicGroup(host, group, pets, "edit_info_set_public");
        SetPublicGroupActivity form = Robolectric.buildActivity(SetPublicGroupActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        click(form.getWindow().getDecorView(), form.getString(R.string.turn_to_public_group));
        // The latest dialog is the confirmation raised by the previous tap.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), form.getString(R.string.confirm));

        // The form finishing marks the end of the server round trip. After it, the type must read
        // 7 and the category id must equal pets.categoryId, which is 8.
        waitFor(20_000, form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals(7, GroupBackend.type(standIn.server, group.mChatId));
        assertEquals(8, GroupBackend.catId(standIn.server, group.mChatId));
    }
}
