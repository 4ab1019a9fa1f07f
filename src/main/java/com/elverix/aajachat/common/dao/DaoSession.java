/*
 * Builds one DAO per entity type for a session. For each type it copies the registered config,
 * gives the copy an identity scope of the requested type, constructs the DAO on it, and registers
 * the DAO under its entity class. The copies belong to this session alone, so clear empties only
 * this session's caches.
 */
package com.elverix.aajachat.common.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity, all on the same database and each with its own identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig chatMessageDaoConfig;
    private final DaoConfig chatSessionDaoConfig;
    private final DaoConfig chatUserDaoConfig;
    private final DaoConfig downloadTaskDaoConfig;

    private final ChatMessageDao chatMessageDao;
    private final ChatSessionDao chatSessionDao;
    private final ChatUserDao chatUserDao;
    private final DownloadTaskDao downloadTaskDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the scope created on the next line out of the master's shared config, so
        // two sessions never share cached entities. A DAO class missing from daoConfigMap makes
        // get return null, and this line throws.
        chatMessageDaoConfig = daoConfigMap.get(ChatMessageDao.class).clone();
        chatMessageDaoConfig.initIdentityScope(type);

        chatSessionDaoConfig = daoConfigMap.get(ChatSessionDao.class).clone();
        chatSessionDaoConfig.initIdentityScope(type);

        chatUserDaoConfig = daoConfigMap.get(ChatUserDao.class).clone();
        chatUserDaoConfig.initIdentityScope(type);

        downloadTaskDaoConfig = daoConfigMap.get(DownloadTaskDao.class).clone();
        downloadTaskDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, because each DAO takes its config
        // when it is constructed.
        chatMessageDao = new ChatMessageDao(chatMessageDaoConfig, this);
        chatSessionDao = new ChatSessionDao(chatSessionDaoConfig, this);
        chatUserDao = new ChatUserDao(chatUserDaoConfig, this);
        downloadTaskDao = new DownloadTaskDao(downloadTaskDaoConfig, this);

        // Registering by entity class lets the generic session methods inherited from
        // AbstractDaoSession, such as insert(entity), find the matching DAO.
        registerDao(ChatMessage.class, chatMessageDao);
        registerDao(ChatSession.class, chatSessionDao);
        registerDao(ChatUser.class, chatUserDao);
        registerDao(DownloadTask.class, downloadTaskDao);
    }

    /** Empties every identity scope, so later loads read the rows again. */
    public void clear() {
        chatMessageDaoConfig.clearIdentityScope();
        chatSessionDaoConfig.clearIdentityScope();
        chatUserDaoConfig.clearIdentityScope();
        downloadTaskDaoConfig.clearIdentityScope();
    }

    public ChatMessageDao getChatMessageDao() {
        return chatMessageDao;
    }

    public ChatSessionDao getChatSessionDao() {
        return chatSessionDao;
    }

    public ChatUserDao getChatUserDao() {
        return chatUserDao;
    }

    public DownloadTaskDao getDownloadTaskDao() {
        return downloadTaskDao;
    }
}
