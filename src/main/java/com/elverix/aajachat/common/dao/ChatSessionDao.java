/*
 * Maps ChatSession objects to the CHAT_SESSION SQLite table through greenDAO's AbstractDao, using
 * the Long id as key. createTable and dropTable manage the schema, and Properties supplies column
 * metadata for queries. bindValues writes an entity into a prepared statement, while readKey and
 * the readEntity methods rebuild entities from a cursor starting at a column offset. Column
 * position is the contract they all share: the Properties ordinal n, column n in CREATE TABLE,
 * bind index n+1 and cursor offset+n must all name the same field. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity, and getKey and hasKey then
 * report it.
 */
package com.elverix.aajachat.common.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CHAT_SESSION".
*/
public class ChatSessionDao extends AbstractDao<ChatSession, Long> {

    /**
     * Matches the table name written into the SQL of createTable and dropTable; changing one
     * without the others makes them address different tables.
     */
    public static final String TABLENAME = "CHAT_SESSION";

    /**
     * Properties of entity ChatSession.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds an ordinal, Java type, entity field name, primary-key flag and
         * column name. The ordinal equals the column's position in CREATE TABLE and its cursor
         * offset in readEntity. Id, mapped to the _id column, is the only entry flagged as primary
         * key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChatId = new Property(1, String.class, "chatId", false, "CHAT_ID");
        public final static Property UserId = new Property(2, int.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property ChatType = new Property(4, int.class, "chatType", false, "CHAT_TYPE");
        public final static Property Icon = new Property(5, String.class, "icon", false, "ICON");
        public final static Property LastMsgId = new Property(6, String.class, "lastMsgId", false, "LAST_MSG_ID");
        public final static Property LastMsgLocalId = new Property(7, long.class, "lastMsgLocalId", false, "LAST_MSG_LOCAL_ID");
        public final static Property LastMsgTime = new Property(8, long.class, "lastMsgTime", false, "LAST_MSG_TIME");
        public final static Property LastMsgContent = new Property(9, String.class, "lastMsgContent", false, "LAST_MSG_CONTENT");
        public final static Property LastMsgType = new Property(10, int.class, "lastMsgType", false, "LAST_MSG_TYPE");
        public final static Property LastMsgUserName = new Property(11, String.class, "lastMsgUserName", false, "LAST_MSG_USER_NAME");
        public final static Property UnreadNum = new Property(12, int.class, "unreadNum", false, "UNREAD_NUM");
        public final static Property ModifyTime = new Property(13, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property LastMsgSendStatus = new Property(14, int.class, "lastMsgSendStatus", false, "LAST_MSG_SEND_STATUS");
        public final static Property TopTime = new Property(15, long.class, "topTime", false, "TOP_TIME");
        public final static Property IsHide = new Property(16, boolean.class, "isHide", false, "IS_HIDE");
        public final static Property IsNoDisturb = new Property(17, boolean.class, "isNoDisturb", false, "IS_NO_DISTURB");
        public final static Property Background = new Property(18, String.class, "background", false, "BACKGROUND");
        public final static Property MemberNum = new Property(19, int.class, "memberNum", false, "MEMBER_NUM");
        public final static Property IsRemoved = new Property(20, boolean.class, "isRemoved", false, "IS_REMOVED");
        public final static Property IsDismissed = new Property(21, boolean.class, "isDismissed", false, "IS_DISMISSED");
        public final static Property ChatProperty = new Property(22, int.class, "chatProperty", false, "CHAT_PROPERTY");
    }


    public ChatSessionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the DaoSession on to AbstractDao; the one-argument constructor above leaves it out.
     */
    public ChatSessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // This is empty when ifNotExists is false, so calling createTable on a database that
        // already has the table then fails. The same prefix also guards the index creation.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns for int, long and boolean fields are NOT NULL, matching that those fields cannot
        // be null; TEXT columns and _id accept NULL. The unique index created afterwards rejects a
        // second row with the same CHAT_ID and USER_ID, so inserting such a duplicate fails with a
        // constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_SESSION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CHAT_ID\" TEXT," + // 1: chatId
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"NAME\" TEXT," + // 3: name
                "\"CHAT_TYPE\" INTEGER NOT NULL ," + // 4: chatType
                "\"ICON\" TEXT," + // 5: icon
                "\"LAST_MSG_ID\" TEXT," + // 6: lastMsgId
                "\"LAST_MSG_LOCAL_ID\" INTEGER NOT NULL ," + // 7: lastMsgLocalId
                "\"LAST_MSG_TIME\" INTEGER NOT NULL ," + // 8: lastMsgTime
                "\"LAST_MSG_CONTENT\" TEXT," + // 9: lastMsgContent
                "\"LAST_MSG_TYPE\" INTEGER NOT NULL ," + // 10: lastMsgType
                "\"LAST_MSG_USER_NAME\" TEXT," + // 11: lastMsgUserName
                "\"UNREAD_NUM\" INTEGER NOT NULL ," + // 12: unreadNum
                "\"MODIFY_TIME\" INTEGER NOT NULL ," + // 13: modifyTime
                "\"LAST_MSG_SEND_STATUS\" INTEGER NOT NULL ," + // 14: lastMsgSendStatus
                "\"TOP_TIME\" INTEGER NOT NULL ," + // 15: topTime
                "\"IS_HIDE\" INTEGER NOT NULL ," + // 16: isHide
                "\"IS_NO_DISTURB\" INTEGER NOT NULL ," + // 17: isNoDisturb
                "\"BACKGROUND\" TEXT," + // 18: background
                "\"MEMBER_NUM\" INTEGER NOT NULL ," + // 19: memberNum
                "\"IS_REMOVED\" INTEGER NOT NULL ," + // 20: isRemoved
                "\"IS_DISMISSED\" INTEGER NOT NULL ," + // 21: isDismissed
                "\"CHAT_PROPERTY\" INTEGER NOT NULL );"); // 22: chatProperty
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CHAT_SESSION_CHAT_ID_USER_ID ON \"CHAT_SESSION\"" +
                " (\"CHAT_ID\" ASC,\"USER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the table's indexes with it, including the unique index from createTable.
        // Without ifExists, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_SESSION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatSession entity) {
        // Null strings below are left unbound. Clearing first makes those positions NULL instead
        // of keeping a value bound for a previous entity on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 NULL, so on insert SQLite's AUTOINCREMENT assigns the next
        // row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String chatId = entity.getChatId();
        if (chatId != null) {
            stmt.bindString(2, chatId);
        }
        // Bind positions are one-based: column n from CREATE TABLE goes to position n+1. For
        // example, userId at column 2 binds to position 3, and chatProperty at column 22 binds to
        // position 23.
        stmt.bindLong(3, entity.getUserId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getChatType());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
 
        String lastMsgId = entity.getLastMsgId();
        if (lastMsgId != null) {
            stmt.bindString(7, lastMsgId);
        }
        stmt.bindLong(8, entity.getLastMsgLocalId());
        stmt.bindLong(9, entity.getLastMsgTime());
 
        String lastMsgContent = entity.getLastMsgContent();
        if (lastMsgContent != null) {
            stmt.bindString(10, lastMsgContent);
        }
        stmt.bindLong(11, entity.getLastMsgType());
 
        String lastMsgUserName = entity.getLastMsgUserName();
        if (lastMsgUserName != null) {
            stmt.bindString(12, lastMsgUserName);
        }
        stmt.bindLong(13, entity.getUnreadNum());
        stmt.bindLong(14, entity.getModifyTime());
        stmt.bindLong(15, entity.getLastMsgSendStatus());
        stmt.bindLong(16, entity.getTopTime());
        // Booleans are stored as 1 or 0 in INTEGER columns; readEntity reads them with getShort
        // and turns any nonzero value back into true.
        stmt.bindLong(17, entity.getIsHide() ? 1L: 0L);
        stmt.bindLong(18, entity.getIsNoDisturb() ? 1L: 0L);
 
        String background = entity.getBackground();
        if (background != null) {
            stmt.bindString(19, background);
        }
        stmt.bindLong(20, entity.getMemberNum());
        stmt.bindLong(21, entity.getIsRemoved() ? 1L: 0L);
        stmt.bindLong(22, entity.getIsDismissed() ? 1L: 0L);
        stmt.bindLong(23, entity.getChatProperty());
    }

    /**
     * This overload binds the same values for a raw Android SQLiteStatement. Its body must stay
     * identical to the DatabaseStatement version, or rows written through the two paths would
     * differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatSession entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String chatId = entity.getChatId();
        if (chatId != null) {
            stmt.bindString(2, chatId);
        }
        stmt.bindLong(3, entity.getUserId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getChatType());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
 
        String lastMsgId = entity.getLastMsgId();
        if (lastMsgId != null) {
            stmt.bindString(7, lastMsgId);
        }
        stmt.bindLong(8, entity.getLastMsgLocalId());
        stmt.bindLong(9, entity.getLastMsgTime());
 
        String lastMsgContent = entity.getLastMsgContent();
        if (lastMsgContent != null) {
            stmt.bindString(10, lastMsgContent);
        }
        stmt.bindLong(11, entity.getLastMsgType());
 
        String lastMsgUserName = entity.getLastMsgUserName();
        if (lastMsgUserName != null) {
            stmt.bindString(12, lastMsgUserName);
        }
        stmt.bindLong(13, entity.getUnreadNum());
        stmt.bindLong(14, entity.getModifyTime());
        stmt.bindLong(15, entity.getLastMsgSendStatus());
        stmt.bindLong(16, entity.getTopTime());
        stmt.bindLong(17, entity.getIsHide() ? 1L: 0L);
        stmt.bindLong(18, entity.getIsNoDisturb() ? 1L: 0L);
 
        String background = entity.getBackground();
        if (background != null) {
            stmt.bindString(19, background);
        }
        stmt.bindLong(20, entity.getMemberNum());
        stmt.bindLong(21, entity.getIsRemoved() ? 1L: 0L);
        stmt.bindLong(22, entity.getIsDismissed() ? 1L: 0L);
        stmt.bindLong(23, entity.getChatProperty());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset+0, the _id column, and a NULL there yields null rather than 0. The
        // offset lets this entity's columns start partway through a row, for example after another
        // table's columns in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatSession readEntity(Cursor cursor, int offset) {
        // Arguments reach the constructor in column order. String and id columns are checked with
        // isNull first, while primitive columns are read directly because the schema makes them
        // NOT NULL. The four fields the DAO does not persist stay at their defaults.
        ChatSession entity = new ChatSession(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chatId
            cursor.getInt(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getInt(offset + 4), // chatType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // icon
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lastMsgId
            cursor.getLong(offset + 7), // lastMsgLocalId
            cursor.getLong(offset + 8), // lastMsgTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lastMsgContent
            cursor.getInt(offset + 10), // lastMsgType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lastMsgUserName
            cursor.getInt(offset + 12), // unreadNum
            cursor.getLong(offset + 13), // modifyTime
            cursor.getInt(offset + 14), // lastMsgSendStatus
            cursor.getLong(offset + 15), // topTime
            cursor.getShort(offset + 16) != 0, // isHide
            cursor.getShort(offset + 17) != 0, // isNoDisturb
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // background
            cursor.getInt(offset + 19), // memberNum
            cursor.getShort(offset + 20) != 0, // isRemoved
            cursor.getShort(offset + 21) != 0, // isDismissed
            cursor.getInt(offset + 22) // chatProperty
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatSession entity, int offset) {
        // Refills an existing instance in place, using the same column mapping as the
        // constructor-based readEntity. Fields the DAO does not persist, such as remarkName, keep
        // whatever value the instance already held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChatId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChatType(cursor.getInt(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastMsgId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastMsgLocalId(cursor.getLong(offset + 7));
        entity.setLastMsgTime(cursor.getLong(offset + 8));
        entity.setLastMsgContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLastMsgType(cursor.getInt(offset + 10));
        entity.setLastMsgUserName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUnreadNum(cursor.getInt(offset + 12));
        entity.setModifyTime(cursor.getLong(offset + 13));
        entity.setLastMsgSendStatus(cursor.getInt(offset + 14));
        entity.setTopTime(cursor.getLong(offset + 15));
        entity.setIsHide(cursor.getShort(offset + 16) != 0);
        entity.setIsNoDisturb(cursor.getShort(offset + 17) != 0);
        entity.setBackground(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setMemberNum(cursor.getInt(offset + 19));
        entity.setIsRemoved(cursor.getShort(offset + 20) != 0);
        entity.setIsDismissed(cursor.getShort(offset + 21) != 0);
        entity.setChatProperty(cursor.getInt(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ChatSession entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row. Storing it makes hasKey return true
        // and getKey return this value from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChatSession entity) {
        // Returns null both for a null entity and for one whose id has not been set or assigned.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatSession entity) {
        // Unlike getKey, this dereferences entity without a null check, so a null argument throws
        // NullPointerException. An entity whose id is null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares to AbstractDao that stored rows of this entity can be updated, not only
        // inserted and deleted.
        return true;
    }
    
}
