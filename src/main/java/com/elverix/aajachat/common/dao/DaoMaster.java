/*
 * Registers the four DAO classes with greenDAO at SCHEMA_VERSION and hands out DaoSession objects
 * built from the resulting configs. Its OpenHelper creates every table when a database file is
 * first made.
 */
package com.elverix.aajachat.common.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 20): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * ChatDbOpenHelper.onUpgrade brings every older file up to this version.
     */
    public static final int SCHEMA_VERSION = 20;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ChatMessageDao.createTable(db, ifNotExists);
        ChatSessionDao.createTable(db, ifNotExists);
        ChatUserDao.createTable(db, ifNotExists);
        DownloadTaskDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's StandardDatabase so both constructors share one
        // path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds the DaoConfig entry to daoConfigMap that newSession later passes
        // on. A DAO class not registered here has no entry, and DaoSession's lookup for it fails.
        registerDaoClass(ChatMessageDao.class);
        registerDaoClass(ChatSessionDao.class);
        registerDaoClass(ChatUserDao.class);
        registerDaoClass(DownloadTaskDao.class);
    }

    public DaoSession newSession() {
        // The Session identity scope means that loading the same key twice within one session
        // returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}; upgrades are
     * left to the subclass.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate runs only for a new database file, where none
            // of the tables exist yet.
            createAllTables(db, false);
        }
    }
}
