/*
 * Drives the moment-post screen and the picked-picture preview together under Robolectric. Each
 * test opens a post through ActivityNavigator, hands picked pictures back as an activity result,
 * then taps a grid tile and builds the preview from the intent the post started for a result.
 * Helpers find tiles by class simple name, click the nearest clickable ancestor and advance the
 * main looper after each click so posted work runs. The first test passes the preview's result
 * back to the post; the second saves a draft and reopens the post from it.
 */
package com.elverix.aajachat.business.mediapicker.internal.ui;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.moment.post.MomentPostActivity;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.navigation.ActivityNavigator;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * In a new moment the user taps a picked picture, reviews the picks ("1/2"), deletes the
 * shown one, and back on the post only the other picture is left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class SelectedPreviewDeleteTest {

    @Test
    public void deletedPickLeavesThePost() throws Exception {
        // The bare host activity only serves to start the post; openPost builds the post from the
        // host's next started intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MomentPostActivity post = openPost(host);

        click(find(post.getWindow().getDecorView(), post.getString(R.string.add_photo)));
        // The add-photo tap starts a picker; its intent is kept so the picks can be returned as
        // the result of that same request.
        Intent picker = shadowOf(post).getNextStartedActivity();
        // Two items in one ClipData stand for a multi-select of a.png and b.png.
        ClipData picks = ClipData.newRawUri("", picture(post, "a.png"));
        picks.addItem(new ClipData.Item(picture(post, "b.png")));
        Intent picked = new Intent();
        picked.setClipData(picks);
        shadowOf(post).receiveResult(picker, Activity.RESULT_OK, picked);
        // Polls until exactly two tiles are in the grid, showing both picks were taken in.
        waitForItems(post, 2);

        // Robolectric does not launch started activities, so the preview is built by hand from the
        // intent the tile tap started for a result.
        click(items(post.getWindow().getDecorView(), new ArrayList<>()).get(0));
        ShadowActivity.IntentForResult open = shadowOf(post).getNextStartedActivityForResult();
        SelectedPreviewActivity preview = Robolectric.buildActivity(SelectedPreviewActivity.class, open.intent)
                .setup().get();
        idle();
        View previewRoot = preview.getWindow().getDecorView();
        // The counter reads "1/2": the first of two picks is shown.
        assertNotNull(find(previewRoot, "1/2"));

        click(find(previewRoot, preview.getString(R.string.delete)));
        // Delete asks for confirmation; the latest dialog is that prompt.
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), preview.getString(R.string.sure)));
        assertNotNull(find(previewRoot, "1/1"));
        click(previewRoot.findViewById(R.id.button_back));
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());

        // The preview's result intent is delivered to the post as the answer to the request that
        // opened it, which should leave one tile.
        shadowOf(post).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        waitForItems(post, 1);
    }

    @Test
    public void restoredDraftPickOpensInPreview() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MomentPostActivity post = openPost(host);
        click(find(post.getWindow().getDecorView(), post.getString(R.string.add_photo)));
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(picture(post, "draft.png")));
        waitForItems(post, 1);
        // Back on a post with a pick offers a save prompt; saving writes cache.json in this user's
        // publish directory.
        post.onBackPressed();
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), post.getString(R.string.save)));
        File draft = new File(StoragePaths.getMomentPublishDir() + UserAccountManager.getInstance().getAppUid(), "cache.json");
        // Waits until the draft file has content, so the reopened post has something to restore.
        waitFor(() -> draft.length() > 0);

        MomentPostActivity reopened = openPost(host);
        waitForItems(reopened, 1);
        // The single tile now comes from the restored draft rather than a fresh pick, and the
        // preview must still open on it as "1/1".
        click(items(reopened.getWindow().getDecorView(), new ArrayList<>()).get(0));
        SelectedPreviewActivity preview = Robolectric.buildActivity(SelectedPreviewActivity.class,
                shadowOf(reopened).getNextStartedActivityForResult().intent).setup().get();
        idle();
        assertNotNull(find(preview.getWindow().getDecorView(), "1/1"));
    }

    private static MomentPostActivity openPost(Activity host) {
        ActivityNavigator.openMomentPost(host, 0, false);
        MomentPostActivity post = Robolectric.buildActivity(MomentPostActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        return post;
    }

    private static Uri picture(Activity activity, String name) throws Exception {
        // The image is a real 20x20 PNG in the cache directory, so whatever reads the file URI
        // gets decodable data.
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The picture tiles of the post's media grid. */
    private static List<View> items(View v, List<View> out) {
        // Walks the tree depth-first and appends matches to the given list, so get(0) is the first
        // tile in layout order.
        if ("MediaItemView".equals(v.getClass().getSimpleName())) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                items(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    private static void waitForItems(Activity activity, int count) {
        // Rescans the whole decor view on each poll, for at most 20 s.
        waitFor(20_000, () -> items(activity.getWindow().getDecorView(), new ArrayList<>()).size() == count);
    }

    private static void click(View v) {
        assertNotNull(v);
        // The found view is often a label inside a tile or button; climbing to the nearest
        // clickable ancestor makes performClick reach its listener.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    private static void idle() {
        // Advances the paused main looper by 100 ms, running tasks posted or delayed up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
