/*
 * Maps DownloadTask objects to rows of the DOWNLOAD_TASK table and back for greenDAO. The sixteen
 * Properties ordinals fix the column order in createTable, the cursor column relative to offset,
 * and (plus one) the parameter index in bindValues, so all three must change together. The key is
 * generated by SQLite: a task with a null id is inserted with a NULL _id, SQLite assigns the next
 * value, and updateKeyAfterInsert copies it back into the object. progress and isAutoRetry have no
 * Property and are neither written nor read here.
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
 * DAO for table "DOWNLOAD_TASK".
*/
public class DownloadTaskDao extends AbstractDao<DownloadTask, Long> {

    public static final String TABLENAME = "DOWNLOAD_TASK";

    /**
     * Properties of entity DownloadTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column is named _id, and its type is the boxed Long so that an absent key can be
         * represented.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DownloadId = new Property(1, int.class, "downloadId", false, "DOWNLOAD_ID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property CoverUrl = new Property(3, String.class, "coverUrl", false, "COVER_URL");
        public final static Property FileDir = new Property(4, String.class, "fileDir", false, "FILE_DIR");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property Size = new Property(8, long.class, "size", false, "SIZE");
        public final static Property ProgressSize = new Property(9, long.class, "progressSize", false, "PROGRESS_SIZE");
        public final static Property DownloadTime = new Property(10, long.class, "downloadTime", false, "DOWNLOAD_TIME");
        public final static Property Width = new Property(11, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(12, int.class, "height", false, "HEIGHT");
        public final static Property Duration = new Property(13, int.class, "duration", false, "DURATION");
        /**
         * Boolean properties map to INTEGER columns holding 1 or 0.
         */
        public final static Property IsRead = new Property(14, boolean.class, "isRead", false, "IS_READ");
        public final static Property IsNew = new Property(15, boolean.class, "isNew", false, "IS_NEW");
    }


    public DownloadTaskDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession passes in a config it has cloned, carrying that session's identity scope.
     */
    public DownloadTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so calling this on an existing table does nothing;
        // false makes SQLite fail if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any used before, so ids of deleted
        // rows are not given out again. Every non-text column is NOT NULL because its Java type
        // cannot be null.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_TASK\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DOWNLOAD_ID\" INTEGER NOT NULL ," + // 1: downloadId
                "\"URL\" TEXT," + // 2: url
                "\"COVER_URL\" TEXT," + // 3: coverUrl
                "\"FILE_DIR\" TEXT," + // 4: fileDir
                "\"NAME\" TEXT," + // 5: name
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"STATUS\" INTEGER NOT NULL ," + // 7: status
                "\"SIZE\" INTEGER NOT NULL ," + // 8: size
                "\"PROGRESS_SIZE\" INTEGER NOT NULL ," + // 9: progressSize
                "\"DOWNLOAD_TIME\" INTEGER NOT NULL ," + // 10: downloadTime
                "\"WIDTH\" INTEGER NOT NULL ," + // 11: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 12: height
                "\"DURATION\" INTEGER NOT NULL ," + // 13: duration
                "\"IS_READ\" INTEGER NOT NULL ," + // 14: isRead
                "\"IS_NEW\" INTEGER NOT NULL );"); // 15: isNew
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_TASK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadTask entity) {
        // Clearing first leaves every skipped parameter NULL. Without it, a reused statement would
        // keep the last task's id or strings in those slots, and a kept id would make the insert
        // reuse another row's key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL so SQLite generates the key; an id that is set is
        // written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDownloadId());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(4, coverUrl);
        }
 
        String fileDir = entity.getFileDir();
        if (fileDir != null) {
            stmt.bindString(5, fileDir);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getSize());
        stmt.bindLong(10, entity.getProgressSize());
        stmt.bindLong(11, entity.getDownloadTime());
        stmt.bindLong(12, entity.getWidth());
        stmt.bindLong(13, entity.getHeight());
        stmt.bindLong(14, entity.getDuration());
        // Booleans are written as 1 or 0 because SQLite has no boolean type.
        stmt.bindLong(15, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(16, entity.getIsNew() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadTask entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDownloadId());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(4, coverUrl);
        }
 
        String fileDir = entity.getFileDir();
        if (fileDir != null) {
            stmt.bindString(5, fileDir);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getSize());
        stmt.bindLong(10, entity.getProgressSize());
        stmt.bindLong(11, entity.getDownloadTime());
        stmt.bindLong(12, entity.getWidth());
        stmt.bindLong(13, entity.getHeight());
        stmt.bindLong(14, entity.getDuration());
        stmt.bindLong(15, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(16, entity.getIsNew() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id comes back as null rather than 0, matching the boxed key type.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DownloadTask readEntity(Cursor cursor, int offset) {
        // The id and the text columns go through isNull so that NULL maps to null; NOT NULL
        // numbers are read directly. The flags are read as short, and any non-zero value counts as
        // true. Example with offset 2: url is at column 4 and isNew at column 17.
        DownloadTask entity = new DownloadTask(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // downloadId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // coverUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileDir
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.getInt(offset + 6), // type
            cursor.getInt(offset + 7), // status
            cursor.getLong(offset + 8), // size
            cursor.getLong(offset + 9), // progressSize
            cursor.getLong(offset + 10), // downloadTime
            cursor.getInt(offset + 11), // width
            cursor.getInt(offset + 12), // height
            cursor.getInt(offset + 13), // duration
            cursor.getShort(offset + 14) != 0, // isRead
            cursor.getShort(offset + 15) != 0 // isNew
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DownloadTask entity, int offset) {
        // Overwrites every stored field of an existing instance in place; progress and isAutoRetry
        // keep whatever values they held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDownloadId(cursor.getInt(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCoverUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileDir(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setSize(cursor.getLong(offset + 8));
        entity.setProgressSize(cursor.getLong(offset + 9));
        entity.setDownloadTime(cursor.getLong(offset + 10));
        entity.setWidth(cursor.getInt(offset + 11));
        entity.setHeight(cursor.getInt(offset + 12));
        entity.setDuration(cursor.getInt(offset + 13));
        entity.setIsRead(cursor.getShort(offset + 14) != 0);
        entity.setIsNew(cursor.getShort(offset + 15) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DownloadTask entity, long rowId) {
        // Writes the generated key back so the object counts as stored, and later updates or
        // deletes target its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DownloadTask entity) {
        // A null entity gives null, and so does an unsaved entity, because its id is null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadTask entity) {
        // A task counts as stored once its id is set, whether by updateKeyAfterInsert or by the
        // caller.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks DownloadTask rows as updatable for the base DAO.
        return true;
    }

}
