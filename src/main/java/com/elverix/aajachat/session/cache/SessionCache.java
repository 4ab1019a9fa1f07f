/*
 * Keeps an in-memory map from chatId to ChatSession and merges incoming session lists into it,
 * refreshing existing entries field by field instead of replacing them. Data arrives through
 * loadLocalSessions and loadRemoteSessions, which set the loaded flags. It can also arrive through
 * applyRemoteSessions, which sorts touched sessions into caller-supplied kept and changed lists
 * and sets the merged flags. The single-field update methods share the 0/1/2 result convention,
 * and updateSession chains six of them to decide whether a merge changed anything. Queries hand
 * back the cached ChatSession objects themselves, so mutating a returned session mutates the
 * cache.
 */
package com.elverix.aajachat.session.cache;

import android.text.TextUtils;

import com.elverix.aajachat.business.chat.bean.GroupInfoBean;
import com.elverix.aajachat.chat.session2.ChatSessionUtil;
import com.elverix.aajachat.util.UrlAuthUtils;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.user.account.AccountListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话内存缓存：持有 chatId → ChatSession 的映射，以及本地/远端加载、合并完成的标志位。
 * 本类只维护内存，不访问 Dao。
 *
 * <p>update 类方法的返回值：0 表示会话不存在（部分方法在未修改时也返回 0），
 * 1 表示已修改，2 表示无需修改。</p>
 */
public class SessionCache  implements AccountListener {

    /**
     * Every put uses the session's own getChatId() as key, so when a session is stored its key and
     * its chatId agree.
     */
    private Map<String, ChatSession> sessionsById = new HashMap<>();
    /** 本地会话加载完成。 */
    private boolean localLoaded = false;
    /** 远端会话列表加载完成。 */
    private boolean remoteSynced = false;

    // ==================== 加载 / 合并 ====================


    /**
     * 合并本地会话，并设置本地加载完成标志。
     */
    public void loadLocalSessions(List<ChatSession> list) {
        mergeSessions(list);
        // The flag is set only after the merge returns, so if the merge throws partway,
        // isLocalLoaded stays false while some sessions are already in the map.
        localLoaded = true;
    }

    /**
     * Set only by applyRemoteSessions with isRemote false, independently of localLoaded, and
     * cleared by resetFlags and reset.
     */
    private boolean localMerged  = false;

    public boolean isLocalMerged() {
        return this.localMerged;
    }

    public boolean isRemoteMerged() {
        return this.remoteMerged;
    }


    /**
     * Set only by applyRemoteSessions with isRemote true, independently of remoteSynced, and
     * cleared by resetFlags and reset.
     */
    private boolean remoteMerged = false;

    /**
     * 合并远端会话列表，并设置远端加载完成标志。
     */
    public void loadRemoteSessions(List<ChatSession> list) {
        mergeSessions(list);
        // As in loadLocalSessions, the flag is raised only once the whole list has merged without
        // throwing.
        remoteSynced = true;
    }

    /** 清空所有标志位。 */
    public void resetFlags() {
        // Only the four flags are cleared; cached sessions stay, so a later load merges into them
        // instead of starting from an empty map.
        localLoaded = false;
        remoteSynced = false;
        localMerged = false;
        remoteMerged = false;
    }

    /** 全部还原：标志位 + 内存映射。 */
    public void reset() {
        localLoaded = false;
        remoteSynced = false;
        localMerged = false;
        remoteMerged = false;
        // Unlike resetFlags, the map is emptied too, so the next load adds every session as new
        // through put.
        clearAll();
    }

