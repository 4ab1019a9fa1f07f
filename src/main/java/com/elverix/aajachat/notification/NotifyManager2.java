package com.elverix.aajachat.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import app.log2.LogFacade;
import app.util.TimeFormatUtils;
import app.prefs.SpUtil;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.friendrequest.FriendRequest;
import com.elverix.aajachat.chat.menu.dialog.NotificationDialog;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Static hub for notification side effects. dispatchNotification builds its handler list on the
 * first call, then passes each push to every handler whose acceptsType matches, so one push type
 * can reach several handlers. It also plays send and receive sounds through TaskScheduler,
 * vibrates, forwards banners to NotifyManager popups, and shows a dialog asking the user to enable
 * notifications. All state is static and lives for the whole process: the reused send player, the
 * receive-sound throttle time, the cached vibrator, the dialog flag and the handler list.
 */
public class NotifyManager2 {

    /**
     * Created once in doPlaySendSound and reused for every send sound. It is never released here.
     */
    private static MediaPlayer sendSoundPlayer;

    /**
     * Set when the reminder dialog is shown and cleared only by resetRemindDialog. While it is
     * true, no further reminder dialog appears.
     */
    private static boolean remindDialogShowing = false;

    /**
     * Start time of the last receive sound, which drives the 400 ms throttle in
     * doPlayReceiveSound.
     */
    private static long lastReceiveSoundTime = 0;

    /**
     * Looked up from the application context on the first vibration and cached after that.
     */
    private static Vibrator vibrator;

    private static List<MessageHandler> handlers = new ArrayList<>();
    /**
     * Set true before the handlers are added, so the list is filled only once.
     */
    private static boolean handlersInitialized;

    static void openNotificationSettings(Context context) {
        startSettingsActivity(context);
    }

    // chatType 0 uses the group settings, 1 uses the single-chat settings
    public static void notifyByChatType(int chatType) {
        // A chatType other than 0 or 1 gives neither sound nor vibration.
        if (chatType == 0) {
            if (NotifySettings.isGroupSoundEnabled()) {
                playReceiveSound();
            }
            if (NotifySettings.isGroupVibrateEnabled()) {
                vibrateNotify();
            }
        } else if (chatType == 1) {
            if (NotifySettings.isMsgSoundEnabled()) {
                playReceiveSound();
            }
            if (NotifySettings.isMsgVibrateEnabled()) {
                vibrateNotify();
            }
        }
    }

    private static void doPlaySendSound() {
        if (sendSoundPlayer == null) {
            sendSoundPlayer = createMediaPlayer(R.raw.send_sound);
        }
        try {
            if (sendSoundPlayer != null) {
                // A stopped MediaPlayer must be prepared again before start, so an overlapping
                // send restarts the sound from the beginning.
                if (sendSoundPlayer.isPlaying()) {
                    sendSoundPlayer.stop();
                    sendSoundPlayer.prepare();
                }
                sendSoundPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogFacade.logError("NotifyManager", "playSoundForSendMsg Exception = " + e.getMessage());
        }
    }

    public static void playReceiveSound() {
        // Both sound entry points only hand the work to TaskScheduler, and the playback itself
        // happens in the do-methods.
        TaskScheduler.schedule(1, () -> doPlayReceiveSound());
    }

    public static void playSendSound() {
        TaskScheduler.schedule(1, () -> doPlaySendSound());
    }

    public static void resetRemindDialog() {
        // This must be called once the reminder dialog is gone; otherwise checkShowNotifyReminder
        // never shows it again in this process.
        remindDialogShowing = false;
    }

    public static void vibrateNotify() {
        if (vibrator == null)
            vibrator = (Vibrator) AajaChatApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Pattern {0, 200, 200, 200} means no initial delay, 200 ms on, 200 ms off, 200 ms on. A
        // repeat index of -1 plays it once.
        if (vibrator != null)
            vibrator.vibrate(new long[] {0, 200, 200, 200}, -1);
    }

    public static void vibrateShort() {
        if (vibrator == null)
            vibrator = (Vibrator) AajaChatApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null)
            vibrator.vibrate(250L);
    }

    private static void startSettingsActivity(Context context) {
        try {
            Intent intent = new Intent();
            // From Lollipop on, the package and uid are put under two sets of extra names. KitKat
            // gets the app details page, and older versions the general settings. A failure to
            // start is logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                intent.putExtra("android.provider.extra.CHANNEL_ID", context.getApplicationInfo().uid);
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
            } else {
                intent.setAction(Settings.ACTION_SETTINGS);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LogFacade.logError("EnableNotificationDialog", "toSettingActivity " + e.getMessage());
        }
    }

