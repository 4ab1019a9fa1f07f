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

    /**
     * True once the chat set-up that login posts to scheduler queue 3 (ChatManager.init) has run to its end, so
     * that the database, the message sender and the socket exist; ChatManager.isInitialized() is already true
     * while that set-up is still under way.
     */
    public static boolean chatReady() {
        if (!com.elverix.aajachat.chat.init.ChatManager.getInstance().isInitialized()) {
            return false;
        }
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        lib.shared.base.util.thread.scheduler.TaskScheduler.post(3, done::countDown);
        try {
            return done.await(10, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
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

    /** The bytes of the package the server serves for a version it offered, or null. */
    public static byte[] offeredPackage(BackendServer server, String version) {
        synchronized (server.store) {
            String name = server.store.packages.get(version);
            return name == null ? null : server.store.uploads.get(name).bytes;
        }
    }

    /** A finished game's score, as /v1/user/setgamerecord keeps it, at the given time (ms). */
    public static void gameScore(BackendServer server, int uid, int gameId, int score, long time) {
        synchronized (server.store) {
            server.store.scores.add(new long[]{uid, gameId, score, time});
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
        return say(server, uid, chatId, 1, text);
    }

    /** A message of the given type (e.g. 7, a share card's JSON) posted to a chat by one of its members. */
    public static String say(BackendServer server, int uid, String chatId, int messageType, String content) {
        return say(server, uid, chatId, messageType, content, null);
    }

    /** A text message posted as a reply quoting a text of the given author (id and name); returns its id. */
    public static String reply(BackendServer server, int uid, String chatId, String text,
                               int replyTo, String replyName, String replyContent) {
        com.google.gson.JsonObject reply = new com.google.gson.JsonObject();
        reply.addProperty("reply_to", replyTo);
        reply.addProperty("reply_name", replyName);
        reply.addProperty("reply_content", replyContent);
        reply.addProperty("message_type", 1);
        return say(server, uid, chatId, 1, text, reply);
    }

    private static String say(BackendServer server, int uid, String chatId, int messageType, String content,
                              com.google.gson.JsonObject reply) {
        synchronized (server.store) {
            com.google.gson.JsonObject msg = new com.google.gson.JsonObject();
            msg.addProperty("communication_type", 3);
            msg.addProperty("chat_id", chatId);
            int type = server.store.chat(chatId).type; // the chat type a sending app puts on it, as Store.event
            msg.addProperty("chat_type", type == 3 ? 1 : type == 5 ? 3 : type == 6 ? 4 : 0);
            msg.addProperty("token", Store.now());
            msg.addProperty("message_id", server.store.newId("m_t"));
            msg.addProperty("message_type", messageType);
            msg.addProperty("message_content", content);
            msg.addProperty("protocol_version", 9);
            if (reply != null) {
                msg.add("reply", reply);
            }
            ChatApi.post(server.store, uid, msg);
            return msg.get("message_id").getAsString();
        }
    }

    /** A picture message (message_type 2) a member posts to a chat, as say does for text; returns its id. */
    public static String picture(BackendServer server, int uid, String chatId, byte[] png) {
        synchronized (server.store) {
            com.google.gson.JsonObject detail = new com.google.gson.JsonObject();
            detail.addProperty("origin_img", media(server, "pic.png", "image/png", png));
            detail.addProperty("width", 8);
            detail.addProperty("height", 8);
            com.google.gson.JsonObject msg = new com.google.gson.JsonObject();
            msg.addProperty("communication_type", 3);
            msg.addProperty("chat_id", chatId);
            msg.addProperty("chat_type", server.store.chat(chatId).type == 3 ? 1 : 0);
            msg.addProperty("token", Store.now());
            msg.addProperty("message_id", server.store.newId("m_p"));
            msg.addProperty("message_type", 2);
            msg.addProperty("message_content", detail.get("origin_img").getAsString());
            msg.add("message_detail", detail);
            msg.addProperty("protocol_version", 9);
            ChatApi.post(server.store, uid, msg);
            return msg.get("message_id").getAsString();
        }
    }

    /** How many users liked (inter_type 1) a chat message through /v1/message/interactive. */
    public static int likes(BackendServer server, String messageId) {
        synchronized (server.store) {
            Store.Reaction re = server.store.reactions.get(messageId);
            return re == null ? 0 : java.util.Collections.frequency(re.votes.values(), 1);
        }
    }

    /** The users whose open socket entered the chat (type 7) and did not leave it. */
    public static java.util.Set<Integer> viewers(BackendServer server, String chatId) {
        synchronized (server.store) {
            return server.store.push.viewers(chatId);
        }
    }

    /** The log lines the log gateway received so far. */
    public static java.util.List<String> logs(BackendServer server) {
        synchronized (server.store) {
            return new java.util.ArrayList<>(server.store.logs);
        }
    }

    /** Makes the user a member of the chat, as joining does (without the join event). */
    public static void addMember(BackendServer server, String chatId, int uid) {
        synchronized (server.store) {
            server.store.chat(chatId).members.add(uid);
        }
    }

    private static String savedServer;
    private static String savedSocket;

    /** Starts the stand-in on free ports (other runs on this machine may hold the fixed ones) and points the app at it. */
    public static BackendServer startOnFreePorts() throws java.io.IOException {
        BackendServer server = new BackendServer().start(0);
        savedServer = System.getProperty("aajachat.server");
        savedSocket = System.getProperty("aajachat.socket");
        System.setProperty("aajachat.server", server.httpUrl());
        System.setProperty("aajachat.socket", server.wsUrl());
        return server;
    }

    /** Stops the stand-in and points the app back where it pointed before start(). */
    public static void stopOnFreePorts(BackendServer server) {
        server.stop();
        restore("aajachat.server", savedServer);
        restore("aajachat.socket", savedSocket);
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    /** The contents of the messages the server took for the chat, oldest first. */
    public static java.util.List<String> contents(BackendServer server, String chatId) {
        synchronized (server.store) {
            java.util.List<String> out = new java.util.ArrayList<>();
            for (com.google.gson.JsonObject m : server.store.chat(chatId).messages) {
                out.add(m.get("message_content").getAsString());
            }
            return out;
        }
    }

    /** Makes two users friends, as an accepted friend request does. */
    public static void befriend(BackendServer server, int a, int b) {
        synchronized (server.store) {
            server.store.user(a).friends.putIfAbsent(b, "");
            server.store.user(b).friends.putIfAbsent(a, "");
        }
    }

    /** Dismisses the group (it leaves the listings). */
    public static void dismiss(BackendServer server, String chatId) {
        synchronized (server.store) {
            server.store.chat(chatId).status = 0;
        }
    }

    /** An open chat room (chat type 6) of a country, with the given members. */
    public static String room(BackendServer server, String name, String country, int... members) {
        synchronized (server.store) {
            Store.Chat c = server.store.newChat(6, 0);
            c.name = name;
            c.country = country;
            for (int uid : members) {
                c.members.add(uid);
            }
            return c.id;
        }
    }

    /** The uid of the account logged in with the phone number ("<dial code>-<number>"), or 0. */
    public static int userByPhone(BackendServer server, String phone) {
        synchronized (server.store) {
            Integer uid = server.store.byPhone.get(phone);
            return uid == null ? 0 : uid;
        }
    }

    /** A pending friend request with its greeting, as /v1/user/adduser stores it. */
    public static void friendRequest(BackendServer server, int from, int to, String text) {
        synchronized (server.store) {
            Store.FriendRequest q = new Store.FriendRequest();
            q.from = from;
            q.to = to;
            q.text = text;
            q.addTime = Store.now() / 1000;
            q.changeTime = q.addTime;
            server.store.requests.add(q);
        }
    }

    /** The user accepts the pending friend request from the asker, as /v1/user/modifyrequeststate does. */
    public static void acceptRequest(BackendServer server, int asker, int uid) {
        Wire.Req req = new Wire.Req("/v1/user/modifyrequeststate");
        req.params.put("app_uid", String.valueOf(uid));
        req.params.put("other_appuid", String.valueOf(asker));
        req.params.put("state", "1");
        synchronized (server.store) {
            UserApi.answer(server.store, req);
        }
    }

    /** The greeting of the pending friend request from one user to another, or null. */
    public static String pendingRequest(BackendServer server, int from, int to) {
        synchronized (server.store) {
            for (Store.FriendRequest q : server.store.requests) {
                if (q.from == from && q.to == to && q.state == 0) {
                    return q.text;
                }
            }
            return null;
        }
    }

    /** The alias (remark) a user keeps for a friend, or null when they are not friends. */
    public static String remark(BackendServer server, int uid, int friend) {
        synchronized (server.store) {
            return server.store.user(uid).friends.get(friend);
        }
    }

    /** The stranger chat a taker gets with a wisher's wish (as /v1/wishingtree/fetchwish opens it); returns its id. */
    public static String wishChat(BackendServer server, int wisher, int taker, String wish) {
        synchronized (server.store) {
            Store.Chat c = server.store.pairChat(wisher, taker, 5);
            c.master = wisher;
            c.wisherChat = true;
            c.name = wish;
            return c.id;
        }
    }
    /** A file the server already keeps, with the size it read from it (as an earlier upload leaves it); returns its signed media URL. */
    public static String media(BackendServer server, String fileName, String contentType, byte[] bytes, int width, int height) {
        synchronized (server.store) {
            Store.Upload up = server.store.storeUpload(new Wire.Part(fileName, contentType, bytes), 0, 0);
            up.width = width;
            up.height = height;
            return server.store.mediaUrl(up.name);
        }
    }

    /** The "width x height" of the media messages the server took for the chat, oldest first. */
    public static java.util.List<String> sizes(BackendServer server, String chatId) {
        synchronized (server.store) {
            java.util.List<String> out = new java.util.ArrayList<>();
            for (com.google.gson.JsonObject m : server.store.chat(chatId).messages) {
                if (m.has("message_detail")) {
                    com.google.gson.JsonObject d = m.getAsJsonObject("message_detail");
                    out.add(d.get("width").getAsInt() + "x" + d.get("height").getAsInt());
                }
            }
            return out;
        }
    }
}
