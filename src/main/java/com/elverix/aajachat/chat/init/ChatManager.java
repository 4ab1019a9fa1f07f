/*
 * Public entry point for starting and stopping chat. init acts only in the main process and moves
 * work off the main thread. It then delegates to ChatInitializer and, on success, starts the user,
 * session and message managers. release shuts down the same pieces, and the database close is
 * deferred through ChatInitializer. Configuration state lives in the initializer; this class only
 * forwards reads and account updates to it.
 */
package com.elverix.aajachat.chat.init;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.cache.UserInfoCache;
import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.chat.entry.ChatEntry;
import com.elverix.aajachat.chat.media.ImageSizeUtil;
import com.elverix.aajachat.chat.session.ChatResult;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.user.account.UserAccountBean;

import app.util.ProcessUtils;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

public class ChatManager {

    private static ChatManager instance;
    private ChatInitializer initializer = new ChatInitializer();

    private void doInit(ChatResult chatConfig) {
        // False means a retry has been scheduled, so the managers below start only when that later
        // attempt succeeds.
        if (!initializer.init(chatConfig)) {
            return;
        }
        ChatUserManager.getInstance().startSync();
        ChatSessionManager.getInstance().startLoading();
        ChatMessageManager.getInstance().start();
        ImageSizeUtil.clampMaxHeightLimit();
        UserInfoCache.getInstance().checkRecovery();
    }

    public static ChatManager getInstance() {
        if (instance == null) {
            instance = SingletonHolder.instance;
        }
        return instance;
    }

    public void init(ChatResult config) {
        if (!ProcessUtils.isMainProcess(AajaChatApplication.getAppContext())) {
            return;
        }

        if (TaskScheduler.isMainThread()) {
            // When called on the main thread, the database setup is posted to scheduler queue 3;
            // any other thread does the work itself.
            TaskScheduler.post(3, () -> doInit(config));
        } else {
            doInit(config);
        }
    }

    private ChatManager(){
    }

    private static class SingletonHolder {
        public static ChatManager instance = new ChatManager();
    }

    public boolean isInitialized() {
        // release does not clear the stored config, so this stays true after release.
        return getConfig() != null;
    }

    public ChatResult getConfig() {
        return initializer.getConfig();
    }

    public void updateAccount(UserAccountBean bean) {
        initializer.updateAccount(bean);
    }

    public void release() {
        // The close waits one second while the managers below release at once. An init in that
        // window sees the database still open and retries two seconds later.
        initializer.closeDatabaseDelayed();
        ChatEntry.getInstance().disconnect();
        ChatUserManager.getInstance().stopSync();
        ChatSessionManager.getInstance().release();
        ChatMessageManager.getInstance().release();
        UserInfoCache.getInstance().clear();
    }

}
