package backend;

import java.util.ArrayList;
import java.util.List;

/** Reads and sets group state in the backend stand-in's store for the group tests. */
public final class GroupBackend {

    private GroupBackend() {
    }

    public static List<Integer> members(BackendServer server, String chatId) {
        synchronized (server.store) {
            return new ArrayList<>(server.store.chat(chatId).members);
        }
    }

    public static void addMember(BackendServer server, String chatId, int uid) {
        synchronized (server.store) {
            server.store.chat(chatId).members.add(uid);
        }
    }

    public static void ban(BackendServer server, String chatId, int uid) {
        synchronized (server.store) {
            server.store.chat(chatId).banned.add(uid);
        }
    }

    /** A group made by a user (chat type 4 private, 7 public) with the master as member. */
    public static String userGroup(BackendServer server, int master, String name, int type) {
        synchronized (server.store) {
            Store.Chat c = server.store.newChat(type, master);
            c.name = name;
            c.members.add(master);
            return c.id;
        }
    }

    public static void dismiss(BackendServer server, String chatId) {
        synchronized (server.store) {
            server.store.chat(chatId).status = 0;
        }
    }

    public static boolean dismissed(BackendServer server, String chatId) {
        synchronized (server.store) {
            return server.store.chat(chatId).status == 0;
        }
    }

    /** One more category in /v1/chat/getcategorylist. */
    public static void addCategory(BackendServer server, String name) {
        synchronized (server.store) {
            server.store.categories.add(name);
        }
    }

    public static void makeFriends(BackendServer server, int a, int b) {
        TestBackend.friendChat(server, a, b);
        synchronized (server.store) {
            server.store.user(a).friends.put(b, "");
            server.store.user(b).friends.put(a, "");
        }
    }
}
