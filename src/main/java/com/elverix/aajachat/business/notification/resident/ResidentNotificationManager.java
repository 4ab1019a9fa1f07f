/*
 * Keeps an ongoing notification that rotates through recommended groups. start checks its
 * preconditions, then the model loads groups and calls onDataLoaded, which builds the notification
 * and starts refreshTask. That task reschedules itself every second and, while the screen is on,
 * counts a tick and redraws the current group. Every tenth tick moves to the next group, and the
 * countdown shown is 10 minus tickCount. Covers are fetched with a blocking Glide call inside a
 * scheduled task before each post. Join, previous and next change currentIndex and redraw.
 */
package com.elverix.aajachat.business.notification.resident;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.aajachat.R;
import com.bumptech.glide.RequestBuilder;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.SystemBroadcastReceiver;
import com.elverix.aajachat.business.jump.EntranceActivity;
import com.elverix.aajachat.group.join.GroupJoiner;
import com.elverix.aajachat.navigation.ChatNavigator;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.login.LoginCallback;
import com.elverix.aajachat.login.guest.GuestLogin;
import com.elverix.aajachat.notification.NotifyManager2;
import com.elverix.aajachat.notification.push.PushIdAllocator;
import com.elverix.util.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import app.network.url.UrlModelFactory;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import lib.base.ui.toast.ToastUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.bumptech.glide.Glide;

public class ResidentNotificationManager implements ResidentNotificationModel.ResidentDataCallback, SystemBroadcastReceiver.ScreenListener {

    /**
     * Built by initNotification and rebuilt by every showNotification.
     */
    private Notification notification;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    /**
     * showNotification replaces both RemoteViews on each post, so no click target or text from an
     * earlier group carries over.
     */
    private RemoteViews expandedViews;
    private RemoteViews collapsedViews;

    /**
     * Set once start passes all its checks and never set back to false, so start does its work at
     * most once.
     */
    private boolean started;
    /**
     * Index into groups of the group on display. nextGroup, previousGroup, joinCurrentGroup and
     * onDataLoaded keep it within 0 to groups.size() - 1.
     */
    private int currentIndex = 0;
    /**
     * Taken from PushIdAllocator in start and used both to post and to cancel, so both calls
     * address the same notification.
     */
    private int notificationId;
    /**
     * Counts ticks, about one per second, on the current group, and only while the screen is on.
     * nextGroup, previousGroup and joinCurrentGroup set it back to 0.
     */
    private int tickCount = 0;

    //增加屏幕开关状态判断，只有在屏幕点亮的时候才更新推荐群，息屏后优化电池
    private boolean screenOn = true;
    private ResidentNotificationModel model;

    ResidentNotificationManager() {
    }

    /**
     * Holder idiom: the single instance is created when getInstance first loads this class.
     */
    private static class InstanceHolder {
        private static ResidentNotificationManager instance = new ResidentNotificationManager();
    }

