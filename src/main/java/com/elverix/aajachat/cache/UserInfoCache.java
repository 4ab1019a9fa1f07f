/*
 * Keeps in-memory maps of top-info times, friend nicknames and signatures for the current account,
 * and writes each map to its own serialized file through ObjectStorage whenever a setter changes
 * it. Setters do nothing without storage permission and skip the write when the value is
 * unchanged; each write snapshots the map into a list on the caller's thread and saves it on a
 * background task. For accounts that are not new, checkRecovery restores the files at most once
 * per app uid after asking for storage permission, pushing the values into ChatSessionManager,
 * ChatUserManager and UserManager. A local broadcast receiver, registered when the singleton is
 * first built, saves the current Aaja value with a timestamp each time it changes.
 */
package com.elverix.aajachat.cache;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.permission.PermissionChecks;
import app.permission.PermissionHelper;
import app.prefs.SpUtil;
import app.files.ObjectStorage;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import app.thread.task.ThreadTask;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.cache.entry.FriendEntry;
import com.elverix.aajachat.cache.entry.SignatureEntry;
import com.elverix.aajachat.cache.entry.TicketEntry;
import com.elverix.aajachat.cache.entry.TopInfoEntry;
import com.elverix.aajachat.chat.media.ChatTimeFormatter;
import com.elverix.aajachat.core.data.file.loading.LoadingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户信息本地缓存
 *
 * 本地缓存目录：外部存储/AajaChat/user_info/{appuid}/...
 */
public class UserInfoCache {

    /**
     * Session key to the time value that restore passes to ChatSessionManager.updateTime;
     * persisted at topInfoPath.
     */
    private Map<String, Long> topInfoMap = new HashMap<>();
    /**
     * Friend id to nickname, handed to ChatUserManager as the friend remark on restore; persisted
     * at friendPath.
     */
    private Map<Integer, String> friendMap = new HashMap<>();
    /**
     * Friend id to signature text, persisted at signaturePath.
     */
    private Map<Integer, String> signatureMap = new HashMap<>();

    public void checkRecovery() {
        // 老用户才尝试恢复本地数据
        final boolean newUser = UserAccountManager.getInstance().isNewUser();
        if (!newUser) {
            showRecoverDialog();
        }
    }

    /**
     * Empties the top-info and friend maps in memory; the files on disk are left untouched.
     */
    public void clear() {
        clearMemory();
    }

    public static UserInfoCache getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Construction registers the Aaja-change receiver, so ticket saving starts as soon as
     * getInstance is first called.
     */
    private UserInfoCache() {
        registerReceiver();
    }

    /**
     * Holder idiom: class initialization creates the single instance lazily, on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        private static final UserInfoCache instance = new UserInfoCache();
    }

    private void showRecoverDialog() {
        // 已经恢复过，直接返回
        if (isFileRecovered()) {
            return;
        }

        // 记录已经执行过
        markFileRecovered();

        // The recovered flag is already set at this point, so bailing out when there is no live
        // activity means recovery is not tried again for this uid.
        Activity activity = ActivityTracker.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The restore is started from the callback given to the permission request, because
        // reading the cache files needs storage permission; restoreAsync only schedules the work,
        // so the loading indicator is hidden before the files are read.
        PermissionHelper.requestStoragePermission(activity, () -> {
            restoreAsync();

            // 关闭Loading动画
            LoadingHelper.getInstance().hide();
        }, "");
    }

    /**
     * Aaja值变化时保存ticket
     */
    private class AccountChangeReceiver extends BroadcastReceiver {

        /**
         * Fires for the com.elverix.aajachat.aaja_change local broadcast; it saves the value
         * UserManager holds when the broadcast arrives, not anything carried in the intent.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            saveTicket(UserManager.getInstance().getAajaValue());
        }
    }

    /**
     * 同步方式
     */
    private void restoreFromDisk() {
        // Each section is independent: a null result from loadObject skips only that kind of data.
        // Restored pairs go into the local map as well as the owning manager, so later setters can
        // tell whether a value has really changed.
        List<TopInfoEntry> topInfoList = (List<TopInfoEntry>) ObjectStorage.loadObject(CachePaths.topInfoPath());
        if (topInfoList != null) {
            for (TopInfoEntry entry : topInfoList) {
                topInfoMap.put(entry.key, entry.value);
                ChatSessionManager.getInstance().updateTime(entry.key, entry.value);
            }
        }

        // 恢复好友昵称
        List<FriendEntry> friendList = (List<FriendEntry>) ObjectStorage.loadObject(CachePaths.friendPath());
        if (friendList != null) {
            for (FriendEntry entry : friendList) {
                friendMap.put(entry.friendId, entry.nickname);
                ChatUserManager.getInstance().updateFriendRemark(entry.friendId, entry.nickname);
            }
        }

        // 恢复ticket
        Object ticketObject = ObjectStorage.loadObject(CachePaths.ticketPath());
        // instanceof also rejects a null result or a file that holds some other type.
        if (ticketObject instanceof TicketEntry) {
            TicketEntry entry = (TicketEntry) ticketObject;

            // 只有当天保存的才有效
            if (ChatTimeFormatter.isSameDay(entry.timestamp)) {
                // A ticket saved on an earlier day is ignored, leaving UserManager's current Aaja
                // value as it is.
                UserManager.getInstance().setAajaValue(entry.code);
            }
        }
    }

