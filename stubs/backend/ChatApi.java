// Stand-in for the app's server (runs on this machine): chat messages (socket and the HTTP
// fallback), history, uploads and the media kept in chats (resources, detail, likes, comments,
// forwards, GIF lists), and regenerated media URLs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class ChatApi {
    private ChatApi() {
    }

    static void register(BackendServer s, Store st) {
        s.plain("/v1/chat/httpmsg", r -> httpMessage(st, r));
        s.plain("/v1/chat/getchathistory", r -> history(st, r));
        s.encoded("/v1/chat/uploadcheck", r -> uploadCheck(st, r));
        s.encoded("/v1/chat/upload", r -> upload(st, r));
        s.encoded("/v1/chat/getchatresources", r -> resources(st, r));
        s.encoded("/v1/chat/deletechatresource", r -> deleteResources(st, r));
        s.encoded("/v1/chat/forward", r -> forward(st, r));
        s.plain("/v1/media/detail", r -> mediaDetail(st, r));
        s.plain("/v1/message/commentlist", r -> commentList(st, r));
        s.plain("/v1/message/interactive", r -> interact(st, r));
        s.plain("/v1/admin/regenurl", r -> regenUrl(st, r));
        s.plain("/gateway/v1/newcomment/gif_material_list", r -> gifs(st, r, false));
        s.plain("/gateway/v1/newcomment/gif_list_by_category", r -> gifs(st, r, true));
    }

    /**
     * Stores a user's message and delivers it (communication type 2) to the chat's members and
     * to users who entered the chat; returns the ack for the sender (type 4), or type 13 when the
     * sender may not post there (not a member, banned, chat dismissed).
     */
    static JsonObject post(Store st, int uid, JsonObject msg) {
        long now = Store.now();
        JsonObject ack = msg.deepCopy();
        ack.addProperty("message_time", now);
        Store.Chat c = st.chat(str(msg, "chat_id"));
        Store.User u = st.user(uid);
        if (u == null || c == null || c.status == 0 || !c.members.contains(uid)) {
            ack.addProperty("communication_type", 13);
            return ack;
        }
        String id = str(msg, "message_id");
        for (JsonObject old : c.messages) {
            if (!id.isEmpty() && id.equals(str(old, "message_id"))) {
                ack.addProperty("communication_type", 4);
                ack.add("message_time", old.get("message_time"));
                return ack; // a resend of a message already taken
            }
        }
        JsonObject stored = msg.deepCopy();
        stored.addProperty("communication_type", 2);
        stored.addProperty("message_time", now);
        JsonObject sender = stored.has("sender") && stored.get("sender").isJsonObject()
                ? stored.getAsJsonObject("sender") : st.senderJson(u);
        sender.addProperty("sender_id", uid);
        stored.add("sender", sender);
        boolean firstWishReply = c.type == 5 && uid != c.master;
        for (JsonObject old : c.messages) {
            if (old.getAsJsonObject("sender").get("sender_id").getAsInt() == uid) {
                firstWishReply = false;
            }
        }
        c.messages.add(stored);
        c.modifyTime = now / 1000;
        Set<Integer> to = new LinkedHashSet<>(c.members);
        if (st.push != null) {
            to.addAll(st.push.viewers(c.id));
        }
        to.remove(uid);
        for (int m : to) {
            if (firstWishReply && m == c.master) {
                // the first reply to a wish opens the chat on the wisher's side (type 19), with the
                // wish, which the app keeps as the wisher's own message; the reply follows as usual
                JsonObject opened = stored.deepCopy();
                opened.addProperty("communication_type", 19);
                opened.addProperty("message_id", st.newId("s_"));
                opened.addProperty("message_type", 1);
                opened.addProperty("message_content", c.name);
                opened.remove("message_detail");
                opened.remove("reply");
                st.toUser(m, opened);
            }
            st.toUser(m, stored);
        }
        ack.addProperty("communication_type", 4);
        return ack;
    }

    /** The HTTP fallback of the socket sender: the same message, sent as form fields. */
    private static JsonElement httpMessage(Store st, Wire.Req r) {
        JsonObject m = new JsonObject();
        m.addProperty("communication_type", r.num("communication_type", 3));
        m.addProperty("chat_source", r.num("chat_source", 1));
        m.addProperty("protocol_version", r.num("protocol_version", 9));
        m.addProperty("chat_id", r.str("chat_id"));
        m.addProperty("chat_type", r.num("chat_type", 0));
        m.addProperty("token", r.lng("token", 0));
        m.addProperty("message_id", r.str("message_id"));
        int type = r.num("message_type", 1);
        m.addProperty("message_type", type);
        m.addProperty("message_content", r.str("message_content"));
        m.addProperty("app", 1);
        m.addProperty("receiver", r.num("receiver", 0));
        JsonObject sender = new JsonObject();
        sender.addProperty("sender_id", r.num("sender_id", 0));
        sender.addProperty("sender_name", r.str("sender_name"));
        sender.addProperty("sender_thumbnail", r.str("sender_thumbnail"));
        sender.addProperty("sender_wish_thumbnail", r.str("sender_wish_thumbnail"));
        m.add("sender", sender);
        if (type >= 2 && type <= 4) {
            JsonObject detail = new JsonObject();
            detail.addProperty("width", r.num("width", 0));
            detail.addProperty("height", r.num("height", 0));
            if (type == 4) {
                detail.addProperty("origin_video", r.str("origin_video"));
                detail.addProperty("duration", r.lng("duration", 0));
            } else {
                detail.addProperty("origin_img", r.str("origin_img"));
            }
            m.add("message_detail", detail);
        }
        if (r.params.containsKey("reply_to")) {
            JsonObject reply = new JsonObject();
            reply.addProperty("reply_content", r.str("reply_content"));
            reply.addProperty("reply_to", r.num("reply_to", 0));
            reply.addProperty("reply_name", r.str("reply_name"));
            reply.addProperty("message_type", r.num("reply_message_type", 0));
            reply.addProperty("reply_msg_id", r.str("reply_msg_id"));
            reply.addProperty("reply_parent_msg_id", r.str("reply_parent_msg_id"));
            if (r.params.containsKey("reply_origin")) {
                JsonObject d = new JsonObject();
                d.addProperty("origin", r.str("reply_origin"));
                d.addProperty("thumbnail", r.str("reply_thumbnail"));
                d.addProperty("width", r.num("reply_width", 0));
                d.addProperty("height", r.num("reply_height", 0));
                d.addProperty("duration", r.lng("reply_duration", 0));
                reply.add("reply_detail", d);
            }
            m.add("reply", reply);
        }
        JsonObject ack = post(st, r.num("sender_id", 0), m);
        if (ack.get("communication_type").getAsInt() != 4) {
            throw new BackendServer.Fail("not allowed to post in this chat");
        }
        JsonObject out = new JsonObject();
        out.add("message_time", ack.get("message_time"));
        return out;
    }

    /** chat_infos = "<chat id>_<n>,..." ; the latest page_size messages of each (newest first for sort_type 2). */
    private static JsonElement history(Store st, Wire.Req r) {
        JsonObject out = new JsonObject();
        int size = r.num("page_size", 30);
        for (String info : r.str("chat_infos").split(",")) {
            if (info.isEmpty()) {
                continue;
            }
            String id = info.contains("_") ? info.substring(0, info.lastIndexOf('_')) : info;
            Store.Chat c = st.chat(id);
            if (c == null) {
                continue;
            }
            List<JsonObject> msgs = c.messages.subList(Math.max(0, c.messages.size() - size), c.messages.size());
            List<JsonObject> ordered = new ArrayList<>(msgs);
            if (r.num("sort_type", 2) == 2) {
                Collections.reverse(ordered);
            }
            JsonArray arr = new JsonArray();
            ordered.forEach(arr::add);
            out.add(id, arr);
        }
        return out;
    }

    private static JsonObject uploadJson(Store st, Store.Upload up) {
        JsonObject o = new JsonObject();
        o.addProperty("is_uploaded", 1);
        o.addProperty("media_url", st.mediaUrl(up.name));
        o.addProperty("thumbnail", st.mediaUrl(up.poster != null ? up.poster : up.name));
        o.addProperty("duration", up.duration);
        o.addProperty("width", up.width);
        o.addProperty("height", up.height);
        return o;
    }

    private static JsonElement uploadCheck(Store st, Wire.Req r) {
        String known = st.uploadByMd5.get(r.str("md5"));
        if (known == null) {
            JsonObject o = new JsonObject();
            o.addProperty("is_uploaded", 0);
            return o;
        }
        return uploadJson(st, st.uploads.get(known));
    }

    private static JsonElement upload(Store st, Wire.Req r) {
        Wire.Part media = r.files.get("media");
        if (media == null) {
            throw new BackendServer.Fail("no media part");
        }
        Store.Upload up = st.storeUpload(media, r.num("user_id", 0), r.num("media_type", 0));
        up.chatId = r.str("chat_id");
        up.width = r.num("width", up.width);
        up.height = r.num("height", up.height);
        up.duration = r.num("duration", up.duration);
        Wire.Part poster = r.files.get("media_poster");
        if (poster != null) {
            up.poster = st.storeUpload(poster, up.owner, 0).name;
        }
        return uploadJson(st, up);
    }

    /** Media messages of a chat (image/gif as "Img", video as "Vid"), newest first. */
    private static List<JsonObject> media(Store st, Store.Chat c, int mediaType) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = c.messages.size() - 1; i >= 0; i--) {
            JsonObject m = c.messages.get(i);
            int type = m.get("message_type").getAsInt();
            boolean video = type == 4;
            if (type < 2 || type > 4 || (mediaType == 0 && video) || (mediaType == 1 && !video)) {
                continue;
            }
            Store.Upload up = st.uploadOf(str(m, "message_content"));
            if (up != null && c.deletedMedia.contains(up.md5)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("ts", m.get("message_time").getAsLong());
            o.addProperty("chat_id", c.id);
            o.addProperty("message_id", str(m, "message_id"));
            o.addProperty("media_url", str(m, "message_content"));
            o.addProperty("thumbnail_url", up == null ? str(m, "message_content")
                    : st.mediaUrl(up.poster != null ? up.poster : up.name));
            o.addProperty("file_md5", up == null ? "" : up.md5);
            JsonObject d = m.has("message_detail") ? m.getAsJsonObject("message_detail") : new JsonObject();
            o.addProperty("width", d.has("width") ? d.get("width").getAsInt() : 0);
            o.addProperty("height", d.has("height") ? d.get("height").getAsInt() : 0);
            o.addProperty("duration", d.has("duration") ? d.get("duration").getAsLong() : 0);
            o.addProperty("media_type", video ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    static JsonObject files(Store st, Store.Chat c, int mediaType, long before, int size, Wire.Req paging) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject o : media(st, c, mediaType)) {
            if (before <= 0 || o.get("ts").getAsLong() < before) {
                all.add(o);
            }
        }
        JsonArray img = new JsonArray();
        JsonArray vid = new JsonArray();
        for (JsonObject o : paging == null ? all.subList(0, Math.min(size, all.size())) : page(all, paging, size)) {
            (o.get("media_type").getAsInt() == 1 ? vid : img).add(o);
        }
        JsonObject out = new JsonObject();
        out.add("Img", img);
        out.add("Vid", vid);
        out.add("img", img);
        out.add("vid", vid);
        out.addProperty("Total", all.size());
        return out;
    }

    private static JsonElement resources(Store st, Wire.Req r) {
        return files(st, need(st, r.str("chat_id")), r.num("media_type", 100), r.lng("ts", 0),
                r.num("page_size", 30), r);
    }

    private static JsonElement deleteResources(Store st, Wire.Req r) {
        Store.Chat c = need(st, r.str("chat_id"));
        for (String md5 : r.str("file_md5s").split(",")) {
            String name = st.uploadByMd5.get(md5.trim());
            Store.Upload up = name == null ? null : st.uploads.get(name);
            if (up == null) {
                continue;
            }
            if (c.master != r.uid() && up.owner != r.uid()) {
                throw new BackendServer.Fail("only the group master or the sender may delete");
            }
            c.deletedMedia.add(up.md5);
        }
        return new JsonObject();
    }

    private static JsonElement forward(Store st, Wire.Req r) {
        Store.Upload up = st.uploadOf(r.str("media_url"));
        if (up == null) {
            throw new BackendServer.Fail("unknown media");
        }
        up.forwards++;
        return new JsonObject();
    }

    private static JsonObject findMessage(Store st, Wire.Req r) {
        for (Store.Chat c : st.chats.values()) {
            if (!r.str("chat_id").isEmpty() && !c.id.equals(r.str("chat_id"))) {
                continue;
            }
            for (JsonObject m : c.messages) {
                if (r.str("message_id").equals(str(m, "message_id"))
                        || (!r.str("media_url").isEmpty() && st.uploadOf(r.str("media_url")) != null
                        && st.uploadOf(r.str("media_url")) == st.uploadOf(str(m, "message_content")))) {
                    return m;
                }
            }
        }
        throw new BackendServer.Fail("no such message");
    }

    private static JsonElement mediaDetail(Store st, Wire.Req r) {
        JsonObject m = findMessage(st, r);
        Store.Chat c = st.chat(str(m, "chat_id"));
        String msgId = str(m, "message_id");
        Store.Reaction re = st.reactions.computeIfAbsent(msgId, k -> new Store.Reaction());
        JsonObject o = new JsonObject();
        o.addProperty("message_id", msgId);
        o.add("recommend_chat", st.chatJson(c, r.uid(), 4));
        Store.User sender = st.user(m.getAsJsonObject("sender").get("sender_id").getAsInt());
        if (sender != null) {
            o.add("user", st.userJson(sender, false));
        }
        JsonArray group = new JsonArray();
        for (JsonObject f : media(st, c, 100)) {
            if (msgId.equals(str(f, "message_id"))) {
                o.add("media", f);
            } else if (group.size() < 20) {
                JsonObject g = new JsonObject();
                g.add("message_id", f.get("message_id"));
                g.add("media", f);
                group.add(g);
            }
        }
        JsonArray comments = new JsonArray();
        re.comments.forEach(comments::add);
        o.add("comment", comments);
        o.addProperty("comment_num", re.comments.size());
        o.addProperty("like_num", Collections.frequency(re.votes.values(), 1));
        o.addProperty("dislike_num", Collections.frequency(re.votes.values(), 2));
        o.addProperty("isLike", Integer.valueOf(1).equals(re.votes.get(r.uid())) ? 1 : 0);
        o.addProperty("isDislike", Integer.valueOf(2).equals(re.votes.get(r.uid())) ? 1 : 0);
        o.addProperty("create_time", m.get("message_time").getAsLong());
        o.add("group_media", group);
        return o;
    }

    private static JsonElement commentList(Store st, Wire.Req r) {
        Store.Reaction re = st.reactions.get(r.str("message_id"));
        List<JsonObject> all = new ArrayList<>();
        if (re != null) {
            for (int i = re.comments.size() - 1; i >= 0; i--) {
                JsonObject cm = re.comments.get(i);
                if (r.lng("check_time", 0) <= 0 || cm.get("create_time").getAsLong() < r.lng("check_time", 0)) {
                    all.add(cm);
                }
            }
        }
        JsonArray out = new JsonArray();
        page(all, r, 20).forEach(out::add);
        return out;
    }

    /** inter_type 1 like, -1 undo like, 2 dislike, -2 undo dislike; any other type with text is a comment. */
    private static JsonElement interact(Store st, Wire.Req r) {
        findMessage(st, r);
        Store.Reaction re = st.reactions.computeIfAbsent(r.str("message_id"), k -> new Store.Reaction());
        int t = r.num("inter_type", 0);
        if (t == 1 || t == 2) {
            re.votes.put(r.uid(), t);
        } else if (t == -1 || t == -2) {
            re.votes.remove(r.uid(), -t);
        } else if (!r.str("content").isEmpty()) {
            Store.User u = st.user(r.uid());
            JsonObject cm = new JsonObject();
            cm.addProperty("comment_id", st.newId("c"));
            cm.addProperty("comment_text", r.str("content"));
            cm.addProperty("create_time", Store.now());
            cm.addProperty("like", 0);
            cm.add("sender", u == null ? new JsonObject() : st.senderJson(u));
            re.comments.add(cm);
        }
        return new JsonObject();
    }

    private static JsonElement regenUrl(Store st, Wire.Req r) {
        Store.Upload up = st.uploadOf(r.str("media_url"));
        if (up == null) {
            throw new BackendServer.Fail("unknown media");
        }
        JsonObject o = new JsonObject();
        o.addProperty("media_url", st.mediaUrl(up.name));
        return o;
    }

    /** GIFs people sent in chats (all, or those sent in chats of one category), newest first. */
    private static JsonElement gifs(Store st, Wire.Req r, boolean byCategory) {
        JsonArray out = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        List<Store.Chat> chats = new ArrayList<>(st.chats.values());
        for (Store.Chat c : chats) {
            if (byCategory && !st.category(c.catId).equalsIgnoreCase(r.str("categoryName"))) {
                continue;
            }
            for (JsonObject m : c.messages) {
                Store.Upload up = m.get("message_type").getAsInt() == 3 ? st.uploadOf(str(m, "message_content")) : null;
                if (up != null && seen.add(up.name)) {
                    JsonObject g = new JsonObject();
                    g.addProperty("thumbnailUrl", st.mediaUrl(up.name));
                    g.addProperty("Width", up.width);
                    g.addProperty("height", up.height);
                    out.add(g);
                }
            }
        }
        return out;
    }

    // ---- shared helpers ----

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static Store.Chat need(Store st, String chatId) {
        Store.Chat c = st.chat(chatId);
        if (c == null || c.status == 0) {
            throw new BackendServer.Fail("no such chat");
        }
        return c;
    }

    /** 1-based page of a list; sets the envelope's next page (0 when this is the last). */
    static <T> List<T> page(List<T> all, Wire.Req r, int defaultSize) {
        int size = Math.max(1, r.num("page_size", defaultSize));
        int page = Math.max(1, r.num("page", 1));
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        r.next = to < all.size() ? page + 1 : 0;
        return all.subList(from, to);
    }
}
