package backend;

import java.util.ArrayList;
import java.util.List;

/** Reads and sets group state in the backend stand-in's store for the group tests. */
public final class GroupBackend {

    private GroupBackend() {
    }

    /**
     * A copy taken under the store's lock, so the caller can iterate it while other code that
     * locks the store changes the member list.
     */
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
            // The master is passed to newChat and also added as a member, so the group starts with
            // exactly its master in it.
            Store.Chat c = server.store.newChat(type, master);
            c.name = name;
            c.members.add(master);
            return c.id;
        }
    }

    /** A WhatsApp group (chat type 1) the server offers with its invite link. */
    public static String linkGroup(BackendServer server, String name, String link) {
        synchronized (server.store) {
            // Master 0 and no members: nobody belongs to this group until a test adds someone.
            Store.Chat c = server.store.newChat(1, 0);
            c.name = name;
            c.link = link;
            return c.id;
        }
    }

    public static void dismiss(BackendServer server, String chatId) {
        synchronized (server.store) {
            // Status 0 marks the group dismissed; dismissed() reads this same field.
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
        // friendChat takes the store's lock by itself, so it runs before this method takes the
        // lock.
        TestBackend.friendChat(server, a, b);
        synchronized (server.store) {
            // put overwrites any remark either user kept with an empty one; TestBackend.befriend
            // keeps an existing remark instead.
            server.store.user(a).friends.put(b, "");
            server.store.user(b).friends.put(a, "");
        }
    }

    /** The group's description, chat type (4 private, 7 public) and category as the server keeps them. */
    public static String desc(BackendServer server, String chatId) {
        synchronized (server.store) {
            return server.store.chat(chatId).desc;
        }
    }

    public static int type(BackendServer server, String chatId) {
        synchronized (server.store) {
            return server.store.chat(chatId).type;
        }
    }

    public static int catId(BackendServer server, String chatId) {
        synchronized (server.store) {
            return server.store.chat(chatId).catId;
        }
    }

    /** An image message posted to the chat by a member (as the socket takes it); returns the file's md5. */
    public static String image(BackendServer server, int uid, String chatId, byte[] bytes) {
        synchronized (server.store) {
            // The message carries the upload's media URL, but the md5 is returned because
            // deletedMedia reports media by md5.
            Store.Upload up = server.store.storeUpload(new Wire.Part("p.png", "image/png", bytes), uid, 0);
            com.google.gson.JsonObject msg = new com.google.gson.JsonObject();
            msg.addProperty("communication_type", 3);
            msg.addProperty("chat_id", chatId);
            msg.addProperty("message_id", server.store.newId("m_i"));
            msg.addProperty("message_type", 2);
            msg.addProperty("message_content", server.store.mediaUrl(up.name));
            msg.addProperty("protocol_version", 9);
            ChatApi.post(server.store, uid, msg);
            return up.md5;
        }
    }

    /** The md5s of the chat's media that were deleted from its library. */
    public static java.util.Set<String> deletedMedia(BackendServer server, String chatId) {
        synchronized (server.store) {
            // A copy under the lock, so the caller can keep it after later deletions change the
            // chat's set.
            return new java.util.HashSet<>(server.store.chat(chatId).deletedMedia);
        }
    }
}