    private void saveSignatures() {
        // The list is built on the calling thread, so the background task writes a snapshot that
        // later map changes cannot alter; each call rewrites the whole file.
        final List<SignatureEntry> list = new ArrayList<>(signatureMap.size());
        for (int key : signatureMap.keySet()) {
            list.add(new SignatureEntry(key, signatureMap.get(key)));
        }

        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                ObjectStorage.saveObject(list, CachePaths.signaturePath());
            }
        }).execute();
    }

    /**
     * 将置顶信息保留本地
     */
    private void saveTopInfo() {
        // Same snapshot-then-write pattern: the whole top-info map is rewritten on each change.
        final List<TopInfoEntry> list = new ArrayList<>(topInfoMap.size());
        for (String key : topInfoMap.keySet()) {
            list.add(new TopInfoEntry(key, topInfoMap.get(key)));
        }

        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                ObjectStorage.saveObject(list, CachePaths.topInfoPath());
            }
        }).execute();
    }

    /**
     * 将好友信息保留本地
     */
    private void saveFriends() {
        // Same snapshot-then-write pattern: the whole friend map is rewritten on each change.
        final List<FriendEntry> list = new ArrayList<>(friendMap.size());
        for (int key : friendMap.keySet()) {
            list.add(new FriendEntry(key, friendMap.get(key)));
        }

        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                ObjectStorage.saveObject(list, CachePaths.friendPath());
            }
        }).execute();
    }

    /**
     * 清除内存数据
     */
    private void clearMemory() {
        topInfoMap.clear();
        friendMap.clear();
    }

    /**
     * 是否已经从文件中恢复数据
     * 主要是防止重复恢复
     */
    private boolean isFileRecovered() {
        // The preference key includes the app uid, so each account on the device is recovered
        // separately; markFileRecovered writes the same key.
        int appUid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        return SpUtil.getBoolean(
                AajaChatApplication.getAppContext(),
                "account_local_file_recover_" + appUid, Boolean.valueOf(false));
    }

    private void restoreAsync() {
        // Hands restoreFromDisk to TaskScheduler, so the disk reads and the manager updates do not
        // run inside the permission callback.
        TaskScheduler.schedule(1, new Runnable() {
            @Override
            public void run() {
                restoreFromDisk();
            }
        });
    }

    /**
     * 保存恢复操作已经执行
     */
    private void markFileRecovered() {
        int appUid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        SpUtil.putBoolean(
                AajaChatApplication.getAppContext(),
                "account_local_file_recover_" + appUid, Boolean.valueOf(true));

    }

    /**
     * Registered only with LocalBroadcastManager, so only in-process broadcasts of this action
     * trigger a ticket save.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elverix.aajachat.aaja_change");

        AccountChangeReceiver receiver = new AccountChangeReceiver();
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext())
                .registerReceiver(receiver, filter);
    }

    ///////////////////////////////////////////////////////////////////
    /// 需要外界调用的操作
    ///////////////////////////////////////////////////////////////////

    public void setSignature(int friendId, String signature) {
        // Without storage permission the value is dropped entirely, not even kept in memory.
        if (!PermissionChecks.hasStoragePermission(AajaChatApplication.getAppContext())) {
            return;
        }

        // 重复保存的话不要反复覆盖本地文件，避免不必要的IO
        if (signatureMap.containsKey(friendId) && TextUtils.equals(signatureMap.get(friendId), signature)) {
            return;
        }

        signatureMap.put(friendId, signature);
        saveSignatures();
    }

    public void setTopInfo(String userId, long time) {
        if (!PermissionChecks.hasStoragePermission(AajaChatApplication.getAppContext())) {
            return;
        }

        // 重复保存的话不要反复覆盖本地文件，避免不必要的IO
        if (topInfoMap.containsKey(userId) && topInfoMap.get(userId) == time) {
            return;
        }

        topInfoMap.put(userId, time);
        saveTopInfo();
    }

    public void setFriend(int friendId, String nickname) {
        if (!PermissionChecks.hasStoragePermission(AajaChatApplication.getAppContext())) {
            return;
        }

        // 重复保存的话不要反复覆盖本地文件，避免不必要的IO
        if (friendMap.containsKey(friendId) && TextUtils.equals(friendMap.get(friendId), nickname)) {
            return;
        }

        friendMap.put(friendId, nickname);
        saveFriends();
    }

    private void saveTicket(final int code) {
        if (!PermissionChecks.hasStoragePermission(AajaChatApplication.getAppContext())) {
            return;
        }

        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                TicketEntry entry = new TicketEntry();
                // The timestamp is taken when the task runs, and restoreFromDisk later checks it
                // against today; the code is the value captured when the broadcast arrived.
                entry.timestamp = System.currentTimeMillis();
                entry.code = code;

                ObjectStorage.saveObject(entry, CachePaths.ticketPath());
            }
        }).execute();
    }

}
