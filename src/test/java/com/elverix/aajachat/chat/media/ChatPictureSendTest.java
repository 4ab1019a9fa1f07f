package com.elverix.aajachat.chat.media;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.permission.PermissionGroups;
import backend.StandInRule;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.groupchat.GroupChatActivity;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.chat.message.item.SendMediaItemView;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.group.GroupUi;
import com.elverix.aajachat.navigation.ChatNavigator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** In a group chat the user taps the gallery button, picks a picture, and it is uploaded and sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class ChatPictureSendTest {

    /**
     * The rule's cleanup here is a group logout rather than a chat release.
     */
    @Rule
    public final StandInRule standIn = new StandInRule(GroupUi::logout);

    @Test
    public void pickedPictureIsUploadedAndSent() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 40 by 30 PNG, so the phone can read its size locally; PNG is lossless, so the
        // quality argument has no effect.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String chatId = pickInGroupChat(png.toByteArray());

        waitFor(() -> {
            List<String> sent = TestBackend.contents(standIn.server, chatId);
            // Only the last sent message is checked, and it must contain the server's /media/ path
            // that the upload produced.
            return !sent.isEmpty() && sent.get(sent.size() - 1).contains("/media/");
        });
    }

    /** A picture the phone reads no size from, but that the server already has: it is sent with the size the server gives. */
    @Test
    public void pictureWithoutLocalSizeIsSentWithTheServersSize() throws Exception {
        byte[] picture = "a picture in a format this phone cannot read".getBytes("UTF-8");
        // Registers the bytes on the server under the same file name pickInGroupChat writes, with
        // a size of 40 by 30.
        TestBackend.media(standIn.server, "trail.png", "image/png", picture, 40, 30);
        String chatId = pickInGroupChat(picture);

        waitFor(() -> !TestBackend.sizes(standIn.server, chatId).isEmpty());
        // Exactly one size was sent, and it is the server's 40x30 rather than anything read
        // locally.
        assertEquals(List.of("40x30"), TestBackend.sizes(standIn.server, chatId));
    }

    /** While a picture is sending, the cancel button on its row asks the chat to cancel it. */
    @Test
    public void cancelButtonOfASendingPictureCancelsIt() {
        List<ChatMessage> cancelled = new ArrayList<>();
        // A dynamic proxy stands in for the chat, recording only onCacheMessage calls and ignoring
        // every other method.
        ChatActionListener chat = (ChatActionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ChatActionListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onCacheMessage")) cancelled.add((ChatMessage) args[0]);
                    // Methods returning int get 0, because a null from a proxy handler cannot be
                    // unboxed to a primitive return.
                    return method.getReturnType() == int.class ? 0 : null;
                });
        ChatMessage picture = new ChatMessage();
        picture.setType(2);
        // Type 2 with send status 2 is the combination this test treats as a picture still
        // sending.
        picture.setSendStatus(2);
        SendMediaItemView row = new SendMediaItemView(Robolectric.buildActivity(Activity.class).setup().get(), chat);
        // Hands the message to the row, which must then show its cancel button for that send
        // status.
        row.onActionSelected(0, picture);

        View cancel = row.findViewById(R.id.iv_send_cancel_button);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        // Exactly the bound message reaches onCacheMessage, once.
        assertEquals(List.of(picture), cancelled);
    }

    /** Ann opens a group chat, taps the gallery button and picks a file with the given bytes; returns the chat id. */
    private String pickInGroupChat(byte[] bytes) throws Exception {
        int ann = TestBackend.newUser(standIn.server, "Ann");
        int bob = TestBackend.newUser(standIn.server, "Bob");
        // The group is owned by the second user; the first is added as a member on the next line
        // so it may post.
        String chatId = TestBackend.publicGroup(standIn.server, bob, "Hikers", 9);
        TestBackend.addMember(standIn.server, chatId, ann);
        UserAccountBean account = new UserAccountBean();
        account.mAppUid = ann;
        account.mNickName = "Ann";
        UserAccountManager.getInstance().login(account);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(TestBackend::chatReady);
        // Storage permissions are granted up front so the gallery tap goes straight to the picker
        // intent checked below.
        shadowOf(main.getApplication()).grantPermissions(PermissionGroups.STORAGE_PERMISSIONS);

        GroupBean group = new GroupBean();
        group.mChatId = chatId;
        group.mGroupName = "Hikers";
        // Chat type 7 and the owner uid are set locally to match the group created on the server.
        group.mChatType = 7;
        group.mMasterUid = bob;
        ChatNavigator.openGroupChat(main, group);
        Activity chat = Robolectric.buildActivity(GroupChatActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        EditText input = find(chat.getWindow().getDecorView(), EditText.class);
        ViewGroup row = (ViewGroup) input.getParent();
        // the gallery button: the first shown button after the empty field
        for (int i = row.indexOfChild(input) + 1; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).getVisibility() == View.VISIBLE) {
                row.getChildAt(i).performClick();
                break;
            }
        }
        // The tap must have started a content picker, which is the intent the result is delivered
        // against.
        Intent picker = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        // Written to the chat's cache directory as trail.png, the name the second test registered
        // on the server.
        File picture = new File(chat.getCacheDir(), "trail.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(bytes);
        }
        // Delivers the file URI as the picker's result, which starts the upload and send.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return chatId;
    }

}
