/*
 * Migrates the chat database schema between versions by adding columns to the CHAT_SESSION,
 * CHAT_USER, CHAT_MESSAGE, CHAT_GROUP and DOWNLOAD_TASK tables. onUpgrade compares the stored
 * version with a ladder of thresholds and calls one add method per step, so a database several
 * versions behind receives every step in ascending order in a single pass. Most steps go through
 * addColumn, which ignores a failing ALTER on its own. Older steps run raw statements inside one
 * try block. The shown steps only add columns, and downgrades change nothing.
 */
package com.elverix.aajachat.chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elverix.aajachat.common.dao.ChatMessageDao;
import com.elverix.aajachat.common.dao.ChatSessionDao;
import com.elverix.aajachat.common.dao.ChatUserDao;
import com.elverix.aajachat.common.dao.DaoMaster;
import com.elverix.aajachat.common.dao.DownloadTaskDao;

import org.greenrobot.greendao.database.Database;

public class ChatDbOpenHelper extends DaoMaster.OpenHelper {
    public ChatDbOpenHelper(Context context, String name) {
        super(context, name);
    }

    private void addBackgroundColumn(Database db) {
        // Column names come from the generated DAO properties, so each added column matches the
        // name the DAO reads and writes; the type word is passed to SQLite exactly as written.
        addColumn(db, "CHAT_SESSION", ChatSessionDao.Properties.Background.columnName, "String");
    }

    private void addRemarkNameColumn(Database db) {
        addColumn(db, "CHAT_USER", ChatUserDao.Properties.RemarkName.columnName, "String");
    }

    private void addMemberNumColumns(Database db) {
        addColumn(db, "CHAT_SESSION", ChatSessionDao.Properties.MemberNum.columnName, "INTEGER");
        addColumn(db, "CHAT_SESSION", ChatSessionDao.Properties.IsRemoved.columnName, "INTEGER");
    }

    private void addProfileColumns(Database db) {
        addColumn(db, "CHAT_USER", ChatUserDao.Properties.Profession.columnName, "String");
        addColumn(db, "CHAT_USER", ChatUserDao.Properties.Hobbit.columnName, "String");
        addColumn(db, "CHAT_USER", ChatUserDao.Properties.ProfilePoster.columnName, "String");
        // Relationship is also added by addRelationshipColumn, but the two never run in the same
        // upgrade, because this step needs a version below 13 and that one needs exactly 18.
        addColumn(db, "CHAT_USER", ChatUserDao.Properties.Relationship.columnName, "INTEGER");
    }

    private void addChatPropertyColumn(Database db) {
        addColumn(db, "CHAT_SESSION", ChatSessionDao.Properties.ChatProperty.columnName, "INTEGER");
    }

    private void addIsDismissedColumn(Database db) {
        addColumn(db, "CHAT_SESSION", ChatSessionDao.Properties.IsDismissed.columnName, "INTEGER");
    }

    private void addIsNewColumn(Database db) {
        // The only step that touches DOWNLOAD_TASK.
        addColumn(db, "DOWNLOAD_TASK", DownloadTaskDao.Properties.IsNew.columnName, "INTEGER");
    }

    private void addLocalThumbnailColumn(Database db) {
        addColumn(db, "CHAT_MESSAGE", ChatMessageDao.Properties.LocalThumbnail.columnName, "String");
    }

    private void addCreateTimeColumn(Database db) {
        addColumn(db, "CHAT_USER", ChatUserDao.Properties.CreateTime.columnName, "LONG");
    }

    private void addRelationshipColumn(Database db) {
        addColumn(db, "CHAT_USER", ChatUserDao.Properties.Relationship.columnName, "INTEGER");
    }

