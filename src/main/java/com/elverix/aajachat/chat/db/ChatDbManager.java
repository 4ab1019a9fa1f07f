/*
 * Opens the chat SQLite database through greenDAO and hands the resulting DAOs to the user,
 * session and message managers. One shared instance holds the open helper and the DAO session.
 * init creates both, close releases both, and isClosed reports which of the two states applies.
 * init replaces the helper without closing an earlier one, so callers check isClosed first. The
 * synchronized methods keep init, close and isClosed from interleaving on this instance.
 */
package com.elverix.aajachat.chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.dao.DaoMaster;
import com.elverix.aajachat.common.dao.DaoSession;
import com.elverix.aajachat.config.AppSettings;

import app.log2.LogFacade;

import java.io.File;

public class ChatDbManager {
    private DaoMaster.OpenHelper openHelper;
    private DaoSession daoSession;
    private static ChatDbManager instance;

    /**
     * The holder class creates the object when it is first loaded, and this method copies it into
     * the static field, so every call returns that same object.
     */
    public static ChatDbManager getInstance(){
        if (instance == null) {
            instance = SingletonHolder.instance;
        }
        return instance;
    }

    public synchronized void init(Context context, String dbname) {
        LogFacade.logInfo("ChatDbManager", "init Db start");
        String path = "";
        // China-region installs keep the file under the app's external files directory; in every
        // other region only the bare name reaches the open helper.
        final boolean chinaRegion = AppSettings.isChinaRegion();
        if (chinaRegion) {
            path = context.getExternalFilesDir(null) + File.separator;
        }

        openHelper = new ChatDbOpenHelper(context, path + dbname);
        // Opening the writable database here runs ChatDbOpenHelper's create or upgrade steps
        // before any DAO is built on it.
        SQLiteDatabase db = openHelper.getWritableDatabase();
        LogFacade.logInfo("ChatDbManager", "init Db hashCode = " + db.hashCode());
        DaoMaster master =  new DaoMaster(db);
        daoSession = master.newSession();
        // All three managers take their DAOs from this one session, so they work over the same
        // connection opened above.
        ChatUserManager.getInstance().init(daoSession.getChatUserDao());
        ChatSessionManager.getInstance().setDao(daoSession.getChatSessionDao());
        ChatMessageManager.getInstance().init(daoSession.getChatMessageDao());

        LogFacade.logInfo("ChatDbManager", "DB init finish " + path + dbname
                + ", message dao = " + daoSession.getChatMessageDao().hashCode());
    }

    public synchronized boolean isClosed() {
        // True both before the first init and after close, since only close sets the helper back
        // to null.
        return openHelper == null ;
    }

    private ChatDbManager(){}

    private static class SingletonHolder {
        static ChatDbManager instance = new ChatDbManager();
    }

    public synchronized void close() {
        LogFacade.logDebug("ChatDbManager", "close DB");
        // The session is cleared before the connection under it is closed, and each field is
        // nulled, so a second close call does nothing.
        if (daoSession != null) {
            daoSession.clear();
            daoSession = null;
        }

        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
    }
}
