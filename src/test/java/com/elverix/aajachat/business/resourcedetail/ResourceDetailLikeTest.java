/*
 * Checks end to end under Robolectric that tapping a friend's picture in a one-to-one chat opens
 * the resource detail with the sender's name. It also checks that the like button there is counted
 * by the server. A guest logs in on MainActivity first. The server then gets a new user, a friend
 * chat between the guest and that user, and an 8x8 PNG sent by that user into the chat. The chat
 * is opened through ChatNavigator and built from the recorded intent, and the picture view is
 * found by its place in the row layout rather than by an id.
 */
package com.elverix.aajachat.business.resourcedetail;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.pauseForDoubleTapGuard;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.StandInRule;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.singlechat.SingleChatActivity;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.business.resourcedetail.group.GroupListView;
import com.elverix.aajachat.business.resourcedetail.like.ZanButtonsLayout;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.chat.view.receive.ReceiveMediaView;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.login.guest.GuestLogin;
import com.elverix.aajachat.navigation.ChatNavigator;
import com.elverix.widget.roundimg.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.util.function.Predicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Resource detail: a friend's picture tapped in the chat opens its detail with the author, and a like reaches the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class ResourceDetailLikeTest {

    /**
     * The rule exposes the backend server as standIn.server and is given a callback that calls
     * ChatManager.getInstance().release().
     */
    @Rule
    public final StandInRule standIn = new StandInRule(() -> ChatManager.getInstance().release());

    @Test
    public void pictureDetailShowsAuthorAndSendsLike() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GuestLogin.loginAsGuest(main, "login");
        // The guest's mAppUid is read a few lines below to create the friend chat, so account
        // storage must be ready first; chat readiness is awaited before any message is sent.
        waitFor(() -> UserAccountManager.getInstance().isStorageReady() && TestBackend.chatReady());
        int maya = TestBackend.newUser(standIn.server, "Maya");
        String chatId = TestBackend.friendChat(standIn.server, UserAccountManager.getInstance().getAccountRaw().mAppUid, maya);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 ARGB bitmap compressed as PNG gives a small, valid image body for the picture
        // message; PNG is lossless, so the quality value of 100 does not change the bytes.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String messageId = TestBackend.picture(standIn.server, maya, chatId, png.toByteArray());
        // Drains every intent MainActivity has started so far, during setup and guest login, so
        // that the later getNextStartedActivity returns the single-chat intent.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens opened before the step under test
        }

        // A minimal friend bean: only the uid and nickname are set before the chat is opened.
        UserAccountBean friend = new UserAccountBean();
        friend.mAppUid = maya;
        friend.mNickName = "Maya";
        ChatNavigator.openSingleChatWithUser(main, chatId, friend);
        Activity chat = Robolectric.buildActivity(SingleChatActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        // the picture: the cover or the GIF view, whichever the row shows
        Predicate<View> picture = v -> v.hasOnClickListeners() && v.getParent() instanceof ViewGroup
                && ((ViewGroup) v.getParent()).getChildAt(0).getClass() == RoundedImageView.class
                && ((ViewGroup) v.getParent()).indexOfChild(v) <= 1;
        // Waits until at least one view in the chat matches the predicate, because the picture row
        // shows up only after the screen has loaded the message.
        waitFor(() -> !find(chat.getWindow().getDecorView(), picture).isEmpty());
        pauseForDoubleTapGuard();

        // Clicks the first match: a view with a click listener whose parent's first child is a
        // RoundedImageView, and which is itself the first or second child of that parent.
        find(chat.getWindow().getDecorView(), picture).get(0).performClick();
        Intent started = shadowOf(chat).getNextStartedActivity();
        assertEquals(ResourceDetailActivity.class.getName(), started.getComponent().getClassName());
        ResourceDetailActivity detail = Robolectric.buildActivity(ResourceDetailActivity.class, started).setup().get();
        View root = detail.getWindow().getDecorView();
        // the detail from /v1/media/detail: its author and the chat it was shared in
        waitFor(() -> !find(root, v -> v instanceof GroupListView).isEmpty());
        // The author's nickname must appear as a TextView whose text is exactly "Maya";
        // contentEquals compares the CharSequence without converting it to a String.
        assertTrue(!find(root, v -> v instanceof TextView && "Maya".contentEquals(((TextView) v).getText())).isEmpty());

        // Takes the first ZanButtonsLayout in the tree and clicks child index 2, so reordering
        // that layout's children changes which vote this test sends.
        ViewGroup votes = (ViewGroup) find(root, v -> v instanceof ZanButtonsLayout).get(0);
        votes.getChildAt(2).performClick(); // the orange thumb: like
        // The like is checked only on the server: the test waits until the server counts exactly
        // one like for the message id that TestBackend.picture returned.
        waitFor(() -> TestBackend.likes(standIn.server, messageId) == 1);
    }
}