    /**
     * 统一合并会话列表：
     *   - 最后消息发送状态为 2 的改为 1
     *   - 缓存中没有 → 直接 put
     *   - 已存在 → 逐字段刷新
     */
    private void mergeSessions(List<ChatSession> list) {

        for (ChatSession chatSession : list) {
            // The incoming object is changed in place, so the caller's list sees the rewrite too.
            // Because updateSession never copies the send status, the rewrite only reaches the
            // cache for sessions that are new to it.
            if (chatSession.getLastMsgSendStatus() == 2) {
                chatSession.setLastMsgSendStatus(1);
            }

            // An existing entry keeps its cached object; only the six fields updateSession handles
            // are copied over, and the incoming object is dropped.
            if (sessionsById.containsKey(chatSession.getChatId())) {
                updateSession(chatSession);
            } else {
                sessionsById.put(chatSession.getChatId(), chatSession);
            }
        }
    }

    // ==================== 增删改 ====================

    /**
     * 批量合并会话列表进缓存。
     *
     * <p>新会话放入缓存并加入 out_kept；已存在的会话逐字段刷新，缓存中为群聊而新数据为单聊时
     * 加入 out_kept，否则有变更时加入 out_changed。isRemote 决定设置远端还是本地合并完成标志。</p>
     */
    public void applyRemoteSessions(List<ChatSession> sessionList, boolean isRemote, List<ChatSession> out_kept,   List<ChatSession> out_changed) {


        // Unlike mergeSessions, send status is left as it arrives and the loaded flags are not
        // touched here.
        for (ChatSession chatSession : sessionList) {
            if (sessionsById.containsKey(chatSession.getChatId())) {
                // The cached type must be read before updateSession, which overwrites chatType:
                // with cached 3 and incoming 1 this reads 3, the cached session then holds 1, and
                // isGroupToSingleChange(3, 1) is true.
                int cacheChatType = sessionsById.get(chatSession.getChatId()).getChatType();
                boolean isUpdated = updateSession(chatSession);
                if (isGroupToSingleChange(cacheChatType, chatSession.getChatType())) {
                    // Such sessions go to out_kept even when other fields changed, and never to
                    // out_changed; getSession returns the cached object, not the incoming one.
                    out_kept.add(getSession(chatSession.getChatId()));
                    continue;
                }

                if (isUpdated)
                    out_changed.add(getSession(chatSession.getChatId()));
            } else {
                putSession(chatSession);
                // New sessions are stored as the incoming object itself, so out_kept and the cache
                // share one instance.
                out_kept.add(chatSession);
            }

        }


        // The merged flag is set after the loop whether or not anything changed, including for an
        // empty list.
        if (isRemote) {
            remoteMerged = true;
        } else {
            localMerged = true;
        }

    }

    /**
     * 缓存中为群聊（3）而新数据为单聊（1）。
     */
    private boolean isGroupToSingleChange(int cacheChatType, int remoteChatType) {
        return cacheChatType == 3 && remoteChatType == 1;
    }

    /**
     * 缓存中没有则放入，有则逐字段刷新；返回是否为新加入。
     */
    public boolean addSessionIfAbsent(ChatSession session) {
        // Returns true only on insert; for an existing session the refresh still runs, but the
        // result does not say whether any field changed.
        boolean added = !sessionsById.containsKey(session.getChatId());
        if (added) {
            putSession(session);
        } else {
            updateSession(session);
        }
        return added;
    }

    /** 更新某会话 ChatType，ChatType 相同则不改动并返回 2。 */
    public int updateChatType(String chatId, int chatType) {
        ChatSession session = sessionsById.get(chatId);
        if (session == null) {
            return 0;
        }
        if (session.getChatType() != chatType) {
            session.setChatType(chatType);
            return 1;
        }
        return 2;
    }

    /** 更新会话成员数，相同则不改动。 */
    public int updateMemberNum(String chatId, int num) {
        ChatSession session = sessionsById.get(chatId);
        if (session == null) {
            return 0;
        }
        if (session.getMemberNum() != num) {
            session.setMemberNum(num);
            return 1;
        }
        return 0;
    }