    public static ResidentNotificationManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The task reschedules itself whether or not the screen is on. The one-second loop keeps
     * running while the screen is off, and only the redraw is skipped.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (screenOn) {
                refreshNotification();
            }
            TaskScheduler.scheduleDelayed(1, this, 1000L);
        }
    };

    /**
     * Groups still on offer; joinCurrentGroup moves entries from here into joinedGroups. Both
     * lists are created in start, so they stay null until start passes its checks.
     */
    private List<GroupBean> groups;
    private List<GroupBean> joinedGroups;

    /**
     * Any action other than screen on or screen off leaves screenOn unchanged.
     */
    @Override
    public void onScreenAction(String action) {
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            screenOn = true;
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            screenOn = false;
        }
    }

    /**
     * Registered in start for the language-changed broadcast. It clears the model's progress and
     * reloads, which ends in onDataLoaded with the new list when any groups come back.
     */
    private class ReloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            model.reset();
            model.loadData();
        }
    }

    private void initNotification() {
        // After the first successful run, later calls from onDataLoaded skip everything, so a
        // reload does not recreate the channel or the builder.
        if(notificationManager == null || builder == null) {
            try {
                notificationManager = (NotificationManager) AajaChatApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
                builder = new NotificationCompat.Builder(AajaChatApplication.getAppContext());
                // Channels exist from Android O onward. The channel is created as high importance
                // but lowered to low, with no lights, vibration or sound, before registration, so
                // the low settings are what get registered.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    String channelId = "1";
                    String channelName = "Other notification";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
                    notificationChannel.enableLights(false);
                    notificationChannel.enableVibration(false);
                    notificationChannel.setVibrationPattern(new long[]{0});
                    notificationChannel.setImportance(NotificationManager.IMPORTANCE_LOW);
                    notificationChannel.setSound(null, null);
                    notificationManager.createNotificationChannel(notificationChannel);
                    builder.setChannelId(channelId);
                }

                builder.setAutoCancel(false);
                builder.setOngoing(true);
                builder.setWhen(0L);
                builder.setTicker("welcome to AajaChat");
                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even if the try block threw. If builder is still null, builder.build() below
            // throws.
            expandedViews = new RemoteViews(
                    AajaChatApplication.getAppContext().getPackageName(), R.layout.layout_notification_recommend_group_big);
            collapsedViews = new RemoteViews(
                    AajaChatApplication.getAppContext().getPackageName(), R.layout.layout_notification_recommend_group);
            notification = builder.build();
            notification.bigContentView = expandedViews;
            notification.contentView = collapsedViews;
        }
    }

    private PendingIntent createContentIntent() {
        Intent intent = new Intent(AajaChatApplication.getAppContext(), EntranceActivity.class);
        intent.putExtra("startup_type", "resident_notify");
        TaskStackBuilder.create(AajaChatApplication.getAppContext()).addNextIntentWithParentStack(intent);
        // (int) System.currentTimeMillis() keeps the low 32 bits of the clock, which gives a
        // request code that changes from call to call.
        return PendingIntent.getActivity(AajaChatApplication.getAppContext(), (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void refreshNotification() {
        // This guards against a manager or builder that initNotification failed to create.
        if(notificationManager == null || builder == null) {
            return;
        }
        // tick runs before showCurrentGroup, so the label shows 9s down to 1s. On the tenth tick
        // nextGroup resets tickCount to 0 and the next group shows 10s; it is drawn by nextGroup
        // and then again just below.
        tick();
        showCurrentGroup();
    }

    private void tick() {
        tickCount ++;
        if(tickCount == 10) {
            nextGroup();
        }
    }

    /**
     * start's started flag means this registration happens at most once.
     */
    private void registerLanguageReceiver() {
        ReloadReceiver sr = new ReloadReceiver();
        IntentFilter filter = new IntentFilter("com.elverix.aajachat.language.changed");
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).registerReceiver(sr, filter);
    }

    /**
     * This needs initNotification to have set notificationManager first.
     */
    private void cancelNotification() {
        notificationManager.cancel(notificationId);
    }

    /**
     * An empty list cancels the notification. Otherwise the group is captured now and its cover is
     * loaded in a scheduled task. The notification is posted only if the bitmap loads, so a failed
     * image leaves the previous post showing.
     */
    private void showCurrentGroup() {
        if(groups == null || groups.isEmpty()) {
            cancelNotification();
            return;
        }
        GroupBean group = groups.get(currentIndex);
        TaskScheduler.schedule(1, () -> {
            // mLargeGroupCover is preferred; the code falls back to mGroupCover when the large
            // cover is null or empty.
            String coverUrl = TextUtils.isEmpty(group.mLargeGroupCover) ? group.mGroupCover : group.mLargeGroupCover;
            Bitmap coverBitmap = loadCoverBitmap(coverUrl);
            if (coverBitmap != null) {
                showNotification(coverBitmap, group);
            }
        });
    }

    void nextGroup() {
        if(groups == null || groups.isEmpty()) {
            return;
        }
        tickCount = 0;
        // The index wraps around: with 3 groups, index 2 goes to 0.
        if (currentIndex < groups.size() -1 ) {
            currentIndex++;
        } else {
            currentIndex = 0;
        }
        showCurrentGroup();
    }

    void previousGroup() {
        if(groups == null || groups.isEmpty()) {
            return;
        }
        tickCount = 0;
        // The index wraps around: index 0 goes to the last group, groups.size() - 1.
        if (currentIndex > 0) {
            currentIndex--;
        } else {
            currentIndex = groups.size() - 1;
        }
        showCurrentGroup();
    }

    /**
     * Each failed check returns without setting started, so a later start call tries again, for
     * example once notifications are enabled or the network is back.
     */
    public void start() {
        if (started) {
            return;
        }
        if (!NotifyManager2.isNotificationEnabled()) {
            return;
        }

        if (!NetworkUtils.isConnected(AajaChatApplication.getAppContext())) {
            return;
        }

        started = true;

        groups = new ArrayList<>();
        joinedGroups = new ArrayList<>();

        notificationId = PushIdAllocator.pushIdForType(1003);
        // The notification first appears only when the model calls back onDataLoaded.
        model = new ResidentNotificationModel(this);
        model.loadData();

        registerLanguageReceiver();

        // From this point screenOn follows the screen on and off broadcasts; it starts as true.
        SystemBroadcastReceiver.addScreenListener(this);
    }

    /**
     * If storage is not ready, the user is first signed in as a guest and the group opens only on
     * success; a login error does nothing.
     */
    private void joinGroup(Activity activity, GroupBean group) {
        if (UserAccountManager.getInstance().isStorageReady()) {
            openGroup(activity, group);
        } else {
            GuestLogin.loginAsGuestWithCallback(activity, "notification_join_group", new LoginCallback() {
                @Override
                public void onLoginSuccess(UserAccountBean userAccountBean) {
                    openGroup(activity, group);
                }

                @Override
                public void onLoginError(String errorMsg) {

                }
            });
        }
    }

    /**
     * Blocks the calling thread until Glide returns a bitmap sized by ThemeTokens.dimen100dp and
     * dimen60dp. Any failure is printed and yields null.
     */
    private Bitmap loadCoverBitmap(String coverUrl) {
        try {
            RequestBuilder request = (RequestBuilder) Glide.with(AajaChatApplication.getAppContext()).asBitmap()
                    .override(ThemeTokens.dimen100dp, ThemeTokens.dimen60dp);
            return (Bitmap) request
                    .load(UrlModelFactory.toModel(coverUrl))
                    .submit()
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onDataLoaded(List<GroupBean> list) {
        // Entries are copied into groups, so the model clearing its own results on reset does not
        // empty the list on display.
        groups.clear();
        groups.addAll(list);
        // A reload (language change) may bring fewer groups: the rotation starts over.
        currentIndex = 0;
        initNotification();
        // Any pending run is cancelled before the task is started directly, so a reload does not
        // start a second once-a-second loop next to the first.
        TaskScheduler.cancel(refreshTask);
        refreshTask.run();
    }

    private void showGroupAt(int index) {
        currentIndex = index;
        showCurrentGroup();
    }

    /**
     * With no network, only a toast is shown. Otherwise the displayed group moves from groups to
     * joinedGroups, and the next group is shown (or the notification cancelled if none remain)
     * before the group itself is opened.
     */
    public void joinCurrentGroup(Activity activity) {
        if (!NetworkUtils.isConnected(AajaChatApplication.getAppContext())) {
            ToastUtils.show(AajaChatApplication.getAppContext(), R.string.net_error_toast);
            return;
        }
        if(groups == null || groups.isEmpty()) {
            return;
        }
        tickCount = 0;
        GroupBean group = groups.get(currentIndex);
        joinedGroups.add(group);
        groups.remove(group);
        if (!groups.isEmpty()) {
            // Example: at index 2 of 3 groups, 2 remain and 2 >= 1, so the index becomes 0. At
            // index 0 it stays 0, which now shows the group that was at index 1.
            if (currentIndex >= groups.size() - 1) {
                currentIndex = 0;
            }
            showGroupAt(currentIndex);
        } else {
            cancelNotification();
        }
        joinGroup(activity, group);
    }

    /**
     * An existing chat session opens straight away; otherwise the click goes to GroupJoiner.
     */
    private void openGroup(Activity activity, GroupBean group) {
        if (ChatSessionManager.getInstance().hasSession(group.mChatId)) {
            ChatNavigator.openGroupChat(activity, group);
        } else {
            // Joining needs getAajaValue() of at least 1; below that, only a toast is shown.
            if (UserManager.getInstance().getAajaValue() < 1) {
                ToastUtils.show(AajaChatApplication.getAppContext(), R.string.share_to_get_tickets);
                return;
            }
            GroupJoiner.handleGroupClick(activity, group);
        }
    }

    /**
     * Fresh RemoteViews and a fresh notification are built each time. In the expanded layout,
     * flLike opens EntranceActivity and flPass sends the next action. The collapsed layout also
     * wires ivPrev and ivNext.
     */
    private void showNotification(Bitmap coverBitmap, GroupBean group) {
        Context context = AajaChatApplication.getAppContext();
        expandedViews = new RemoteViews(
                AajaChatApplication.getAppContext().getPackageName(), R.layout.layout_notification_recommend_group_big);
        collapsedViews = new RemoteViews(
                AajaChatApplication.getAppContext().getPackageName(), R.layout.layout_notification_recommend_group);
        builder.setContentIntent(createContentIntent());
        notification = builder.build();
        notification.bigContentView = expandedViews;
        notification.contentView = collapsedViews;

        Intent intent = new Intent(context, EntranceActivity.class);
        intent.putExtra("startup_type", "resident_notify");

        Intent prev = new Intent(context, NotificationBroadcastReceiver.class).setAction("android.intent.aajachat.notification.prev");
        Intent next = new Intent(context, NotificationBroadcastReceiver.class).setAction("android.intent.aajachat.notification.next");
        prev.putExtra("chat_id", group.mChatId);
        next.putExtra("chat_id", group.mChatId);

        // These pending intents share request code 0 with FLAG_UPDATE_CURRENT. Each post therefore
        // updates the chat_id extra of the same prev and next broadcasts instead of creating new
        // ones.
        expandedViews.setOnClickPendingIntent(R.id.flLike, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        expandedViews.setOnClickPendingIntent(R.id.flPass, PendingIntent.getBroadcast(context, 0, next, PendingIntent.FLAG_UPDATE_CURRENT));

        expandedViews.setImageViewBitmap(R.id.ivCover, coverBitmap);
        expandedViews.setTextViewText(R.id.tvGroupName, group.mGroupName);
        expandedViews.setTextViewText(R.id.tvPeople, String.valueOf(group.mPeople));
        expandedViews.setTextViewText(R.id.tvCategory, group.mCategory);
        // 10 - tickCount gives the seconds left, for example 7s after three ticks.
        expandedViews.setTextViewText(R.id.tvTime, (10 - tickCount) + "s");

        collapsedViews.setOnClickPendingIntent(R.id.flLike, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        collapsedViews.setOnClickPendingIntent(R.id.ivPrev, PendingIntent.getBroadcast(context, 0, prev, PendingIntent.FLAG_UPDATE_CURRENT));
        collapsedViews.setOnClickPendingIntent(R.id.ivNext, PendingIntent.getBroadcast(context, 0, next, PendingIntent.FLAG_UPDATE_CURRENT));

        collapsedViews.setImageViewBitmap(R.id.ivCover, coverBitmap);
        collapsedViews.setTextViewText(R.id.tvGroupName, group.mGroupName);
        collapsedViews.setTextViewText(R.id.tvTime, (10 - tickCount) + "s");

        // The same id is used every time, so each post replaces the notification already shown.
        notificationManager.notify(notificationId, notification);
    }

}