    private void addMessageOriginColumns(Database db) {
        // All statements share one try block, so the first ALTER that fails, for example on a
        // column that already exists, skips every statement after it in this method.
        try {
            db.execSQL("ALTER TABLE 'CHAT_MESSAGE' ADD  'ORIGIN_DETAIL' String");
            db.execSQL("ALTER TABLE 'CHAT_MESSAGE' ADD  'WIDTH' Integer");
            db.execSQL("ALTER TABLE 'CHAT_MESSAGE' ADD  'HEIGHT' Integer");
            db.execSQL("ALTER TABLE 'CHAT_MESSAGE' ADD  'DURATION' LONG");
            // The CHAT_GROUP change runs last, so it happens only if all four CHAT_MESSAGE
            // statements before it succeed.
            db.execSQL("ALTER TABLE 'CHAT_GROUP' ADD  'RESOURCE_LIST' String");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addReplyColumns(Database db) {
        // Besides the reply fields on CHAT_MESSAGE, this step adds Signature to CHAT_USER.
        addColumn(db, "CHAT_USER", ChatUserDao.Properties.Signature.columnName, "String");

        addColumn(db, "CHAT_MESSAGE", ChatMessageDao.Properties.ReplyMsgId.columnName, "String");

        addColumn(db, "CHAT_MESSAGE", ChatMessageDao.Properties.ReplyParentMsgId.columnName, "String");
        addColumn(db, "CHAT_MESSAGE", ChatMessageDao.Properties.ReplyMsgThumbnail.columnName, "String");
        addColumn(db, "CHAT_MESSAGE", ChatMessageDao.Properties.ReplyMsgOrigin.columnName, "String");
        addColumn(db, "CHAT_MESSAGE", ChatMessageDao.Properties.ReplyMsgWidth.columnName, "INTEGER");
        addColumn(db, "CHAT_MESSAGE", ChatMessageDao.Properties.ReplyMsgHeight.columnName, "INTEGER");
        addColumn(db, "CHAT_MESSAGE", ChatMessageDao.Properties.ReplyMsgDuration.columnName, "INTEGER");
    }


    private void addUserExtraColumns(Database db) {
        // Same single-try pattern: if the WHATSAPP_NUM statement throws, the other eight columns
        // are not added in this pass.
        try {
            db.execSQL("ALTER TABLE 'CHAT_USER' ADD  'WHATSAPP_NUM' TEXT");
            db.execSQL("ALTER TABLE 'CHAT_USER' ADD  'FACEBOOK_NUM' TEXT");
            db.execSQL("ALTER TABLE 'CHAT_USER' ADD  'GENDER' Integer");
            db.execSQL("ALTER TABLE 'CHAT_USER' ADD  'BIRTHDAY' String");
            db.execSQL("ALTER TABLE 'CHAT_USER' ADD  'AGE' Integer");
            db.execSQL("ALTER TABLE 'CHAT_USER' ADD  'COUNTRY' String");
            db.execSQL("ALTER TABLE 'CHAT_USER' ADD  'EMAIL' String");
            db.execSQL("ALTER TABLE 'CHAT_USER' ADD  'IS_FRIEND' INTEGER");
            db.execSQL("ALTER TABLE 'CHAT_USER' ADD  'CHAT_ID' TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addLastMsgSendStatusColumn(Database db) {
        try {
            db.execSQL("ALTER TABLE 'CHAT_SESSION' ADD  'LAST_MSG_SEND_STATUS' Integer");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addTopTimeColumn(Database db) {
        try {
            db.execSQL("ALTER TABLE 'CHAT_SESSION' ADD  'TOP_TIME' INTEGER");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addIsHideColumn(Database db) {
        try {
            db.execSQL("ALTER TABLE 'CHAT_SESSION' ADD  'IS_HIDE' INTEGER");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addIsNoDisturbColumn(Database db) {
        try {
            db.execSQL("ALTER TABLE 'CHAT_SESSION' ADD  'IS_NO_DISTURB' INTEGER");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addLastMsgLocalIdColumn(Database db) {
        try {
            db.execSQL("ALTER TABLE 'CHAT_SESSION' ADD  'LAST_MSG_LOCAL_ID' INTEGER");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addWishingTreeColumns(Database db) {
        try {
            db.execSQL("ALTER TABLE 'CHAT_USER' ADD  'WISHING_TREE_HEAD_URL' STRING");
            db.execSQL("ALTER TABLE 'CHAT_MESSAGE' ADD  'CHAT_TYPE' INTEGER");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Applies every schema step the existing database is behind, in order.
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Each check is a separate if rather than else-if, which is what lets several steps run in
        // one call. Example: a database at version 16 runs only the steps below 17, below 18 and
        // below 20, adding LOCAL_THUMBNAIL, then CREATE_TIME, then the reply columns. A version-1
        // database runs every less-than step and skips the equality check.
        if (oldVersion < 2) {
            addMessageOriginColumns(db);
        }

        if(oldVersion < 3) {
            addUserExtraColumns(db);
        }

        if (oldVersion < 4) {
            addLastMsgSendStatusColumn(db);
        }

        if (oldVersion < 5) {
            addTopTimeColumn(db);
        }

        if (oldVersion < 6) {
            addIsHideColumn(db);
        }

        if (oldVersion < 7) {
            addIsNoDisturbColumn(db);
        }

        if (oldVersion < 8) {
            addLastMsgLocalIdColumn(db);
        }

        if (oldVersion < 9) {
            addWishingTreeColumns(db);
        }

        if (oldVersion < 10) {
            addBackgroundColumn(db);
        }

        if (oldVersion < 11) {
            addRemarkNameColumn(db);
        }

        if (oldVersion < 12) {
            addMemberNumColumns(db);
        }

        if (oldVersion < 13) {
            addProfileColumns(db);
        }

        if (oldVersion < 14) {
            addChatPropertyColumn(db);
        }

        if (oldVersion < 15) {
            addIsDismissedColumn(db);
        }

        if (oldVersion < 16) {
            addIsNewColumn(db);
        }

        if (oldVersion < 17) {
            addLocalThumbnailColumn(db);
        }

        if (oldVersion < 18) {
            addCreateTimeColumn(db);
        }

        // This uses equality rather than less-than, so only a database at exactly 18 gets
        // RELATIONSHIP here; anything below 13 receives it through addProfileColumns in this same
        // pass.
        if (oldVersion == 18) {
            addRelationshipColumn(db);
        }

        if (oldVersion < 20) {
            addReplyColumns(db);
        }
    }

    // Failures (e.g. the column already exists) are logged and ignored.
    private void addColumn(Database db, String table, String name, String type) {
        try {
            // Example: table CHAT_SESSION, name TOP_TIME and type INTEGER build ALTER TABLE
            // 'CHAT_SESSION' ADD  'TOP_TIME' INTEGER. Each call has its own try block, so one
            // failing column does not stop the next call.
            db.execSQL("ALTER TABLE '" + table + "' ADD  '" +name +"' " + type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