    /** 所传时间晚于会话最后消息时间时才更新，否则返回 2。 */
    private int updateLastMsgTime(String chatId, long msgTime) {
        ChatSession session = sessionsById.get(chatId);
        if (session == null) {
            return 0;
        }
        // Strictly later only: with a cached 1000, passing 1000 gives 2 and passing 1500 stores
        // 1500 and gives 1, so this method never moves the time backwards.
        if (msgTime > session.getLastMsgTime()) {
            session.setLastMsgTime(msgTime);
            return 1;
        }
        return 2;
    }

    /** 更新某会话名称，为空或相同则不改动。 */
    public int updateName(String chatId, String name) {
        ChatSession session = sessionsById.get(chatId);
        if (session == null) {
            return 0;
        }
        if (TextUtils.isEmpty(name)) {
            return 2;
        }
        // Name is non-empty at this point, so a cached null name counts as different and is
        // replaced.
        if (!TextUtils.equals(name, session.getName())) {
            session.setName(name);
            return 1;
        }
        return 2;
    }

    /** 更新某会话的头像，为空或无需刷新则不改动。 */
    public int updateIcon(String chatId, String icon) {
        ChatSession session = sessionsById.get(chatId);
        if (session == null) {
            return 0;
        }
        if (TextUtils.isEmpty(icon)) {
            return 2;
        }
        // Old and new URLs are compared by UrlAuthUtils.shouldRefreshUrl rather than by equality;
        // the icon is replaced only when it returns true.
        if (!UrlAuthUtils.shouldRefreshUrl(session.getIcon(), icon)) {
            return 2;
        }
        session.setIcon(icon);
        return 1;
    }

    /** 更新某会话 chatProperty，为 0 或相同则不改动。 */
    public int updateChatProperty(String chatId, int prop) {
        // The zero check comes before the lookup, so prop 0 returns 0 even for a cached session;
        // during merges an incoming 0 never overwrites a stored property.
        if (prop == 0) {
            return 0;
        }
        ChatSession session = sessionsById.get(chatId);
        if (session == null) {
            return 0;
        }
        if (session.getChatProperty() != prop) {
            session.setChatProperty(prop);
            return 1;
        }
        return 2;
    }



    /** 更新会话免打扰状态。 */
    public int updateNoDisturb(String chatId, boolean isNoDisturb) {
        ChatSession session = sessionsById.get(chatId);
        if (session == null) {
            return 0;
        }
        if (session.getIsNoDisturb() != isNoDisturb) {
            session.setIsNoDisturb(isNoDisturb);
            return 1;
        }
        return 2;
    }

    /** 更新会话是否移除。 */
    public int updateRemoved(String chatId, boolean isRemoved) {
        ChatSession session = sessionsById.get(chatId);
        if (session == null) {
            return 0;
        }
        if (session.getIsRemoved() != isRemoved) {
            session.setIsRemoved(isRemoved);
            return 1;
        }
        return 0;
    }

    /** 更新会话是否解散。 */
    public int updateDismissed(String chatId, boolean isDismissed) {
        ChatSession session = sessionsById.get(chatId);
        if (session == null) {
            return 0;
        }
        if (session.getIsDismissed() != isDismissed) {
            session.setIsDismissed(isDismissed);
            return 1;
        }
        return 0;
    }

    /** 更新会话 userId，相同或无效则不改动。 */
    public int updateUserId(String chatId, int userId) {
        ChatSession session = sessionsById.get(chatId);
        if (session == null) {
            return 0;
        }
        // A non-positive userId is ignored, so merging a session with userId 0 keeps the cached
        // value: cached 12 with incoming 0 gives 2.
        if (userId <= 0 || session.getUserId() == userId) {
            return 2;
        }
        session.setUserId(userId);
        return 1;
    }

