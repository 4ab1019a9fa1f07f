/*
 * Starts the chat layer for one user described by a ChatResult. It opens that user's database,
 * registers the user locally, passes identity details to ChatEntry and seeds the message id
 * counter. While an earlier database is still open, init does not proceed and instead schedules a
 * retry through ChatManager. This pairs with closeDatabaseDelayed, which closes the database one
 * second after release. The stored config is the shared state: the setup steps and updateAccount
 * all read it through getConfig, so init stores it before calling them.
 */
package com.elverix.aajachat.chat.init;

import android.text.TextUtils;
import android.util.Log;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.core.net.bean.AppInfo;
import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.chat.db.ChatDbManager;
import com.elverix.aajachat.chat.db.DbFileNames;
import com.elverix.aajachat.chat.db.callback.Callback2;
import com.elverix.aajachat.chat.entry.ChatEntry;
import com.elverix.aajachat.chat.session.ChatResult;
import com.elverix.aajachat.chat.user.ChatUserFactory;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.message.id.MsgIdGenerator;

import app.log2.LogFacade;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import java.util.concurrent.TimeUnit;

class ChatInitializer {
    private static final String TAG = "InitConfig";
    private ChatResult  config = null;

    private void initDatabase() {
        // getCode supplies the user id that selects the database file, so a user other than the
        // first one recorded on the device gets a separate file.
        ChatDbManager.getInstance().init(AajaChatApplication.getAppContext(),
                DbFileNames.getDbFileName(getConfig().getCode()));
        
        // The current user is added only after ChatDbManager.init has given ChatUserManager its
        // DAO.
        initChatUser();
    }

    private void reportConfigToService() {
        final AppInfo appInfo = new AppInfo();
        appInfo.context = AajaChatApplication.getAppContext();
        appInfo.appId = getConfig().getCount();
        appInfo.userId = getConfig().getCode();
        appInfo.userName = getConfig().getExtra(); 
        appInfo.avatar = getConfig().getContent();
        appInfo.wishAvatar = getConfig().getName();
        
        // Example: with an empty name and user id 42, ChatEntry receives the name "Guest 42".
        if (TextUtils.isEmpty(appInfo.userName)) {
            appInfo.userName = "Guest " + appInfo.userId;
        }
        ChatEntry.getInstance().init(appInfo);
    }

    private void initChatUser() {
        ChatUser chatUser = ChatUserFactory.fromBasicUser(getConfig());
        ChatUserManager.getInstance().addUser(chatUser);
    }

    private void initMessageCounter() {
        ChatMessageManager.getInstance().requestMaxId(new Callback2<Long>() {
            @Override
            public void onResult(Long result) {
                // The maximum id arrives through a callback; a null result leaves MsgIdGenerator
                // unchanged.
                if (result != null) {
                    MsgIdGenerator.updateLastId(result);
                }
            }
        });
    }

    boolean init(ChatResult chatConfig) {

        // A null config is a caller error and throws; it is never queued for retry.
        if (chatConfig == null) {
            Log.i(TAG, "init null chatConfig is null");
            throw new IllegalArgumentException("init , chatConfig is null");
        }

        // A previous database is still open; retry once it has been closed.
        if (!ChatDbManager.getInstance().isClosed()) {
            LogFacade.logDebug(TAG, "db not close, wait for close");
            // Retries the whole chat start every two seconds on scheduler queue 1 until a pending
            // close has run; the config is not stored until the database is free.
            TaskScheduler.postDelayed(1, ()-> ChatManager.getInstance().init(chatConfig), TimeUnit.SECONDS.toMillis(2));
            return false;
        }

        LogFacade.logDebug(TAG, "init chat, appuid = " + chatConfig.getCode() + ", name = " + chatConfig.getExtra());
        // Stored before initDatabase, because that step and the two after it read the user id and
        // profile fields from getConfig.
        config = chatConfig;

        initDatabase();
        reportConfigToService();
        initMessageCounter();

        LogFacade.logInfo(TAG, "InitConfig init finish");
        return true;
    }

    void closeDatabaseDelayed() {
        // Uses scheduler queue 1, the same queue that init's retry is posted to.
        TaskScheduler.postDelayed(1, () -> ChatDbManager.getInstance().close(),
                TimeUnit.SECONDS.toMillis(1));
    }

    public void updateAccount(UserAccountBean user) {
        // Before the first successful init there is no config, so account changes are dropped.
        // After it, the stored config is updated in place and ChatEntry receives the whole bean.
        if (getConfig() == null) {
            return;
        }
        getConfig().setExtra(user.mNickName);
        getConfig().setContent(user.mAvatar);
        getConfig().setName(user.mWishAvatar);

        ChatEntry.getInstance().updateUserInfo(user);
    }

    public ChatResult getConfig() {
        return this.config;
    }
}
