/*
 * Sorts lists of sessions, users and messages in place, using fixed comparators held in static
 * fields. Session names and user display names compare case-insensitively, with exact comparison
 * breaking ties, so names differing only in case still get a defined order. Messages sort oldest
 * first. The session-time sort puts pinned sessions first and then orders by most recent activity,
 * newest first. The two session sorts catch exceptions from the sort, while the message and user
 * sorts let them reach the caller.
 */
package com.elverix.aajachat.chat.helper;

import android.text.TextUtils;

import app.log2.LogFacade;

import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.dao.ChatUser;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 聊天相关对象排序 Helper
 *
 * <p>统一管理消息、会话、联系人的各种排序逻辑。</p>
 */
public class ChatSorter {
    // 会话按名称排序 - 不区分大小写，相同时再按原字符串排序
    private static Comparator<ChatSession> sessionNameComparator = new Comparator<ChatSession>() {
        @Override
        public int compare(ChatSession lhs, ChatSession rhs) {
            // Sessions without a name sort before every named session, and compare equal to
            // each other.
            if (lhs.getName() == null || rhs.getName() == null) {
                return lhs.getName() == null ? (rhs.getName() == null ? 0 : -1) : 1;
            }
            // e.g. "bob" vs "Bob": the case-insensitive compare gives 0, then compareTo puts "Bob"
            // first because uppercase letters have smaller code units.
            int result = String.CASE_INSENSITIVE_ORDER.compare(lhs.getName(), rhs.getName());
            if (result == 0) {
                result = lhs.getName().compareTo(rhs.getName());
            }
            return result;
        }
    };

    // 用户按备注名排序 - 优先用备注，其次用用户名
    private static Comparator<ChatUser> userRemarkComparator = new Comparator<ChatUser>() {
        @Override
        public int compare(ChatUser lhs, ChatUser rhs) {
            // The user name is used only when the remark is null or empty, and it may itself be
            // null.
            String lhsName = !TextUtils.isEmpty(lhs.getRemarkName()) ? lhs.getRemarkName() : lhs.getUserName();
            String rhsName = !TextUtils.isEmpty(rhs.getRemarkName()) ? rhs.getRemarkName() : rhs.getUserName();
            // Null display names sort before every non-null one, and two nulls are equal.
            if (lhsName == null && rhsName == null) {
                return 0;
            }
            if (lhsName == null) {
                return -1;
            }
            if (rhsName == null) {
                return 1;
            }
            int result = String.CASE_INSENSITIVE_ORDER.compare(lhsName, rhsName);
            if (result == 0) {
                result = lhsName.compareTo(rhsName);
            }
            return result;
        }
    };

    // 消息按时间升序排
    private static Comparator<ChatMessage> messageTimeComparator = new Comparator<ChatMessage>() {
        @Override
        public int compare(ChatMessage lhs, ChatMessage rhs) {
            // Null messages sort before all non-null ones.
            if (lhs == null && rhs == null) {
                return 0;
            }
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            // Comparing explicitly rather than subtracting the longs and casting to int avoids
            // overflow for far-apart times.
            long lhsTime = lhs.getTime();
            long rhsTime = rhs.getTime();
            // 使用三路比较
            return lhsTime < rhsTime ? -1 : lhsTime == rhsTime ? 0 : 1;
        }
    };

    // 会话按置顶时间和最后消息时间排序
    // 置顶会话排前面，同为置顶则按 max(topTime, lastMsgTime) 降序
    private static Comparator<ChatSession> sessionTopTimeComparator = new Comparator<ChatSession>() {
        @Override
        public int compare(ChatSession lhs, ChatSession rhs) {
            // 处理空情况
            if (lhs == null && rhs == null) {
                return 0;
            }
            if (lhs == null) {
                // null 排后面
                return 1;
            }
            if (rhs == null) {
                return -1;
            }

            // 都有置顶时间，取两个时间里的较大值比较
            if (lhs.getTopTime() > 0 && rhs.getTopTime() > 0) {
                // e.g. pinned A (topTime 100, lastMsgTime 500) and pinned B (topTime 300,
                // lastMsgTime 200) compare 500 vs 300, so A sorts first.
                long leftTime = Math.max(lhs.getTopTime(), lhs.getLastMsgTime());
                long rightTime = Math.max(rhs.getTopTime(), rhs.getLastMsgTime());
                // 三路比较：降序排列
                return -(leftTime < rightTime ? -1 : leftTime == rightTime ? 0 : 1);
            } else {
                // 只有一个有置顶时间的话，置顶的排前面
                if (lhs.getTopTime() > 0) {
                    return -1;
                }
                if (rhs.getTopTime() > 0) {
                    return 1;
                }
                // 都没置顶，按最后消息时间降序
                long lhsLastTime = lhs.getLastMsgTime();
                long rhsLastTime = rhs.getLastMsgTime();
                // Negating the three-way result gives descending order; the result is only -1, 0
                // or 1, so negation cannot overflow.
                return -(lhsLastTime < rhsLastTime ? -1 : lhsLastTime == rhsLastTime ? 0 : 1);
            }
        }
    };

    /**
     * 会话按置顶时间排序
     */
    public static void sortBySessionTopTime(List<ChatSession> src) {
        try {
            // Any exception from the sort is printed and swallowed, so callers never see a failure
            // here.
            Collections.sort(src, sessionTopTimeComparator);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 会话按名称排序
     */
    public static void sortBySessionName(List<ChatSession> src) {
        try {
            // Only IllegalArgumentException is caught; others, such as a NullPointerException from
            // a null session reaching the comparator, propagate.
            Collections.sort(src, sessionNameComparator);
        } catch (IllegalArgumentException e) {
            LogFacade.logInfo("sortBySessionName", "sort fail ");
        }
    }

    /**
     * 消息按时间排序(升序，最早的在前)
     */
    public static void sortMessagesByTime(List<ChatMessage> src) {
        // There is no catch here, so exceptions from the comparator or the sort reach the caller.
        Collections.sort(src, messageTimeComparator);
    }

    /**
     * 用户按备注名排序(升序)
     */
    public static void sortUsersByRemarkName(List<ChatUser> src) {
        Collections.sort(src, userRemarkComparator);
    }
}
