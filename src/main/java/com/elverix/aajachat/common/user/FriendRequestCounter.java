package com.elverix.aajachat.common.user;

import com.elverix.aajachat.chat.user.ChatUserManager;

/**
 * The unread count of friend requests: kept by the friend-request model (saved per account) and
 * shown through CounterState's secondary count.
 */
public class FriendRequestCounter {

    /**
     * The instance is created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final FriendRequestCounter INSTANCE = new FriendRequestCounter();

    public static FriendRequestCounter getInstance() {
        return INSTANCE;
    }

    private FriendRequestCounter() {
    }

    /**
     * All requests were seen: the stored count and the badges go to zero.
     */
    public void resetAll() {
        // The stored count is cleared first, then the shown secondary count.
        ChatUserManager.getInstance().release();
        CounterState.getInstance().resetSecondary();
    }
}
