/*
 * Logs in a fresh backend user whose wish avatar is already set, then opens the wishing tree page.
 * It finds the share button by the resource its drawable was created from and clicks it. It drains
 * the main looper so the share sheet's dialog exists, taps "Copy link" in it, and reads the
 * clipboard's first item. The invitation must start with the share text directly followed by a
 * link beginning with "http".
 */
package com.elverix.aajachat.business.wishingtree;

import static com.elverix.aajachat.group.GroupUi.click;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import backend.StandInRule;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The tree page's share button opens the share sheet; "Copy link" puts the invitation on the clipboard. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class WishTreeShareTest {

    @Rule
    public final StandInRule standIn = new StandInRule(() -> ChatManager.getInstance().release());

    @Test
    public void shareButtonCopiesTheInvitation() {
        UserAccountBean bean = new UserAccountBean();
        // The uid comes from the backend, so the account exists on the server the page calls.
        bean.mAppUid = TestBackend.newUser(standIn.server, "Ann");
        bean.mNickName = "Ann";
        bean.mWishAvatar = standIn.server.httpUrl() + "/media/none.png"; // avatar chosen already: no avatar tip
        UserAccountManager.getInstance().login(bean);
        Activity tree = Robolectric.buildActivity(WishingTreeMainActivity.class).setup().get();

        shareButton(tree.getWindow().getDecorView()).performClick();
        // Runs the work the click posted to the main looper; without it getLatestDialog could
        // still return no sheet.
        shadowOf(Looper.getMainLooper()).idle();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), tree.getString(R.string.copy_link));

        ClipboardManager cm = (ClipboardManager) tree.getSystemService(Context.CLIPBOARD_SERVICE);
        // String.valueOf turns the clip's CharSequence into a String, and gives "null" instead of
        // throwing when the item has no text.
        String copied = String.valueOf(cm.getPrimaryClip().getItemAt(0).getText());
        // The copied text is the failure message, so a mismatch shows what was actually copied.
        assertTrue(copied, copied.startsWith(tree.getString(R.string.wishtree_app_share_content) + "http"));
    }

    /**
     * Depth-first search returning the first ImageView whose drawable was created from
     * wish_tree_share, or null when there is none; a null here makes the performClick call throw.
     */
    private static View shareButton(View v) {
        // The null check comes first because shadowOf needs a drawable to inspect.
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.wish_tree_share) {
            return v;
        }
        // Children are searched in index order, and the first match wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shareButton(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
