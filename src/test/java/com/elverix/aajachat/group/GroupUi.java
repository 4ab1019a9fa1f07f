package com.elverix.aajachat.group;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.elverix.aajachat.chat.db.ChatDbManager;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import java.util.List;

/** Small helpers shared by the group, explore and search screen tests. */
public final class GroupUi {

    /**
     * Static helpers only; not instantiated.
     */
    private GroupUi() {
    }

    /** What a login answer leaves behind (UserAccountManager.login with the server's account). */
    public static void login(int uid, String nickname) {
        // Only the uid and nickname are set; the other fields keep their defaults.
        UserAccountBean bean = new UserAccountBean();
        bean.mAppUid = uid;
        bean.mNickName = nickname;
        UserAccountManager.getInstance().login(bean);
    }

    /** What logout does for chat (ChatManager.release), waiting until its delayed database close has run. */
    public static void logout() {
        ChatManager.getInstance().release();
        // The database closes after a delay, so this waits up to 20 s for it to close before the
        // next test starts.
        waitFor(20_000, () -> ChatDbManager.getInstance().isClosed());
    }

    /** Clicks what a user taps to hit the text: the shown view with that text that handles clicks, else its row. */
    public static void click(View root, CharSequence text) {
        // Matching ignores case, so "copy link" also finds "Copy Link".
        List<View> all = find(root, v -> v instanceof TextView
                && text.toString().equalsIgnoreCase(String.valueOf(((TextView) v).getText())));
        assertTrue("no " + text, !all.isEmpty());
        // The first match with its own listener takes the click.
        for (View view : all) {
            if (view.hasOnClickListeners()) {
                view.performClick();
                return;
            }
        }
        View row = all.get(0);
        // Walks up from the first match; some ancestor must handle clicks, because the loop has no
        // other stop.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }
}
