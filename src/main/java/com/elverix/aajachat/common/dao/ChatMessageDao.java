package com.elverix.aajachat.common.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CHAT_MESSAGE".
*/
public class ChatMessageDao extends AbstractDao<ChatMessage, Long> {

    public static final String TABLENAME = "CHAT_MESSAGE";

    /**
     * Properties of entity ChatMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, String.class, "msgId", false, "MSG_ID");
        public final static Property MsgLocalId = new Property(2, long.class, "msgLocalId", false, "MSG_LOCAL_ID");
        public final static Property ChatId = new Property(3, String.class, "chatId", false, "CHAT_ID");
        public final static Property UserId = new Property(4, int.class, "userId", false, "USER_ID");
        public final static Property SenderId = new Property(5, long.class, "senderId", false, "SENDER_ID");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property ViewType = new Property(7, int.class, "viewType", false, "VIEW_TYPE");
        public final static Property Content = new Property(8, String.class, "content", false, "CONTENT");
        public final static Property Time = new Property(9, long.class, "time", false, "TIME");
        public final static Property SendStatus = new Property(10, int.class, "sendStatus", false, "SEND_STATUS");
        public final static Property IsNew = new Property(11, int.class, "isNew", false, "IS_NEW");
        public final static Property Ext1 = new Property(12, String.class, "ext1", false, "EXT1");
        public final static Property Ext2 = new Property(13, String.class, "ext2", false, "EXT2");
        public final static Property Ext3 = new Property(14, long.class, "ext3", false, "EXT3");
        public final static Property OriginDetail = new Property(15, String.class, "originDetail", false, "ORIGIN_DETAIL");
        public final static Property Width = new Property(16, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(17, int.class, "height", false, "HEIGHT");
        public final static Property Duration = new Property(18, long.class, "duration", false, "DURATION");
        public final static Property ChatType = new Property(19, int.class, "chatType", false, "CHAT_TYPE");
        public final static Property ReplyUserId = new Property(20, int.class, "replyUserId", false, "REPLY_USER_ID");
        public final static Property ReplyUserName = new Property(21, String.class, "replyUserName", false, "REPLY_USER_NAME");
        public final static Property ReplyContent = new Property(22, String.class, "replyContent", false, "REPLY_CONTENT");
        public final static Property ReplyMsgType = new Property(23, int.class, "replyMsgType", false, "REPLY_MSG_TYPE");
        public final static Property ReplyMsgId = new Property(24, String.class, "replyMsgId", false, "REPLY_MSG_ID");
        public final static Property ReplyParentMsgId = new Property(25, String.class, "replyParentMsgId", false, "REPLY_PARENT_MSG_ID");
        public final static Property ReplyMsgThumbnail = new Property(26, String.class, "replyMsgThumbnail", false, "REPLY_MSG_THUMBNAIL");
        public final static Property ReplyMsgOrigin = new Property(27, String.class, "replyMsgOrigin", false, "REPLY_MSG_ORIGIN");
        public final static Property ReplyMsgWidth = new Property(28, int.class, "replyMsgWidth", false, "REPLY_MSG_WIDTH");
        public final static Property ReplyMsgHeight = new Property(29, int.class, "replyMsgHeight", false, "REPLY_MSG_HEIGHT");
        public final static Property ReplyMsgDuration = new Property(30, long.class, "replyMsgDuration", false, "REPLY_MSG_DURATION");
        public final static Property LocalThumbnail = new Property(31, String.class, "localThumbnail", false, "LOCAL_THUMBNAIL");
    }

    private DaoSession daoSession;


    public ChatMessageDao(DaoConfig config) {
        super(config);
    }
    
    public ChatMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MSG_ID\" TEXT," + // 1: msgId
                "\"MSG_LOCAL_ID\" INTEGER NOT NULL ," + // 2: msgLocalId
                "\"CHAT_ID\" TEXT," + // 3: chatId
                "\"USER_ID\" INTEGER NOT NULL ," + // 4: userId
                "\"SENDER_ID\" INTEGER NOT NULL ," + // 5: senderId
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"VIEW_TYPE\" INTEGER NOT NULL ," + // 7: viewType
                "\"CONTENT\" TEXT," + // 8: content
                "\"TIME\" INTEGER NOT NULL ," + // 9: time
                "\"SEND_STATUS\" INTEGER NOT NULL ," + // 10: sendStatus
                "\"IS_NEW\" INTEGER NOT NULL ," + // 11: isNew
                "\"EXT1\" TEXT," + // 12: ext1
                "\"EXT2\" TEXT," + // 13: ext2
                "\"EXT3\" INTEGER NOT NULL ," + // 14: ext3
                "\"ORIGIN_DETAIL\" TEXT," + // 15: originDetail
                "\"WIDTH\" INTEGER NOT NULL ," + // 16: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 17: height
                "\"DURATION\" INTEGER NOT NULL ," + // 18: duration
                "\"CHAT_TYPE\" INTEGER NOT NULL ," + // 19: chatType
                "\"REPLY_USER_ID\" INTEGER NOT NULL ," + // 20: replyUserId
                "\"REPLY_USER_NAME\" TEXT," + // 21: replyUserName
                "\"REPLY_CONTENT\" TEXT," + // 22: replyContent
                "\"REPLY_MSG_TYPE\" INTEGER NOT NULL ," + // 23: replyMsgType
                "\"REPLY_MSG_ID\" TEXT," + // 24: replyMsgId
                "\"REPLY_PARENT_MSG_ID\" TEXT," + // 25: replyParentMsgId
                "\"REPLY_MSG_THUMBNAIL\" TEXT," + // 26: replyMsgThumbnail
                "\"REPLY_MSG_ORIGIN\" TEXT," + // 27: replyMsgOrigin
                "\"REPLY_MSG_WIDTH\" INTEGER NOT NULL ," + // 28: replyMsgWidth
                "\"REPLY_MSG_HEIGHT\" INTEGER NOT NULL ," + // 29: replyMsgHeight
                "\"REPLY_MSG_DURATION\" INTEGER NOT NULL ," + // 30: replyMsgDuration
                "\"LOCAL_THUMBNAIL\" TEXT );"); // 31: localThumbnail
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMessage entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }
        stmt.bindLong(3, entity.getMsgLocalId());
 
        String chatId = entity.getChatId();
        if (chatId != null) {
            stmt.bindString(4, chatId);
        }
        stmt.bindLong(5, entity.getUserId());
        stmt.bindLong(6, entity.getSenderId());
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getViewType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
        stmt.bindLong(10, entity.getTime());
        stmt.bindLong(11, entity.getSendStatus());
        stmt.bindLong(12, entity.getIsNew());
 
        String ext1 = entity.getExt1();
        if (ext1 != null) {
            stmt.bindString(13, ext1);
        }
 
        String ext2 = entity.getExt2();
        if (ext2 != null) {
            stmt.bindString(14, ext2);
        }
        stmt.bindLong(15, entity.getExt3());
 
        String originDetail = entity.getOriginDetail();
        if (originDetail != null) {
            stmt.bindString(16, originDetail);
        }
        stmt.bindLong(17, entity.getWidth());
        stmt.bindLong(18, entity.getHeight());
        stmt.bindLong(19, entity.getDuration());
        stmt.bindLong(20, entity.getChatType());
        stmt.bindLong(21, entity.getReplyUserId());
 
        String replyUserName = entity.getReplyUserName();
        if (replyUserName != null) {
            stmt.bindString(22, replyUserName);
        }
 
        String replyContent = entity.getReplyContent();
        if (replyContent != null) {
            stmt.bindString(23, replyContent);
        }
        stmt.bindLong(24, entity.getReplyMsgType());
 
        String replyMsgId = entity.getReplyMsgId();
        if (replyMsgId != null) {
            stmt.bindString(25, replyMsgId);
        }
 
        String replyParentMsgId = entity.getReplyParentMsgId();
        if (replyParentMsgId != null) {
            stmt.bindString(26, replyParentMsgId);
        }
 
        String replyMsgThumbnail = entity.getReplyMsgThumbnail();
        if (replyMsgThumbnail != null) {
            stmt.bindString(27, replyMsgThumbnail);
        }
 
        String replyMsgOrigin = entity.getReplyMsgOrigin();
        if (replyMsgOrigin != null) {
            stmt.bindString(28, replyMsgOrigin);
        }
        stmt.bindLong(29, entity.getReplyMsgWidth());
        stmt.bindLong(30, entity.getReplyMsgHeight());
        stmt.bindLong(31, entity.getReplyMsgDuration());
 
        String localThumbnail = entity.getLocalThumbnail();
        if (localThumbnail != null) {
            stmt.bindString(32, localThumbnail);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMessage entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }
        stmt.bindLong(3, entity.getMsgLocalId());
 
        String chatId = entity.getChatId();
        if (chatId != null) {
            stmt.bindString(4, chatId);
        }
        stmt.bindLong(5, entity.getUserId());
        stmt.bindLong(6, entity.getSenderId());
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getViewType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
        stmt.bindLong(10, entity.getTime());
        stmt.bindLong(11, entity.getSendStatus());
        stmt.bindLong(12, entity.getIsNew());
 
        String ext1 = entity.getExt1();
        if (ext1 != null) {
            stmt.bindString(13, ext1);
        }
 
        String ext2 = entity.getExt2();
        if (ext2 != null) {
            stmt.bindString(14, ext2);
        }
        stmt.bindLong(15, entity.getExt3());
 
        String originDetail = entity.getOriginDetail();
        if (originDetail != null) {
            stmt.bindString(16, originDetail);
        }
        stmt.bindLong(17, entity.getWidth());
        stmt.bindLong(18, entity.getHeight());
        stmt.bindLong(19, entity.getDuration());
        stmt.bindLong(20, entity.getChatType());
        stmt.bindLong(21, entity.getReplyUserId());
 
        String replyUserName = entity.getReplyUserName();
        if (replyUserName != null) {
            stmt.bindString(22, replyUserName);
        }
 
        String replyContent = entity.getReplyContent();
        if (replyContent != null) {
            stmt.bindString(23, replyContent);
        }
        stmt.bindLong(24, entity.getReplyMsgType());
 
        String replyMsgId = entity.getReplyMsgId();
        if (replyMsgId != null) {
            stmt.bindString(25, replyMsgId);
        }
 
        String replyParentMsgId = entity.getReplyParentMsgId();
        if (replyParentMsgId != null) {
            stmt.bindString(26, replyParentMsgId);
        }
 
        String replyMsgThumbnail = entity.getReplyMsgThumbnail();
        if (replyMsgThumbnail != null) {
            stmt.bindString(27, replyMsgThumbnail);
        }
 
        String replyMsgOrigin = entity.getReplyMsgOrigin();
        if (replyMsgOrigin != null) {
            stmt.bindString(28, replyMsgOrigin);
        }
        stmt.bindLong(29, entity.getReplyMsgWidth());
        stmt.bindLong(30, entity.getReplyMsgHeight());
        stmt.bindLong(31, entity.getReplyMsgDuration());
 
        String localThumbnail = entity.getLocalThumbnail();
        if (localThumbnail != null) {
            stmt.bindString(32, localThumbnail);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChatMessage readEntity(Cursor cursor, int offset) {
        ChatMessage entity = new ChatMessage(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msgId
            cursor.getLong(offset + 2), // msgLocalId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chatId
            cursor.getInt(offset + 4), // userId
            cursor.getLong(offset + 5), // senderId
            cursor.getInt(offset + 6), // type
            cursor.getInt(offset + 7), // viewType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // content
            cursor.getLong(offset + 9), // time
            cursor.getInt(offset + 10), // sendStatus
            cursor.getInt(offset + 11), // isNew
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // ext1
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // ext2
            cursor.getLong(offset + 14), // ext3
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // originDetail
            cursor.getInt(offset + 16), // width
            cursor.getInt(offset + 17), // height
            cursor.getLong(offset + 18), // duration
            cursor.getInt(offset + 19), // chatType
            cursor.getInt(offset + 20), // replyUserId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // replyUserName
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // replyContent
            cursor.getInt(offset + 23), // replyMsgType
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // replyMsgId
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // replyParentMsgId
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // replyMsgThumbnail
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // replyMsgOrigin
            cursor.getInt(offset + 28), // replyMsgWidth
            cursor.getInt(offset + 29), // replyMsgHeight
            cursor.getLong(offset + 30), // replyMsgDuration
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31) // localThumbnail
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChatMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgLocalId(cursor.getLong(offset + 2));
        entity.setChatId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserId(cursor.getInt(offset + 4));
        entity.setSenderId(cursor.getLong(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setViewType(cursor.getInt(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTime(cursor.getLong(offset + 9));
        entity.setSendStatus(cursor.getInt(offset + 10));
        entity.setIsNew(cursor.getInt(offset + 11));
        entity.setExt1(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExt2(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setExt3(cursor.getLong(offset + 14));
        entity.setOriginDetail(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setWidth(cursor.getInt(offset + 16));
        entity.setHeight(cursor.getInt(offset + 17));
        entity.setDuration(cursor.getLong(offset + 18));
        entity.setChatType(cursor.getInt(offset + 19));
        entity.setReplyUserId(cursor.getInt(offset + 20));
        entity.setReplyUserName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setReplyContent(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setReplyMsgType(cursor.getInt(offset + 23));
        entity.setReplyMsgId(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setReplyParentMsgId(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setReplyMsgThumbnail(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setReplyMsgOrigin(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setReplyMsgWidth(cursor.getInt(offset + 28));
        entity.setReplyMsgHeight(cursor.getInt(offset + 29));
        entity.setReplyMsgDuration(cursor.getLong(offset + 30));
        entity.setLocalThumbnail(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChatMessage entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChatMessage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatMessage entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(ChatMessage entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
