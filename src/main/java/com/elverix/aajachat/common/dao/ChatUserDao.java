/*
 * Maps ChatUser objects to rows of the CHAT_USER table and back for greenDAO. Each of the eighteen
 * Properties has an ordinal that sets four things: the field order, the column order in
 * createTable, the cursor column relative to offset, and (plus one) the SQL parameter index in
 * bindValues. All four places must change together. Writes go through bindValues and reads go
 * through readEntity or readKey. The primary key is the userId the caller supplies, so rows are
 * keyed by a value the app assigns, not by one SQLite generates.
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
 * DAO for table "CHAT_USER".
*/
public class ChatUserDao extends AbstractDao<ChatUser, Long> {

    /**
     * createTable and dropTable spell the table name out in their SQL instead of using this
     * constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "CHAT_USER";

    /**
     * Properties of entity ChatUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * userId is the only property flagged as primary key (the true argument). Its type is the
         * primitive long, so a ChatUser can never lack a key.
         */
        public final static Property UserId = new Property(0, long.class, "userId", true, "USER_ID");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property HeadUrl = new Property(2, String.class, "headUrl", false, "HEAD_URL");
        public final static Property RemarkName = new Property(3, String.class, "remarkName", false, "REMARK_NAME");
        public final static Property ChatId = new Property(4, String.class, "chatId", false, "CHAT_ID");
        public final static Property Signature = new Property(5, String.class, "signature", false, "SIGNATURE");
        public final static Property Relation = new Property(6, int.class, "relation", false, "RELATION");
        public final static Property Relationship = new Property(7, int.class, "relationship", false, "RELATIONSHIP");
        public final static Property WishingTreeHeadUrl = new Property(8, String.class, "wishingTreeHeadUrl", false, "WISHING_TREE_HEAD_URL");
        public final static Property CreateTime = new Property(9, long.class, "createTime", false, "CREATE_TIME");
        /**
         * The column is named DESC, an SQL keyword; it works only because every identifier in the
         * generated SQL is double-quoted.
         */
        public final static Property Desc = new Property(10, String.class, "desc", false, "DESC");
        public final static Property Gender = new Property(11, int.class, "gender", false, "GENDER");
        public final static Property Age = new Property(12, int.class, "age", false, "AGE");
        public final static Property Birthday = new Property(13, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Country = new Property(14, String.class, "country", false, "COUNTRY");
        public final static Property Profession = new Property(15, String.class, "profession", false, "PROFESSION");
        public final static Property Hobbit = new Property(16, String.class, "hobbit", false, "HOBBIT");
        public final static Property ProfilePoster = new Property(17, String.class, "profilePoster", false, "PROFILE_POSTER");
    }


