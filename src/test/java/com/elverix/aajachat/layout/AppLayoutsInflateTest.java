package com.elverix.aajachat.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.login.whatsapp.WhatsAppEnterPhoneActivity;
import com.elverix.aajachat.business.login.whatsapp.WhatsAppSmsVerifyActivity;
import com.elverix.aajachat.business.mediapicker.internal.ui.SelectedPreviewActivity;
import com.elverix.aajachat.business.offlinefile.browse.RenameDialog;
import com.elverix.aajachat.business.preview.overlay.VideoPreviewContainer;
import com.elverix.aajachat.business.profile.widget.TagListView;
import com.elverix.aajachat.business.resourcedetail.playback.VideoControlsView;
import com.elverix.aajachat.chat.input.ReplyView;
import com.elverix.aajachat.chat.message.item.SendMediaItemView;
import com.elverix.aajachat.chat.message.item.SendTextItemView;
import com.elverix.aajachat.chat.view.receive.ReceiveMediaView;
import com.elverix.aajachat.chat.view.receive.ReceiveReplyTextView;
import com.elverix.aajachat.dialog3.CommonDialogBinder;
import com.elverix.aajachat.feature.media.picker.model.MediaItem;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.notification.NotifyManager2;
import com.elverix.aajachat.notification.push.NotificationHelper;
import com.elverix.aajachat.video.VideoPlayer;
import com.elverix.koopa.game.g2048.G2048TitleBar;
import com.elverix.koopa.game.g2048.G2kActivity;

import com.elverix.aajachat.business.notification.resident.ResidentNotificationManager;
import com.elverix.aajachat.common.bean.GroupBean;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Each layout in src/main/res/layout, inflated by the screen, view or dialog that uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class AppLayoutsInflateTest {

    private final Activity host = Robolectric.buildActivity(WhatsAppEnterPhoneActivity.class).setup().get();

    @Test
    public void screensInflateTheirLayouts() {
        // layout_whatspp_login_enter_phone (PhoneEntryView of the host screen)
        assertNotNull(host.findViewById(R.id.tvPhoneCode));

        Intent verify = new Intent(host, WhatsAppSmsVerifyActivity.class)
                .putExtra("country_code", "91").putExtra("phone_number", "9000000000");
        Activity sms = Robolectric.buildActivity(WhatsAppSmsVerifyActivity.class, verify).setup().get();
        assertNotNull(sms.findViewById(R.id.etPhone));

        // activity_g2048 with layout_2048_title_bar
        Activity game = Robolectric.buildActivity(G2kActivity.class).setup().get();
        G2048TitleBar titleBar = game.findViewById(R.id.title_bar);
        assertNotNull(titleBar.findViewById(R.id.title_bar_title_tv));
        assertNotNull(game.findViewById(R.id.layout_container));

        // activity_media_preview_selected, opened as ActivityNavigator.openSelectedPreview opens it
        MediaItem item = new MediaItem();
        item.path = "/sdcard/a.jpg";
        item.mimeType = "image/jpeg";
        ActivityNavigator.openSelectedPreview(host, new ArrayList<>(Arrays.asList(item)), 0, 3);
        Intent preview = shadowOf(host).getNextStartedActivity();
        Activity selected = Robolectric.buildActivity(SelectedPreviewActivity.class, preview).setup().get();
        assertNotNull(selected.findViewById(R.id.pager));
    }

    @Test
    public void chatViewsInflateTheirLayouts() {
        assertNotNull(new SendTextItemView(host, null).findViewById(R.id.iv_send_state));
        assertNotNull(new SendMediaItemView(host, null).findViewById(R.id.iv_media_cover));
        assertNotNull(new ReceiveMediaView(host, null).findViewById(R.id.view_time_shadow));
        assertNotNull(new ReceiveReplyTextView(host, null).findViewById(R.id.layout_reply_content));
        assertNotNull(new ReplyView(host, null).findViewById(R.id.tv_reply_user_name));

        TagListView tags = new TagListView(host);
        tags.setData(Arrays.asList("music", "travel"));
        assertEquals(2, find(tags, com.google.android.material.chip.Chip.class).size());

        assertEquals(1, find(new VideoControlsView(host, null), SeekBar.class).size());
        assertEquals(1, find(new VideoPreviewContainer(host, new VideoPlayer(), null), SeekBar.class).size());
    }

    @Test
    public void dialogsAndPopupsInflateTheirLayouts() {
        Dialog common = CommonDialogBinder.create(host);
        assertNotNull(common.findViewById(R.id.common_dialog_title));

        new RenameDialog(host, null).show();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.et_name_complete));

        // layout_notify_float: the in-app banner over the top screen
        NotifyManager2.showBannerResource("Ann", R.drawable.game_share, v -> { });
        PopupWindow banner = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Ann", ((TextView) banner.getContentView().findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void notificationViewsInflateTheirLayouts() throws Exception {
        NotificationManager manager = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationHelper.showNotificationAsync(7, "", "Ann", "hello", null);
        Notification push = waitForNotification(manager, "Ann");
        View content = push.contentView.apply(host, new FrameLayout(host));
        assertEquals("Ann", ((TextView) content.findViewById(R.id.notification_title)).getText().toString());

        // the resident group notification, once its group list has loaded
        File cover = new File(host.getFilesDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(20, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GroupBean group = new GroupBean();
        group.mChatId = "g1";
        group.mGroupName = "Cricket fans";
        group.mGroupCover = cover.getPath();
        ResidentNotificationManager.getInstance().start();
        ResidentNotificationManager.getInstance().onDataLoaded(Arrays.asList(group));
        Notification resident = waitForNotification(manager, null);
        View collapsed = resident.contentView.apply(host, new FrameLayout(host));
        View expanded = resident.bigContentView.apply(host, new FrameLayout(host));
        assertEquals("Cricket fans", ((TextView) collapsed.findViewById(R.id.tvGroupName)).getText().toString());
        assertEquals("Cricket fans", ((TextView) expanded.findViewById(R.id.tvGroupName)).getText().toString());
    }

    /** Runs the main looper until a notification with that title (any custom one for null) is posted. */
    private static Notification waitForNotification(NotificationManager manager, String title) throws Exception {
        long deadline = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < deadline) {
            for (Notification n : shadowOf(manager).getAllNotifications()) {
                CharSequence shown = n.extras.getCharSequence(Notification.EXTRA_TITLE);
                if (title == null ? n.bigContentView != null : title.equals(String.valueOf(shown))) {
                    return n;
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        throw new AssertionError("no notification " + title);
    }

    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }
}