    /** 仅当会话已有有效 userId 且与所传不同时才替换。 */
    public int replaceUserId(String chatId, int userId) {
        ChatSession session = sessionsById.get(chatId);
        if (session == null) {
            return 0;
        }
        // Unlike updateUserId, a cached userId of 0 or less is never filled in: cached 0 with 7
        // gives 0, while cached 5 with 7 stores 7 and gives 1.
        if (session.getUserId() > 0 && session.getUserId() != userId) {
            session.setUserId(userId);
            return 1;
        }
        return 0;
    }

    /** 更新置顶时间。 */
    public int updateTopTime(String chatId, long topTime) {
        ChatSession session = sessionsById.get(chatId);
        if (session == null) {
            return 0;
        }
        if (session.getTopTime() != topTime) {
            session.setTopTime(topTime);
            return 1;
        }
        return 2;
    }

    /** 隐藏会话，已隐藏则不改动。 */
    public int hideSession(String chatId) {
        ChatSession session = sessionsById.get(chatId);
        if (session == null) {
            return 0;
        }
        if (!session.getIsHide()) {
            session.setIsHide(true);
            return 1;
        }
        return 2;
    }

    /** 更新修改时间，会话存在时恒返回 1。 */
    public int updateModifyTime(String chatId, long modifyTime) {
        ChatSession session = sessionsById.get(chatId);
        if (session == null) {
            return 0;
        }
        session.setModifyTime(modifyTime);
        return 1;
    }

    /**
     * 用群信息刷新某会话（名称 / 图标 / 群主）。
     *
     * <p>任一字段实际变更返回 1，无变化返回 2，会话不存在返回 0。</p>
     */
    public int updateFromGroupInfo(GroupInfoBean profile) {
        ChatSession session = sessionsById.get(profile.mChatId);
        if (session == null) {
            return 0;
        }
        boolean updated = false;

        // The three checks run independently, so a name change alone is enough for 1; empty group
        // fields never overwrite cached values.
        if (!TextUtils.isEmpty(profile.mGroupName) && !profile.mGroupName.equals(session.getName())) {
            session.setName(profile.mGroupName);
            updated = true;
        }
        if (!TextUtils.isEmpty(profile.mGroupCover)
                && UrlAuthUtils.shouldRefreshUrl(session.getIcon(), profile.mGroupCover)) {
            session.setIcon(profile.mGroupCover);
            updated = true;
        }
        // The group master uid is stored in the session's userId field, and a uid of 0 or less is
        // skipped.
        if (profile.mMasterUid > 0 && profile.mMasterUid != session.getUserId()) {
            session.setUserId(profile.mMasterUid);
            updated = true;
        }

        return updated ? 1 : 2;
    }

    /** 同时更新名称和图标。 */
    public int updateNameAndIcon(String chatId, String name, String icon) {
        ChatSession session = sessionsById.get(chatId);
        // This lookup makes a missing session return 0; without it both helpers would return 0 and
        // the expression below would give 2.
        if (session == null) return 0;
        int nameResult = updateName(chatId, name);
        int iconResult = updateIcon(chatId, icon);
        return (nameResult == 1 || iconResult == 1) ? 1 : 2;
    }

    // ==================== 消息/活跃态 ====================

    /** 按消息刷新会话，未读数增加 unreadIncrement。 */
    public ChatSession applyMessage(int unreadIncrement, ChatMessage message) {
        ChatSession session = sessionsById.get(message.getChatId());
        if (session == null) {
            return null;
        }
        // The unread total passed on is the increment plus the current count, e.g. 2 unread with
        // increment 3 passes 5; a session absent from the cache is not created.
        ChatSessionUtil.fillFromMessage(session, message,true, unreadIncrement + session.getUnreadNum());
        return  session;
    }

    /** 按收到的消息刷新会话，needCountUnread 时未读数加一。 */
    public ChatSession applyIncomingMessage(ChatMessage message, boolean needCountUnread, boolean isCurrentSession) {
        ChatSession session = sessionsById.get(message.getChatId());
        if (session == null) {
            return null;
        }
        // The count rises by exactly one only when needCountUnread is set, otherwise the current
        // count is passed unchanged; the third argument is false here but true in applyMessage.
        ChatSessionUtil.fillFromMessageWithFlag(session, message, false, needCountUnread ? session.getUnreadNum() + 1 : session.getUnreadNum(), isCurrentSession);

        return  session;
    }


