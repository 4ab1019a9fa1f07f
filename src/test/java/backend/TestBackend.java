package backend;

/** Sets up accounts and chats in the backend stand-in's store for tests. */
public final class TestBackend {

    private TestBackend() {
    }

    /** Starts the stand-in on the ports that the test JVM points the app at (aajachat.server and aajachat.socket). */
    public static BackendServer start() throws java.io.IOException {
        return new BackendServer().start(java.net.URI.create(System.getProperty("aajachat.server")).getPort(),
                java.net.URI.create(System.getProperty("aajachat.socket")).getPort());
    }

    public static int newUser(BackendServer server, String nickname) {
        synchronized (server.store) {
            Store.User user = server.store.newUser();
            user.nickname = nickname;
            return user.uid;
        }
    }

    /** The friends' one-to-one chat of two users. */
    public static String friendChat(BackendServer server, int a, int b) {
        synchronized (server.store) {
            return server.store.pairChat(a, b, 3).id;
        }
    }

    /** A file kept by the server as if uploaded; returns its signed media URL. */
    public static String media(BackendServer server, String fileName, String contentType, byte[] bytes) {
        synchronized (server.store) {
            return server.store.mediaUrl(server.store.storeUpload(new Wire.Part(fileName, contentType, bytes), 0, 0).name);
        }
    }

    /** An official group listed under the category, with the given cover. */
    public static String officialGroup(BackendServer server, String name, String category, String cover) {
        synchronized (server.store) {
            Store.Chat c = server.store.newChat(2, 0);
            c.name = name;
            c.catId = server.store.categories.indexOf(category) + 1;
            c.thumbnail = cover;
            return c.id;
        }
    }

    /** The version /v1/admin/upgrade offers. */
    public static void offerVersion(BackendServer server, String version) {
        synchronized (server.store) {
            server.store.latestVersion = version;
        }
    }

    /** A public group of the given category (1-based, as the app's category table), with its master in it. */
    public static String publicGroup(BackendServer server, int master, String name, int catId) {
        synchronized (server.store) {
            Store.Chat chat = server.store.newChat(7, master);
            chat.name = name;
            chat.catId = catId;
            chat.members.add(master);
            return chat.id;
        }
    }

    /** A text message posted to a chat by one of its members, as the socket takes it (delivered to the others). */
    public static String say(BackendServer server, int uid, String chatId, String text) {
        synchronized (server.store) {
            com.google.gson.JsonObject msg = new com.google.gson.JsonObject();
            msg.addProperty("communication_type", 3);
            msg.addProperty("chat_id", chatId);
            msg.addProperty("chat_type", 0);
            msg.addProperty("token", Store.now());
            msg.addProperty("message_id", server.store.newId("m_t"));
            msg.addProperty("message_type", 1);
            msg.addProperty("message_content", text);
            msg.addProperty("protocol_version", 9);
            ChatApi.post(server.store, uid, msg);
            return msg.get("message_id").getAsString();
        }
    }

    /** The users whose open socket entered the chat (type 7) and did not leave it. */
    public static java.util.Set<Integer> viewers(BackendServer server, String chatId) {
        synchronized (server.store) {
            return server.store.push.viewers(chatId);
        }
    }
}
