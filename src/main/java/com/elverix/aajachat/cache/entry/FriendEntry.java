/*
 * Serializable record that pairs a friend id with the nickname stored in the friend cache file.
 */
package com.elverix.aajachat.cache.entry;

public class FriendEntry extends CacheEntry {

    public static final long serialVersionUID = 1L;

    public int friendId;
    public String nickname;

    public FriendEntry(int friendId, String nickname) {
        this.friendId = friendId;
        this.nickname = nickname;
    }
}