    /**
     * Only the unread count is reset; returns the cached session, or null when the chatId is not
     * cached.
     */
    public ChatSession markRead(String chatId) {
        ChatSession session = sessionsById.get(chatId);
        if (session == null) {
            return null;
        }
        session.setUnreadNum(0);
        return session;
    }

    /** 所有会话的未读数清零，并返回其中原本有未读的会话。 */
    public List<ChatSession> takeUnreadSessions() {
        List<ChatSession> changedList = new ArrayList<>();
        // Sessions are collected and zeroed in the same pass, so the returned cached objects
        // already show 0 and their former counts cannot be read from the result.
        for (ChatSession session : sessionsById.values()) {
            if (session.getUnreadNum() > 0) {
                changedList.add(session);
                session.setUnreadNum(0);
            }
        }

        return changedList;
    }

    /** 用所传的最后消息刷新会话摘要。 */
    public ChatSession applyLastMessage(String chatId, ChatMessage lastMessage) {
        ChatSession session = sessionsById.get(chatId);
        if (session == null) {
            return null;
        }
        ChatSessionUtil.updateFromMessage(session, lastMessage);
        return session;
    }

    // ==================== 单条查询 ====================

    /** 按 userId 取单聊会话。 */
    public ChatSession findSingleSessionByUser(int userId) {
        // HashMap iteration order is unspecified, so when several type-1 sessions share this
        // userId, which one is returned is not defined.
        for (ChatSession chatSession : sessionsById.values()) {
            if (chatSession.getChatType() == 1 && chatSession.getUserId() == userId) {
                return chatSession;
            }
        }
        return null;
    }

    /**
     * 按 chatId 取缓存中的会话，不存在返回 null。
     */
    public ChatSession getSession(String chatId) {
        ChatSession session = sessionsById.get(chatId);
        if (session != null) {
            return session;
        }
        return null;
    }

    /** 判断某会话是否已被置顶。 */
    public boolean isTopped(String chatId) {
        ChatSession session = sessionsById.get(chatId);
        // A top time of 0 or less counts as not topped.
        return session != null && session.getTopTime() > 0L;
    }






    /** 某会话是否开启免打扰。 */
    public boolean isNoDisturb(String chatId) {
        ChatSession session = sessionsById.get(chatId);
        return session != null && session.getIsNoDisturb();
    }

    /** 取会话 ChatType，会话不存在返回 -1。 */
    public int getChatType(String chatId) {
        ChatSession session = sessionsById.get(chatId);
        // -1 separates a missing session from any stored type, including 0.
        return session != null ? session.getChatType() : -1;
    }

    /** 取会话 userId，会话不存在返回 0。 */
    public int getUserId(String chatId) {
        ChatSession session = sessionsById.get(chatId);
        // A cached session whose userId is 0 also yields 0, so this cannot tell a missing session
        // from an unset userId.
        return session != null ? session.getUserId() : 0;
    }

    /** 某会话是否未移除且未解散。 */
    public boolean isActive(String chatId) {
        ChatSession session = sessionsById.get(chatId);
        // A missing session counts as inactive.
        return session != null && !session.getIsRemoved() && !session.getIsDismissed();
    }

    /** 某会话的 userId 是否为所传 userId。 */
    public boolean isOwnedBy(int userId, String chatId) {
        ChatSession session = sessionsById.get(chatId);
        return session != null && session.getUserId() == userId;
    }

    // ==================== 批量查询 ====================

