// Stand-in for the app's server (runs on this machine): moments — media upload, publish, the
// feed (own and friends', or one user's zone), detail, likes, comments, removal and the
// likes / comments news of one's own posts.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MomentApi {
    private MomentApi() {
    }

    static void register(BackendServer s, Store st) {
        s.plain("/v1/moment/uploadmedia", r -> uploadMedia(st, r));
        s.plain("/v1/moment/publish", r -> {
            List<String> ids = new ArrayList<>();
            for (String id : r.str("media_ids").split("[,;]")) {
                if (!id.trim().isEmpty()) {
                    if (!st.uploads.containsKey(id.trim())) {
                        throw new BackendServer.Fail("unknown media id " + id);
                    }
                    ids.add(id.trim());
                }
            }
            if (ids.isEmpty() && r.str("text").trim().isEmpty()) {
                throw new BackendServer.Fail("empty post");
            }
            Store.Post p = publish(st, UserApi.me(st, r), r.num("post_type", 0), r.str("text"), ids);
            String[] sizes = r.str("resolution").split(",");
            for (int i = 0; i < ids.size() && i < sizes.length; i++) {
                String[] wh = sizes[i].split("x");
                if (wh.length == 2 && wh[0].matches("\\d+") && wh[1].matches("\\d+")) {
                    st.uploads.get(ids.get(i)).width = Integer.parseInt(wh[0]);
                    st.uploads.get(ids.get(i)).height = Integer.parseInt(wh[1]);
                }
            }
            return json(st, p, r.uid());
        });
        s.plain("/v1/moment/feed", r -> feed(st, r));
        s.plain("/v1/moment/detail", r -> json(st, post(st, r), r.uid()));
        s.plain("/v1/moment/like", r -> {
            Store.Post p = post(st, r);
            if (r.num("state", 1) == 1) {
                p.likes.put(UserApi.me(st, r).uid, Store.now() / 1000);
            } else {
                p.likes.remove(r.uid());
            }
            return new JsonObject();
        });
        s.plain("/v1/moment/mod", r -> {
            Store.Post p = post(st, r);
            if (p.owner != r.uid()) {
                throw new BackendServer.Fail("not your post");
            }
            st.posts.remove(p.id);
            return new JsonObject();
        });
        s.plain("/v1/moment/addcomment", r -> comment(st, r));
        s.plain("/v1/moment/deletecomment", r -> {
            for (Store.Post p : st.posts.values()) {
                for (Store.Comment c : p.comments) {
                    if (c.id.equals(r.str("comment_id"))) {
                        if (c.uid != r.uid() && p.owner != r.uid() && r.uid() != 0) {
                            throw new BackendServer.Fail("not your comment");
                        }
                        c.deleted = true;
                        p.modifyTime = Store.now() / 1000;
                        return new JsonObject();
                    }
                }
            }
            throw new BackendServer.Fail("no such comment");
        });
        s.plain("/v1/moment/news", r -> news(st, r));
    }

    static Store.Post publish(Store st, Store.User u, int type, String text, List<String> media) {
        Store.Post p = new Store.Post();
        p.id = st.newId("p");
        p.owner = u.uid;
        p.type = type;
        p.text = text;
        p.media.addAll(media);
        p.createTime = Store.now() / 1000;
        p.modifyTime = p.createTime;
        st.posts.put(p.id, p);
        return p;
    }

    static List<Store.Post> postsOf(Store st, int uid) {
        List<Store.Post> out = new ArrayList<>();
        for (Store.Post p : st.posts.values()) {
            if (p.owner == uid) {
                out.add(0, p);
            }
        }
        return out;
    }

    private static Store.Post post(Store st, Wire.Req r) {
        Store.Post p = st.posts.get(r.str("post_id"));
        if (p == null) {
            throw new BackendServer.Fail("no such post");
        }
        return p;
    }

    private static JsonElement uploadMedia(Store st, Wire.Req r) {
        Store.User me = UserApi.me(st, r);
        Wire.Part part = r.files.get("media");
        if (part == null && !r.files.isEmpty()) {
            part = r.files.values().iterator().next();
        }
        if (part == null) {
            throw new BackendServer.Fail("no media part");
        }
        Store.Upload up = st.storeUpload(part, me.uid, r.num("media_type", 0));
        JsonObject o = new JsonObject();
        o.addProperty("media_id", up.name);
        return o;
    }

    private static JsonObject commentJson(Store st, Store.Comment c) {
        JsonObject o = new JsonObject();
        Store.User u = st.user(c.uid);
        o.addProperty("comment_id", c.id);
        o.addProperty("comment_text", c.deleted ? "" : c.text);
        o.addProperty("message_type", c.type);
        o.addProperty("message_time", c.time * 1000); // the app reads milliseconds, as for chat messages
        o.addProperty("message_content", c.deleted ? "" : c.text);
        o.addProperty("status", c.deleted ? 0 : 1);
        o.add("sender", u == null ? new JsonObject() : st.senderJson(u));
        if (c.replyUid > 0 && st.user(c.replyUid) != null) {
            JsonObject reply = new JsonObject();
            reply.addProperty("reply_to", c.replyUid);
            reply.addProperty("reply_name", st.user(c.replyUid).nickname);
            reply.addProperty("reply_msg_id", c.replyId);
            o.add("reply", reply);
        }
        return o;
    }

    private static JsonObject feedJson(Store st, Store.Post p) {
        Store.User owner = st.user(p.owner);
        JsonObject f = new JsonObject();
        f.addProperty("post_id", p.id);
        f.addProperty("post_type", p.type);
        f.addProperty("text", p.text);
        JsonArray media = new JsonArray();
        for (String id : p.media) {
            Store.Upload up = st.uploads.get(id);
            JsonObject m = new JsonObject();
            m.addProperty("media_url", st.mediaUrl(id));
            m.addProperty("thumbnail", st.mediaUrl(up.poster != null ? up.poster : id));
            m.addProperty("width", up.width);
            m.addProperty("height", up.height);
            media.add(m);
        }
        f.add("media", media);
        f.addProperty("own_app_uid", p.owner);
        f.addProperty("own_name", owner.nickname);
        f.addProperty("own_avatar", owner.avatar);
        f.addProperty("create_time", p.createTime * 1000); // milliseconds, as ChatTimeFormatter reads them
        f.addProperty("modify_time", p.modifyTime * 1000);
        return f;
    }

    /** MomentBean: post, its comments, its likers and the owner. */
    static JsonObject json(Store st, Store.Post p, int viewer) {
        JsonObject o = new JsonObject();
        o.add("post", feedJson(st, p));
        JsonArray comments = new JsonArray();
        for (Store.Comment c : p.comments) {
            if (!c.deleted) {
                comments.add(commentJson(st, c));
            }
        }
        o.add("comment", comments);
        JsonArray likes = new JsonArray();
        for (int uid : p.likes.keySet()) {
            likes.add(st.senderJson(st.user(uid)));
        }
        o.add("like", likes);
        o.add("user", st.userJson(st.user(p.owner), false));
        return o;
    }

    /** Newest first, older than check_time (ms, a create_time sent before) when given; own and friends' posts, or one user's. */
    private static JsonElement feed(Store st, Wire.Req r) {
        Store.User me = UserApi.me(st, r);
        int other = r.num("other_appuid", 0);
        long before = r.lng("check_time", 0);
        int size = r.num("page_size", 20);
        JsonArray out = new JsonArray();
        List<Store.Post> all = new ArrayList<>(st.posts.values());
        for (int i = all.size() - 1; i >= 0 && out.size() < size; i--) {
            Store.Post p = all.get(i);
            boolean mine = other > 0 ? p.owner == other : p.owner == me.uid || me.friends.containsKey(p.owner);
            if (mine && (before <= 0 || p.createTime * 1000 < before)) {
                out.add(json(st, p, me.uid));
            }
        }
        return out;
    }

    private static JsonElement comment(Store st, Wire.Req r) {
        Store.Post p = post(st, r);
        Store.User me = UserApi.me(st, r);
        if (r.str("content").trim().isEmpty()) {
            throw new BackendServer.Fail("empty comment");
        }
        Store.Comment c = new Store.Comment();
        c.id = st.newId("mc");
        c.postId = p.id;
        c.uid = me.uid;
        c.text = r.str("content");
        c.type = r.num("comment_type", 0);
        c.replyUid = r.num("reply_app_uid", 0);
        c.replyId = r.str("reply_comment_id");
        c.time = Store.now() / 1000;
        p.comments.add(c);
        p.modifyTime = c.time;
        JsonObject o = new JsonObject();
        o.addProperty("comment_id", c.id);
        return o;
    }

    /**
     * Likes (msg_type 1) and comments (msg_type 2) others left on my posts, or replying to me;
     * newer than check_time, or older than history_time when that is given (both ms, as msg_time).
     */
    private static JsonElement news(Store st, Wire.Req r) {
        int me = UserApi.me(st, r).uid;
        long after = r.lng("check_time", 0);
        long before = r.lng("history_time", 0);
        List<JsonObject> items = new ArrayList<>();
        for (Store.Post p : st.posts.values()) {
            if (p.owner == me) {
                for (Map.Entry<Integer, Long> like : p.likes.entrySet()) {
                    if (like.getKey() != me) {
                        JsonObject o = item(st, 1, like.getValue(), p);
                        JsonArray likes = new JsonArray();
                        likes.add(st.senderJson(st.user(like.getKey())));
                        o.add("like", likes);
                        items.add(o);
                    }
                }
            }
            for (Store.Comment c : p.comments) {
                if (c.uid != me && (p.owner == me || c.replyUid == me)) {
                    JsonObject o = item(st, 2, c.time, p);
                    JsonArray comments = new JsonArray();
                    comments.add(commentJson(st, c));
                    o.add("comment", comments);
                    items.add(o);
                }
            }
        }
        items.sort((a, b) -> Long.compare(b.get("msg_time").getAsLong(), a.get("msg_time").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonObject o : items) {
            long t = o.get("msg_time").getAsLong();
            boolean in = before > 0 ? t < before : t > after;
            if (in && out.size() < r.num("page_size", 50)) {
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject item(Store st, int type, long time, Store.Post p) {
        JsonObject o = new JsonObject();
        o.addProperty("msg_type", type);
        o.addProperty("msg_time", time * 1000);
        o.add("post", feedJson(st, p));
        return o;
    }
}