    private static void doPlayReceiveSound() {
        // For example, after a sound at t=1000 ms, a call at t=1300 is skipped and a call at
        // t=1400 plays, since 400 is not below 400.
        if (System.currentTimeMillis() - lastReceiveSoundTime < 400) {
            return;
        }
        // A new player is created for each receive sound and released when playback completes or
        // fails. If creation failed it may be null, and start() then throws into the catch below.
        MediaPlayer mediaPlayer = createMediaPlayer(R.raw.receive_sound);
        try {
            // The time is stored before start, so a failed attempt also blocks receive sounds for
            // the next 400 ms.
            lastReceiveSoundTime = System.currentTimeMillis();
            mediaPlayer.setOnCompletionListener(mp -> mp.release());
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            LogFacade.logError("NotifyManager", "playSoundForReceiveMsg Exception = " + e.getMessage());
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
    }

    public static void checkShowNotifyReminder(final Context context) {
        // The reminder needs all of these: storage ready, a stored day count of at least 2, not
        // yet shown under today's formatted date, notifications disabled, and at least 259200000
        // ms (72 hours) since the stored remind-later time.
        if (!UserAccountManager.getInstance().isStorageReady()) {
            return;
        }
        if (SpUtil.getInt(context, "start_app_time_day", 0) < 2) {
            return;
        }
        final String today = TimeFormatUtils.formatDate(System.currentTimeMillis());

        if (SpUtil.getString(context, "turn_on_notification_last_show_date", "").equals(today)) {
            return;
        }

        if (isNotificationEnabled()) {
            return;
        }

        final long nextRemindTime = SpUtil.getLong(context, "turn_on_notification_next_remind_time");

        // The stored value is the moment "remind later" was pressed. A press at time T allows the
        // dialog again from T + 259200000 ms.
        if (System.currentTimeMillis() - nextRemindTime < 259200000L) {
            return;
        }

        showTurnOnNotificationDialog(context);
    }

    public static void dispatchNotification(int pushType, ChatMessage chatMessage) {
        if (!handlersInitialized) {
            handlersInitialized = true;
            handlers.add(new ChatMessageNotifier2());
            handlers.add(new ChatMessageNotifier());
            handlers.add(new GroupMessageNotifier());
            handlers.add(new MessageNotifier());
        }

        // Handlers run in list order, and every handler that accepts the type gets the message.
        for (MessageHandler handler : handlers) {
            if (handler.acceptsType(pushType)) {
                handler.handleMessage(pushType, chatMessage);
            }
        }
    }

    public static void showBanner(String title, String content, Bitmap image, View.OnClickListener onClickListener) {
        // This and the following banner methods only forward to the matching NotifyManager popup.
        NotifyManager.showPopup(title, content, image, onClickListener);
    }

    public static void showBannerResource(String title, int imageRes, View.OnClickListener onClickListener) {
        NotifyManager.showIconPopup(title, imageRes, onClickListener);
    }

    public static void showFriendRequestBanner(FriendRequest friendRequest) {
        NotifyManager.showFriendRequestPopup(friendRequest);
    }

    static void showUserBanner(String title, String chatId, ChatUser user) {
        NotifyManager.showUserPopup(title, chatId, user);
    }

    public static void showSessionBanner(ChatSession session, String preView) {
        NotifyManager.showChatPopup(session, preView);
    }

    public static boolean isNotificationEnabled() {
        // Checks the app-wide notification permission only, not any single channel.
        return NotificationManagerCompat.from(AajaChatApplication.getAppContext()).areNotificationsEnabled();
    }

    private static void showTurnOnNotificationDialog(final Context context) {
        // The context has to be an Activity, because of the cast. The flag blocks a second dialog
        // while one is showing.
        if (!remindDialogShowing && !((Activity) context).isFinishing()) {
            remindDialogShowing = true;
            final NotificationDialog notificationDialog = new NotificationDialog(context);
            notificationDialog.setListener(new NotificationDialog.NotificationDialogListener() {
                @Override
                public void onRemindLater() {
                    notificationDialog.dismiss();
                    // Storing the current time here starts the 72-hour wait checked in
                    // checkShowNotifyReminder.
                    SpUtil.putLong(context, "turn_on_notification_next_remind_time", System.currentTimeMillis());
                }

                @Override
                public void onEnable() {
                    notificationDialog.dismiss();
                    // "Enable" stores no time, so the once-per-day date check is then the only
                    // limit on the next reminder.
                    openNotificationSettings(context);
                }
            });
            notificationDialog.show();
            // The show date is saved right after showing, which limits the dialog to once per
            // formatted date.
            SpUtil.putString(context, "turn_on_notification_last_show_date", TimeFormatUtils.formatDate(System.currentTimeMillis()));
        }
    }

    /**
     * Returns a prepared player for a raw resource. If a step fails, the error is logged and the
     * partly set-up player is still returned, and it is null only if the constructor threw.
     */
    private static MediaPlayer createMediaPlayer(int res) {
        MediaPlayer mediaPlayer = null;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            AssetFileDescriptor assetFileDescriptor = AajaChatApplication.getAppContext().getResources().openRawResourceFd(res);
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            // The descriptor can be closed once setDataSource has been given its file descriptor,
            // offset and length.
            assetFileDescriptor.close();
            mediaPlayer.setVolume(1, 1);
            mediaPlayer.prepare();
        } catch (Exception e) {
            LogFacade.logError("NotifyManager", "createMediaPlayer Exception = " + e.getMessage());
        }
        return mediaPlayer;
    }
}