    public ChatUserDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this constructor and passes in a cloned config that carries the session's
     * own identity scope.
     */
    public ChatUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false, SQLite fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases SQLite's rowid. The
        // four int columns and the long column are NOT NULL because their Java types have no null,
        // while every TEXT column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_USER\" (" +
                "\"USER_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: userId
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"HEAD_URL\" TEXT," + // 2: headUrl
                "\"REMARK_NAME\" TEXT," + // 3: remarkName
                "\"CHAT_ID\" TEXT," + // 4: chatId
                "\"SIGNATURE\" TEXT," + // 5: signature
                "\"RELATION\" INTEGER NOT NULL ," + // 6: relation
                "\"RELATIONSHIP\" INTEGER NOT NULL ," + // 7: relationship
                "\"WISHING_TREE_HEAD_URL\" TEXT," + // 8: wishingTreeHeadUrl
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 9: createTime
                "\"DESC\" TEXT," + // 10: desc
                "\"GENDER\" INTEGER NOT NULL ," + // 11: gender
                "\"AGE\" INTEGER NOT NULL ," + // 12: age
                "\"BIRTHDAY\" TEXT," + // 13: birthday
                "\"COUNTRY\" TEXT," + // 14: country
                "\"PROFESSION\" TEXT," + // 15: profession
                "\"HOBBIT\" TEXT," + // 16: hobbit
                "\"PROFILE_POSTER\" TEXT );"); // 17: profilePoster
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatUser entity) {
        // Clearing first makes every parameter NULL before binding. The null checks below skip a
        // column rather than binding null, so without this a reused statement would keep the
        // previous entity's string in that slot.
        stmt.clearBindings();
        // Parameter indexes are one-based: property ordinal 0 (userId) binds at 1, and ordinal 17
        // (profilePoster) binds at 18.
        stmt.bindLong(1, entity.getUserId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String headUrl = entity.getHeadUrl();
        if (headUrl != null) {
            stmt.bindString(3, headUrl);
        }
 
        String remarkName = entity.getRemarkName();
        if (remarkName != null) {
            stmt.bindString(4, remarkName);
        }
 
        String chatId = entity.getChatId();
        if (chatId != null) {
            stmt.bindString(5, chatId);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(6, signature);
        }
        // Primitive fields are bound unconditionally, so an int the caller never set is stored as
        // 0, never as NULL.
        stmt.bindLong(7, entity.getRelation());
        stmt.bindLong(8, entity.getRelationship());
 
        String wishingTreeHeadUrl = entity.getWishingTreeHeadUrl();
        if (wishingTreeHeadUrl != null) {
            stmt.bindString(9, wishingTreeHeadUrl);
        }
        stmt.bindLong(10, entity.getCreateTime());
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(11, desc);
        }
        stmt.bindLong(12, entity.getGender());
        stmt.bindLong(13, entity.getAge());
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(14, birthday);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(15, country);
        }
 
        String profession = entity.getProfession();
        if (profession != null) {
            stmt.bindString(16, profession);
        }
 
        String hobbit = entity.getHobbit();
        if (hobbit != null) {
            stmt.bindString(17, hobbit);
        }
 
        String profilePoster = entity.getProfilePoster();
        if (profilePoster != null) {
            stmt.bindString(18, profilePoster);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatUser entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String headUrl = entity.getHeadUrl();
        if (headUrl != null) {
            stmt.bindString(3, headUrl);
        }
 
        String remarkName = entity.getRemarkName();
        if (remarkName != null) {
            stmt.bindString(4, remarkName);
        }
 
        String chatId = entity.getChatId();
        if (chatId != null) {
            stmt.bindString(5, chatId);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(6, signature);
        }
        stmt.bindLong(7, entity.getRelation());
        stmt.bindLong(8, entity.getRelationship());
 
        String wishingTreeHeadUrl = entity.getWishingTreeHeadUrl();
        if (wishingTreeHeadUrl != null) {
            stmt.bindString(9, wishingTreeHeadUrl);
        }
        stmt.bindLong(10, entity.getCreateTime());
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(11, desc);
        }
        stmt.bindLong(12, entity.getGender());
        stmt.bindLong(13, entity.getAge());
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(14, birthday);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(15, country);
        }
 
        String profession = entity.getProfession();
        if (profession != null) {
            stmt.bindString(16, profession);
        }
 
        String hobbit = entity.getHobbit();
        if (hobbit != null) {
            stmt.bindString(17, hobbit);
        }
 
        String profilePoster = entity.getProfilePoster();
        if (profilePoster != null) {
            stmt.bindString(18, profilePoster);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor position of this entity's first column. It is 0 for a plain query
        // and larger when the cursor holds other columns before these.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public ChatUser readEntity(Cursor cursor, int offset) {
        // Each nullable TEXT column is tested with isNull so that SQL NULL becomes Java null;
        // integer columns are read directly because the schema forbids NULL there. Example with
        // offset 3: userName comes from column 4 and profilePoster from column 20.
        ChatUser entity = new ChatUser(
            cursor.getLong(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // headUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // remarkName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chatId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // signature
            cursor.getInt(offset + 6), // relation
            cursor.getInt(offset + 7), // relationship
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // wishingTreeHeadUrl
            cursor.getLong(offset + 9), // createTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // desc
            cursor.getInt(offset + 11), // gender
            cursor.getInt(offset + 12), // age
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // birthday
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // country
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // profession
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // hobbit
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // profilePoster
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChatUser entity, int offset) {
        // Overwrites an existing instance field by field, in the same column order as the
        // constructor call above, so callers already holding the object see the stored values.
        entity.setUserId(cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHeadUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemarkName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChatId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSignature(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRelation(cursor.getInt(offset + 6));
        entity.setRelationship(cursor.getInt(offset + 7));
        entity.setWishingTreeHeadUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreateTime(cursor.getLong(offset + 9));
        entity.setDesc(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGender(cursor.getInt(offset + 11));
        entity.setAge(cursor.getInt(offset + 12));
        entity.setBirthday(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCountry(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setProfession(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setHobbit(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setProfilePoster(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChatUser entity, long rowId) {
        // USER_ID is the rowid alias, so the rowId SQLite returns equals the userId bound at
        // insert, and this write leaves the value as it was.
        entity.setUserId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChatUser entity) {
        // A null entity yields a null key instead of an exception; otherwise the primitive userId
        // is boxed.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatUser entity) {
        // Throws on every call. The key is a primitive long that is always present, so this DAO
        // has no missing-key state to report.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks ChatUser rows as updatable for the base DAO.
        return true;
    }

}
