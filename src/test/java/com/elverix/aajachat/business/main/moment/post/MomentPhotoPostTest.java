/*
 * The first two tests use the real screens. writePictureMoment logs in as a guest, opens the post
 * screen from the Moments tab, types the text and answers the GET_CONTENT picker with a generated
 * PNG. The Post tap must close that screen, and waitForPictureMomentInFeed then polls for the text
 * beside a clickable MediaGridView child. The retry test stops the server once the upload count
 * changes, waits for a visible Retry label, restarts on the same ports and taps it. The third test
 * uses UploadScheduler directly: it queues tasks 1 and 2, removes task 1, and expects only task 2
 * to complete.
 */
package com.elverix.aajachat.business.main.moment.post;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.idle;
import static com.elverix.aajachat.ScreenUi.pauseForDoubleTapGuard;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.MomentBackend;
import backend.StandInRule;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.bean.message.ChatMediaBean;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.business.main.moment.upload.UploadListener;
import com.elverix.aajachat.business.main.moment.upload.UploadScheduler;
import com.elverix.aajachat.business.main.moment.upload.UploadTaskFactory;
import com.elverix.aajachat.business.main.moment.upload.model.UploadTask;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.login.guest.GuestLogin;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Posting a moment with a picture: the picked picture is uploaded, published and shown in the feed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class MomentPhotoPostTest {

    /**
     * The rule supplies the backend through its server field and is given a callback that releases
     * the ChatManager instance.
     */
    @Rule
    public final StandInRule standIn = new StandInRule(() -> ChatManager.getInstance().release());

    @Test
    public void pictureMomentIsUploadedAndShownInFeed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MomentPostActivity post = writePictureMoment(main);
        View root = post.getWindow().getDecorView();
        click(root, post.getString(R.string.post));
        // The post screen must already be finishing right after the tap, before the upload has
        // completed; the feed check comes after.
        assertTrue(post.isFinishing());

        waitForPictureMomentInFeed(main);
    }

    @Test
    public void pictureMomentWhosePublishFailedIsPublishedOnRetry() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MomentPostActivity post = writePictureMoment(main);
        // The upload count is read before posting, so the wait below detects the picture's upload
        // as a change in that number.
        int uploadsBefore = MomentBackend.uploads(standIn.server);
        click(post.getWindow().getDecorView(), post.getString(R.string.post));
        waitFor(20_000, () -> MomentBackend.uploads(standIn.server) != uploadsBefore);
        // the picture is on the server; the connection drops before the publish request goes out
        Thread.sleep(500);
        // The ports are saved before stopping, so the server can later be restarted on the same
        // addresses the app is still using.
        URI http = URI.create(standIn.server.httpUrl());
        URI ws = URI.create(standIn.server.wsUrl());
        standIn.server.stop();
        View feed = main.getWindow().getDecorView();
        // isShown excludes Retry labels that exist but are hidden, so only a retry the user could
        // actually see counts.
        Predicate<View> retry = v -> v instanceof TextView && v.isShown()
                && main.getString(R.string.retry).contentEquals(((TextView) v).getText());
        waitFor(() -> !find(feed, retry).isEmpty());

        standIn.server.start(http.getPort(), ws.getPort());
        // The helper pauses before this tap, as the file does before every tap that follows
        // earlier ones.
        pauseForDoubleTapGuard();
        find(feed, retry).get(0).performClick();
        waitForPictureMomentInFeed(main);
    }

    @Test
    public void removingOneUploadLeavesTheOtherUploadToFinish() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GuestLogin.loginAsGuest(main, "login");
        waitFor(() -> UserAccountManager.getInstance().isStorageReady());
        ChatMediaBean picture = new ChatMediaBean();
        picture.localPath = new File(main.getCacheDir(), "picnic.png").getPath();
        try (FileOutputStream out = new FileOutputStream(picture.localPath)) {
            // A small 16x12 PNG is enough as a picture file for the upload path.
            Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<Integer> finished = new ArrayList<>();
        UploadScheduler scheduler = new UploadScheduler(new UploadListener<UploadTask>() {
            @Override
            public void onProgress(UploadTask task, int progress) {
            }

            @Override
            public void onComplete(UploadTask task, SparseArray<String> mediaIds) {
                finished.add(task.id);
            }

            @Override
            public void onPartialComplete(UploadTask task, SparseArray<String> mediaIds, int failedIndex) {
                // A partial completion is recorded as the negated id, so it can be told apart from
                // a full completion in the same list.
                finished.add(-task.id);
            }
        });

        scheduler.addTask(UploadTaskFactory.createTask(1, Collections.singletonList(picture)));
        scheduler.addTask(UploadTaskFactory.createTask(2, Collections.singletonList(picture)));
        // Task 1 is removed right after being queued; both tasks share the same file, so removing
        // one must not stop the other's upload.
        scheduler.removeTask(1);
        waitFor(20_000, () -> !finished.isEmpty());
        // When the first callback arrives, the list must hold exactly 2: neither task 1 nor any
        // partial result.
        assertEquals(Collections.singletonList(2), finished);
    }

    /** Logs in, opens the post screen from the Moments tab, types the text and picks a picture. */
    private static MomentPostActivity writePictureMoment(MainActivity main) throws Exception {
        GuestLogin.loginAsGuest(main, "login");
        waitFor(() -> UserAccountManager.getInstance().isStorageReady());
        main.selectTab(2);
        // Lets the tab's loading settle before the queued intents are drained.
        idle(1000);
        // Drains every intent recorded so far; otherwise the getNextStartedActivity call after the
        // add-post tap could return an earlier screen's intent.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens opened before the step under test
        }
        pauseForDoubleTapGuard();

        click(main.getWindow().getDecorView(), main.getString(R.string.add_new_post));
        MomentPostActivity post = Robolectric.buildActivity(MomentPostActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View root = post.getWindow().getDecorView();
        ((EditText) find(root, v -> v instanceof EditText).get(0)).setText("Picnic photo");
        click(root, post.getString(R.string.add_photo));
        ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        // The picker must be a GET_CONTENT request; it is then answered directly through
        // receiveResult with a file URI.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        File png = new File(post.getCacheDir(), "picnic.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // A MediaItemView shows up once the picked picture has been taken in, which marks the post
        // as ready.
        waitFor(() -> !find(root, v -> v instanceof MediaItemView).isEmpty());
        pauseForDoubleTapGuard();
        return post;
    }

    private static void waitForPictureMomentInFeed(MainActivity main) {
        View feed = main.getWindow().getDecorView();
        // The feed's picture is recognised by a parent whose simple class name is MediaGridView
        // and by having a click listener.
        Predicate<View> picture = v -> v.getParent() != null
                && v.getParent().getClass().getSimpleName().equals("MediaGridView") && v.hasOnClickListeners();
        waitFor(() -> !find(feed, v -> v instanceof TextView && "Picnic photo".contentEquals(((TextView) v).getText()))
                .isEmpty() && !find(feed, picture).isEmpty());
    }

    private static void click(View root, String text) {
        // get(0) throws if no TextView carries the text, so a missing label fails the test right
        // here.
        View target = find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())).get(0);
        // The label itself may not take clicks, so the search climbs to the first clickable
        // ancestor.
        while (!target.isClickable()) {
            target = (View) target.getParent();
        }
        target.performClick();
        // After the click, idle(0) lets posted work run before the caller continues.
        idle(0);
    }
}