    /**
     * 返回非群聊且未隐藏的会话。
     */
    public List<ChatSession> getVisibleNonGroupSessions() {
        // Every type except 3 is included, so types 0, 1 and any others appear; the list is new
        // but its elements are the cached objects.
        List<ChatSession> list = new ArrayList<>();
        for (ChatSession session : sessionsById.values()) {
            if (session.getChatType() == 3) {
                continue;
            }
            if (session.getIsHide()) {
                continue;
            }
            list.add(session);
        }
        return list;
    }

    /** 返回全部群聊会话。 */
    public List<ChatSession> getGroupSessions() {
        List<ChatSession> list = new ArrayList<>();
        for (ChatSession session : sessionsById.values()) {
            if (session.getChatType() == 3) {
                list.add(session);
            }
        }
        return list;
    }
    /** 返回全部群聊会话。 */
    public List<ChatSession> getGroupSessionsSnapshot() {
        // Builds a new list on each call with the same filter as getGroupSessions; the elements
        // are the cached objects, not copies.
        List<ChatSession> list = new ArrayList<>();
        for (ChatSession session : sessionsById.values()) {
            if (session.getChatType() == 3) {
                list.add(session);
            }
        }
        return list;
    }
    /** 返回 chatType 为 0 且未移除、未解散的会话。 */
    public List<ChatSession> getActiveSessions() {
        List<ChatSession> list = new ArrayList<>();
        for (ChatSession session : sessionsById.values()) {
            // Only type 0 qualifies; type 1 sessions are left out even when active, unlike in
            // getDirectSessions.
            if (session.getChatType() != 0) {
                continue;
            }
            if (session.getIsRemoved() || session.getIsDismissed()) {
                continue;
            }
            list.add(session);
        }
        return list;
    }

    /**
     * 返回 chatType 为 0 或 1 的会话。
     */
    public List<ChatSession> getDirectSessions() {
        List<ChatSession> list = new ArrayList<>();
        for (ChatSession session : sessionsById.values()) {
            if (session.getChatType() != 0 && session.getChatType() != 1) {
                continue;
            }
            list.add(session);
        }
        return list;
    }

    // ==================== 基础原语 ====================

    /** 直接放入一个会话（同 chatId 会被覆盖）。 */
    public void putSession(ChatSession session) {
        // Replaces without merging, unlike addSessionIfAbsent, so all fields of a replaced session
        // are lost.
        sessionsById.put(session.getChatId(), session);
    }

    /**
     * 用所传会话逐字段刷新缓存中的同 chatId 会话，任一字段变更则返回 true。
     */
    private boolean updateSession(ChatSession session) {
        // Each helper runs as its own statement before the results are combined, so all six fields
        // are refreshed even after an earlier one reports a change. Results 0 and 2 both count as
        // unchanged: the same name, an older lastMsgTime and chatProperty 0 with the rest equal
        // give false.
        int nameResult = updateName(session.getChatId(), session.getName());
        int iconResult = updateIcon(session.getChatId(), session.getIcon());
        int userIdResult = updateUserId(session.getChatId(), session.getUserId());
        int lastMsgResult = updateLastMsgTime(session.getChatId(), session.getLastMsgTime());
        int typeResult = updateChatType(session.getChatId(), session.getChatType());
        int chatProperty = updateChatProperty(session.getChatId(), session.getChatProperty());

        return nameResult == 1 || iconResult == 1 || userIdResult == 1 || lastMsgResult == 1
                || typeResult == 1 || chatProperty == 1;
    }

    /** 从缓存中移除一个会话。 */
    public void removeSession(ChatSession session) {
        // Only the argument's chatId is used, so any object with that chatId removes the cached
        // entry.
        sessionsById.remove(session.getChatId());
    }

    /** 清空全部会话（不改标志位）。 */
    public void clearAll() {
        sessionsById.clear();
    }

    // ==================== 标志位 ====================

    public boolean isLocalLoaded() {
        return localLoaded;
    }

    public boolean isRemoteSynced() {
        return remoteSynced;
    }

}
