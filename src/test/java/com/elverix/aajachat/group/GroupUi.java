package com.elverix.aajachat.group;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elverix.aajachat.chat.db.ChatDbManager;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Small helpers shared by the group, explore and search screen tests. */
public final class GroupUi {

    private GroupUi() {
    }

    /** What a login answer leaves behind (UserAccountManager.login with the server's account). */
    public static void login(int uid, String nickname) {
        UserAccountBean bean = new UserAccountBean();
        bean.mAppUid = uid;
        bean.mNickName = nickname;
        UserAccountManager.getInstance().login(bean);
    }

    /** What logout does for chat (ChatManager.release), waiting until its delayed database close has run. */
    public static void logout() {
        ChatManager.getInstance().release();
        waitFor(() -> ChatDbManager.getInstance().isClosed());
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks what a user taps to hit the text: the shown view with that text that handles clicks, else its row. */
    public static void click(View root, CharSequence text) {
        List<TextView> all = new ArrayList<>();
        collect(root, text, all);
        assertTrue("no " + text, !all.isEmpty());
        for (TextView view : all) {
            if (view.hasOnClickListeners()) {
                view.performClick();
                return;
            }
        }
        View row = all.get(0);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    private static void collect(View root, CharSequence text, List<TextView> out) {
        if (root instanceof TextView && root.isShown()
                && text.toString().equalsIgnoreCase(String.valueOf(((TextView) root).getText()))) {
            out.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), text, out);
            }
        }
    }

    /** The shown view whose text is the given text (ignoring case), or null. */
    public static TextView findText(View root, CharSequence text) {
        if (root instanceof TextView && root.isShown()
                && text.toString().equalsIgnoreCase(String.valueOf(((TextView) root).getText()))) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
