// Stand-in for the app's server (runs on this machine): its in-memory state — accounts, friends,
// chats and their messages, uploads, moments, wishes, visits and game scores — and the JSON
// shapes the app's beans read (UserAccountBean, GroupBean, ChatMsgBean ...).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    /** Delivery of socket frames to users, set by the server when the chat socket runs. */
    interface Push {
        void toUser(int uid, JsonObject frame);

        Set<Integer> viewers(String chatId);
    }

    static final class User {
        int uid;
        String phone = "";
        String dmpId = "";
        String facebookId = "";
        String nickname = "";
        String avatar = "";
        String wishAvatar = "";
        String poster = "";
        String whatsapp = "";
        String facebook = "";
        int gender;
        String birthday = "";
        int age = -1;
        String country = "";
        String biography = "";
        String groupCountry = "";
        String groupLanguage = "English";
        String email = "";
        int personalStatus;
        String job = "";
        String hobby = "";
        String signature = "";
        long signatureTime;
        long createTime;
        long loginTime;
        final Map<Integer, String> friends = new LinkedHashMap<>(); // friend uid -> remark
    }

    static final class Chat {
        String id;
        int type; // 1 WhatsApp-link group, 2 official, 3 friends, 4 private group, 5 stranger (wish), 6 room, 7 public group
        String name = "";
        String desc = "";
        String thumbnail = "";
        String link = ""; // the group's invite link (chat_link_3), e.g. a WhatsApp group's
        int catId;
        String language = "";
        String country = "";
        int master;
        boolean wisherChat;
        final Set<Integer> members = new LinkedHashSet<>();
        final Set<Integer> banned = new HashSet<>();
        final List<JsonObject> notices = new ArrayList<>();
        final List<JsonObject> messages = new ArrayList<>();
        final Set<String> deletedMedia = new HashSet<>();
        long createTime;
        long modifyTime;
        int status = 1; // 0 once dismissed
        int joins;
    }

    static final class FriendRequest {
        int from;
        int to;
        int state; // 0 pending, 1 accepted, 2 refused
        long addTime;
        long changeTime;
        String text = "";
        String source = "";
    }

    static final class Upload {
        String name;
        String contentType;
        byte[] bytes;
        String md5;
        int mediaType;
        int width;
        int height;
        int duration;
        String chatId = "";
        int owner;
        long time;
        String poster; // name of the poster (thumbnail) upload, if any
        int forwards;
    }

    static final class Post {
        String id;
        int owner;
        int type;
        String text = "";
        final List<String> media = new ArrayList<>();
        long createTime;
        long modifyTime;
        final Map<Integer, Long> likes = new LinkedHashMap<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Comment {
        String id;
        String postId;
        int uid;
        String text = "";
        int type;
        int replyUid;
        String replyId = "";
        long time;
        boolean deleted;
    }

    static final class Wish {
        String id;
        int uid;
        String content;
        long time;
        final Set<Integer> fetchedBy = new HashSet<>();
    }

    static final class Reaction {
        final Map<Integer, Integer> votes = new HashMap<>(); // uid -> 1 like, 2 dislike
        final List<JsonObject> comments = new ArrayList<>();
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> byDmp = new HashMap<>();
    final Map<String, Integer> byPhone = new HashMap<>();
    final Map<String, Integer> byFacebook = new HashMap<>();
    final Map<String, String> verifyCodes = new HashMap<>();
    final Map<String, Chat> chats = new LinkedHashMap<>();
    final List<FriendRequest> requests = new ArrayList<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, String> uploadByMd5 = new HashMap<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    final List<Wish> wishes = new ArrayList<>();
    final Map<Integer, LinkedHashMap<Integer, Long>> visitors = new HashMap<>();
    final Map<Integer, Map<Integer, int[]>> games = new HashMap<>(); // uid -> game -> {plays, best}
    final List<long[]> scores = new ArrayList<>(); // {uid, game, score, time ms} of each finished game
    final Map<String, Reaction> reactions = new HashMap<>();
    final Map<Integer, Set<String>> roomHistory = new HashMap<>();
    final Map<String, String> deviceIds = new HashMap<>();
    final Map<String, Long> wishFetches = new HashMap<>(); // "<wish id>:<uid>" -> time taken
    final Map<String, String> pushTokens = new HashMap<>();
    final List<String> logs = new ArrayList<>();
    final List<String> errors = new ArrayList<>();
    final List<String> categories = new ArrayList<>();
    String latestVersion = "";
    final Map<String, String> packages = new HashMap<>(); // app version -> upload name of its package

    Push push;
    String baseUrl = "";
    final String secret = Long.toHexString(Double.doubleToLongBits(Math.random()));
    private int nextUid = 10001;
    private long nextId = 1;

    Store() {
        // The official feedback group the app opens from Settings (FeedbackGroupUtil: its chat id, name and
        // master uid 10000, the official account, whose uid is below those of the users).
        User official = new User();
        official.uid = 10000;
        official.nickname = "AajaChat";
        official.createTime = now() / 1000;
        users.put(official.uid, official);
        Chat feedback = new Chat();
        feedback.id = "d69bc44a-9858-4cb7-b4e6-6dbaf4ca7833";
        feedback.type = 2;
        feedback.name = "AajaChat Feedback";
        feedback.master = official.uid;
        feedback.members.add(official.uid);
        feedback.createTime = official.createTime;
        feedback.modifyTime = feedback.createTime;
        chats.put(feedback.id, feedback);
        // The category table the app's explore pages and pickers name (CategoryData).
        String[] names = {"Dating&Girl", "Adult", "HD Movie", "Status", "Fashion", "Games", "EarnMoney", "Pets",
                "Health", "Religion", "Comedy", "Shopping", "Auto", "Sports", "Jobs", "Education"};
        for (String n : names) {
            categories.add(n);
        }
    }

    static long now() {
        return System.currentTimeMillis();
    }

    synchronized String newId(String prefix) {
        return prefix + (nextId++);
    }

    User newUser() {
        User u = new User();
        u.uid = nextUid++;
        u.createTime = now() / 1000;
        u.nickname = "User" + u.uid;
        users.put(u.uid, u);
        return u;
    }

    User user(int uid) {
        return users.get(uid);
    }

    Chat chat(String id) {
        return chats.get(id);
    }

    Chat newChat(int type, int master) {
        Chat c = new Chat();
        c.id = String.valueOf(100000 + nextId++);
        c.type = type;
        c.master = master;
        c.createTime = now() / 1000;
        c.modifyTime = c.createTime;
        chats.put(c.id, c);
        return c;
    }

    /** The one-to-one chat of two users (friends: type 3, wish strangers: type 5), made on first use. */
    Chat pairChat(int a, int b, int type) {
        for (Chat c : chats.values()) {
            if (c.type == type && c.members.size() == 2 && c.members.contains(a) && c.members.contains(b)) {
                return c;
            }
        }
        Chat c = newChat(type, a);
        c.members.add(a);
        c.members.add(b);
        return c;
    }

    boolean friends(int a, int b) {
        User u = user(a);
        return u != null && u.friends.containsKey(b);
    }

    String category(int catId) {
        return catId >= 1 && catId <= categories.size() ? categories.get(catId - 1) : "";
    }

    // ---- media URLs: /media/<name>?auth_key=<expiry s>-<rand>-0-<md5>, checked when served ----

    String mediaUrl(String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        long expiry = now() / 1000 + 30L * 24 * 3600;
        String rand = Long.toHexString(nextId++);
        return baseUrl + "/media/" + name + "?auth_key=" + expiry + "-" + rand + "-0-"
                + Wire.md5("/media/" + name + "-" + expiry + "-" + rand + "-" + secret);
    }

    boolean authOk(String name, String authKey) {
        if (authKey == null) {
            return false;
        }
        String[] p = authKey.split("-");
        if (p.length != 4) {
            return false;
        }
        try {
            if (Long.parseLong(p[0]) < now() / 1000) {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return Wire.md5("/media/" + name + "-" + p[0] + "-" + p[1] + "-" + secret).equals(p[3]);
    }

    /** The stored upload a media URL of this server names, or null. */
    Upload uploadOf(String url) {
        if (url == null) {
            return null;
        }
        int i = url.indexOf("/media/");
        if (i < 0) {
            return null;
        }
        String name = url.substring(i + 7);
        int q = name.indexOf('?');
        return uploads.get(q < 0 ? name : name.substring(0, q));
    }

    Upload storeUpload(Wire.Part part, int owner, int mediaType) {
        String md5 = Wire.md5(part.bytes);
        String known = uploadByMd5.get(md5);
        if (known != null) {
            return uploads.get(known);
        }
        Upload up = new Upload();
        String ext = part.fileName.contains(".") ? part.fileName.substring(part.fileName.lastIndexOf('.')) : "";
        up.name = newId("f") + ext.replaceAll("[^.A-Za-z0-9]", "");
        up.contentType = part.contentType;
        up.bytes = part.bytes;
        up.md5 = md5;
        up.owner = owner;
        up.mediaType = mediaType;
        up.time = now();
        uploads.put(up.name, up);
        uploadByMd5.put(md5, up.name);
        return up;
    }

    // ---- JSON views ----

    JsonObject userJson(User u, boolean isNew) {
        JsonObject o = new JsonObject();
        o.addProperty("app_uid", u.uid);
        o.addProperty("user_id", u.uid);
        o.addProperty("phone", u.phone);
        o.addProperty("whatsapp_no", u.whatsapp);
        o.addProperty("facebook_no", u.facebook);
        o.addProperty("avatar", u.avatar);
        o.addProperty("nickname", u.nickname);
        o.addProperty("gender", u.gender);
        o.addProperty("birthday", u.birthday);
        o.addProperty("age", u.age);
        o.addProperty("country", u.country);
        o.addProperty("biography", u.biography);
        o.addProperty("is_new_user", isNew ? 1 : 0);
        o.addProperty("group_country", u.groupCountry);
        o.addProperty("group_language", u.groupLanguage);
        o.addProperty("wish_avatar", u.wishAvatar);
        o.addProperty("profile_poster", u.poster);
        o.addProperty("email", u.email);
        o.addProperty("personal_status", u.personalStatus);
        o.addProperty("job", u.job);
        o.addProperty("hobby", u.hobby);
        o.addProperty("create_time", u.createTime);
        o.addProperty("signature", u.signature);
        return o;
    }

    /** GroupBean.UserInfo, as seen by viewer (who may have a remark for the user). */
    JsonObject memberJson(User u, int viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("app_uid", u.uid);
        o.addProperty("avatar", u.avatar);
        o.addProperty("wish_avatar", u.wishAvatar);
        o.addProperty("nick_name", u.nickname);
        User v = user(viewer);
        o.addProperty("friend_statement", v == null ? "" : v.friends.getOrDefault(u.uid, ""));
        o.addProperty("signature", u.signature);
        return o;
    }

    JsonObject senderJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("sender_id", u.uid);
        o.addProperty("sender_name", u.nickname);
        o.addProperty("sender_thumbnail", u.avatar);
        o.addProperty("sender_wish_thumbnail", u.wishAvatar);
        return o;
    }

    /** GroupBean; for one-to-one chats user_list starts with the other user, as the app reads it. */
    JsonObject chatJson(Chat c, int viewer, int maxUsers) {
        JsonObject o = new JsonObject();
        User master = user(c.master);
        o.addProperty("chat_id", c.id);
        o.addProperty("chat_profile_id", c.id);
        o.addProperty("language", c.language);
        o.addProperty("thumbnail", c.thumbnail);
        o.addProperty("large_thumbnail", c.thumbnail);
        o.addProperty("chat_name", c.name);
        o.addProperty("chat_desc", c.desc);
        o.addProperty("official", c.type == 2 ? 1 : 0);
        JsonArray list = new JsonArray();
        List<Integer> order = new ArrayList<>(c.members);
        if (c.type == 3 || c.type == 5) {
            order.remove(Integer.valueOf(viewer));
        }
        for (int uid : order) {
            if (list.size() >= maxUsers) {
                break;
            }
            User u = user(uid);
            if (u != null) {
                list.add(memberJson(u, viewer));
            }
        }
        o.add("user_list", list);
        o.addProperty("app_uid", c.master);
        o.addProperty("chat_type", c.type);
        o.addProperty("master_app_uid", c.master);
        o.addProperty("is_wisher", c.wisherChat && c.master != viewer);
        o.addProperty("master_avatar", master == null ? "" : master.avatar);
        o.addProperty("master_name", master == null ? "" : master.nickname);
        o.addProperty("people", c.members.size());
        o.addProperty("category", category(c.catId));
        o.addProperty("country", c.country);
        o.addProperty("is_adult", "Adult".equals(category(c.catId)) ? 1 : 0);
        long ageDays = (now() / 1000 - c.createTime) / 86400;
        o.addProperty("tag", ageDays < 3 ? "new" : c.joins >= 50 ? "hot" : "");
        o.addProperty("create_time", c.createTime * 1000); // milliseconds, as the new-group card reads them
        o.addProperty("chat_link_1", "");
        o.addProperty("chat_link_2", "");
        o.addProperty("chat_link_3", c.link);
        o.addProperty("status", c.status);
        o.addProperty("audit_status", 1);
        o.addProperty("un_read", 0);
        o.addProperty("modify_time", (int) c.modifyTime);
        return o;
    }

    /** A server-made event frame for a chat (membership and group events the app handles). */
    JsonObject event(int type, Chat c, User from, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("communication_type", type);
        o.addProperty("token", 0);
        o.addProperty("chat_id", c.id);
        o.addProperty("chat_type", c.type == 3 ? 1 : c.type == 5 ? 3 : c.type == 6 ? 4 : 0);
        o.addProperty("chat_source", 1);
        o.addProperty("message_id", newId("s_"));
        o.addProperty("message_type", 1);
        o.addProperty("message_time", now());
        o.addProperty("message_content", content);
        o.addProperty("app", 1);
        o.addProperty("receiver", 0);
        o.add("sender", from == null ? new JsonObject() : senderJson(from));
        o.addProperty("protocol_version", 9);
        return o;
    }

    /** Sends a frame to every member of a chat except one. */
    void toMembers(Chat c, JsonObject frame, int except) {
        if (push == null) {
            return;
        }
        for (int uid : new ArrayList<>(c.members)) {
            if (uid != except) {
                push.toUser(uid, frame);
            }
        }
    }

    void toUser(int uid, JsonObject frame) {
        if (push != null) {
            push.toUser(uid, frame);
        }
    }
}
