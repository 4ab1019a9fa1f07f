// Stand-in for the app's server (runs on this machine): groups (create, invite, join / quit,
// members, kick, owner transfer, dismiss, info, notice and settings), categories and the
// explore lists built from the groups that exist, the joined-chat list, and chat rooms.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class GroupApi {
    private GroupApi() {
    }

    static void register(BackendServer s, Store st) {
        s.plain("/v2/chat/creategroup", r -> create(st, r));
        s.encoded("/v1/chat/invitefriendstogroupnew", r -> invite(st, r));
        s.plain("/v1/officialchat/joinchat", r -> join(st, r));
        s.plain("/v1/officialchat/quitchat", r -> quit(st, r));
        s.encoded("/v1/officialchat/getchatmembers", r -> members(st, r));
        s.encoded("/v1/chat/kickoutfromgroup", r -> kick(st, r));
        s.encoded("/v1/chat/modgroupmaster", r -> transfer(st, r));
        s.encoded("/v1/chat/dismissgroup", r -> dismiss(st, r));
        s.encoded("/v1/chat/modgroupinfo", r -> modify(st, r));
        s.plain("/v1/chat/getchatinfo", r -> info(st, r, false));
        s.plain("/v1/chat/getchatallinfo", r -> info(st, r, true));
        s.plain("/v1/chat/getusersignature", r -> signatures(st, r));
        s.plain("/v1/officialchat/getchatlist", r -> joined(st, r));
        s.encoded("/v1/chat/getcategorylist", r -> categories(st));
        s.encoded("/v1/chat/getcategorychat", r -> categoryChats(st, r));
        s.encoded("/v1/chat/randchats", r -> random(st, r));
        s.plain("/v1/officialchat/trending", r -> trending(st, r));
        s.plain("/v1/chat/homepage", r -> homepage(st, r));
        s.plain("/v1/chatroom/history", r -> roomHistory(st, r));
        s.plain("/v1/chatroom/trending", r -> roomTrending(st, r));
        s.plain("/v1/chatroom/joinchatroom", r -> joinRoom(st, r));
        s.plain("/v1/chatroom/quitchatroom", r -> quitRoom(st, r));
        s.plain("/v1/chatroom/getchatroommember", r -> roomMembers(st, r));
    }

    private static Store.User me(Store st, Wire.Req r) {
        Store.User u = st.user(r.uid());
        if (u == null) {
            throw new BackendServer.Fail("unknown user");
        }
        return u;
    }

    private static Store.Chat group(Store st, Wire.Req r) {
        Store.Chat c = ChatApi.need(st, r.str("chat_id"));
        if (c.type == 3 || c.type == 5 || c.type == 6) {
            throw new BackendServer.Fail("not a group");
        }
        return c;
    }

    private static Store.Chat mastered(Store st, Wire.Req r) {
        Store.Chat c = group(st, r);
        if (c.master != r.uid()) {
            throw new BackendServer.Fail("only the group master may do this");
        }
        return c;
    }

    private static List<Integer> uids(String csv) {
        List<Integer> out = new ArrayList<>();
        for (String s : csv.split(",")) {
            try {
                out.add(Integer.parseInt(s.trim()));
            } catch (NumberFormatException ignored) {
                // skip blanks
            }
        }
        return out;
    }

    private static JsonObject userRef(Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("app_uid", u.uid);
        o.addProperty("nickname", u.nickname);
        return o;
    }

    /**
     * Adds the friends among uids to the chat and tells them (type 12, content in the shape of
     * InviteIntoGroupBean); returns {people (the group's members now), fail_status, banned_users,
     * non_friend_users}.
     */
    private static JsonObject addInvitees(Store st, Store.Chat c, Store.User inviter, List<Integer> uids) {
        JsonArray added = new JsonArray();
        JsonArray banned = new JsonArray();
        JsonArray strangers = new JsonArray();
        for (int uid : uids) {
            Store.User u = st.user(uid);
            if (u == null || c.members.contains(uid)) {
                continue;
            }
            if (c.banned.contains(uid)) {
                banned.add(userRef(u));
            } else if (!st.friends(inviter.uid, uid)) {
                strangers.add(userRef(u));
            } else {
                c.members.add(uid);
                added.add(userRef(u));
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("people", c.members.size()); // the group's total, as ChooseFriendPresenter and onInviteFinished read it
        result.addProperty("fail_status", banned.size() + strangers.size() > 0 ? -1 : 0);
        result.add("banned_users", banned);
        result.add("non_friend_users", strangers);
        if (added.size() > 0) {
            c.modifyTime = Store.now() / 1000;
            JsonObject content = new JsonObject();
            content.add("invite_users", added);
            content.add("user", userRef(inviter));
            content.add("non_friend_users", strangers);
            content.add("banned_users", banned);
            JsonObject frame = st.event(12, c, inviter, content.toString());
            for (int i = 0; i < added.size(); i++) {
                st.toUser(added.get(i).getAsJsonObject().get("app_uid").getAsInt(), frame);
            }
            st.toMembers(c, st.event(14, c, inviter, content.toString()), inviter.uid);
        }
        return result;
    }

    private static JsonElement create(Store st, Wire.Req r) {
        Store.User me = me(st, r);
        if (r.str("name").trim().isEmpty()) {
            throw new BackendServer.Fail("group name is empty");
        }
        Store.Chat c = st.newChat(r.num("chat_type", 4) == 7 ? 7 : 4, me.uid);
        c.name = r.str("name");
        c.catId = r.num("cat_id", 0);
        c.language = me.groupLanguage;
        c.country = me.country;
        c.members.add(me.uid);
        Wire.Part cover = r.files.get("thumbnail_file");
        if (cover != null) {
            c.thumbnail = st.mediaUrl(st.storeUpload(cover, me.uid, 0).name);
        }
        JsonObject invited = addInvitees(st, c, me, uids(r.str("invite_app_uids")));
        JsonObject out = new JsonObject();
        JsonArray chat = new JsonArray();
        chat.add(st.chatJson(c, me.uid, 20));
        out.add("chat", chat);
        out.add("non_friend_users", invited.get("non_friend_users"));
        return out;
    }

    private static JsonElement invite(Store st, Wire.Req r) {
        Store.Chat c = group(st, r);
        Store.User me = me(st, r);
        if (!c.members.contains(me.uid)) {
            throw new BackendServer.Fail("not a member");
        }
        return addInvitees(st, c, me, uids(r.str("invite_app_uids")));
    }

    /** is_join as JoinCallback/GroupJoiner read it: 0 joined, -3 banned, -4 dismissed. */
    private static JsonElement join(Store st, Wire.Req r) {
        Store.Chat dismissed = st.chat(r.str("chat_id"));
        if (dismissed != null && dismissed.status == 0) {
            JsonObject o = new JsonObject();
            o.addProperty("is_join", -4);
            return o;
        }
        Store.Chat c = group(st, r);
        Store.User me = me(st, r);
        if (c.banned.contains(me.uid)) {
            JsonObject o = new JsonObject();
            o.addProperty("is_join", -3);
            return o;
        }
        if (c.members.add(me.uid)) {
            c.joins++;
            c.modifyTime = Store.now() / 1000;
            st.toMembers(c, st.event(7, c, me, me.nickname + " joined the group"), me.uid);
        }
        JsonObject o = st.chatJson(c, me.uid, 20);
        o.addProperty("is_join", 0);
        return o;
    }

    private static JsonElement quit(Store st, Wire.Req r) {
        Store.Chat c = group(st, r);
        Store.User me = me(st, r);
        if (!c.members.remove(me.uid)) {
            throw new BackendServer.Fail("not a member");
        }
        c.modifyTime = Store.now() / 1000;
        if (c.master == me.uid && !c.members.isEmpty()) {
            int next = r.num("new_master_uid", 0);
            setMaster(st, c, c.members.contains(next) ? next : c.members.iterator().next(), me);
        }
        st.toMembers(c, st.event(14, c, me, me.nickname + " left the group"), me.uid);
        JsonObject o = st.chatJson(c, me.uid, 20);
        o.addProperty("is_join", 0);
        return o;
    }

    private static void setMaster(Store st, Store.Chat c, int uid, Store.User old) {
        c.master = uid;
        JsonObject content = new JsonObject();
        content.add("new_master", st.userJson(st.user(uid), false));
        content.add("origin_master", st.userJson(old, false));
        st.toMembers(c, st.event(21, c, old, content.toString()), -1);
    }

    private static JsonElement members(Store st, Wire.Req r) {
        Store.Chat c = group(st, r);
        List<Integer> order = new ArrayList<>(c.members);
        order.remove(Integer.valueOf(c.master));
        if (c.members.contains(c.master)) {
            order.add(0, c.master);
        }
        JsonArray users = new JsonArray();
        for (int uid : ChatApi.page(order, r, 30)) {
            Store.User u = st.user(uid);
            JsonObject m = new JsonObject();
            m.addProperty("app_uid", uid);
            m.addProperty("nick_name", u.nickname);
            m.addProperty("avatar", u.avatar);
            users.add(m);
        }
        JsonObject o = new JsonObject();
        o.add("users", users);
        o.addProperty("people", c.members.size());
        return o;
    }

    private static JsonElement kick(Store st, Wire.Req r) {
        Store.Chat c = mastered(st, r);
        Store.User me = me(st, r);
        boolean ban = r.num("is_banned", 0) == 1;
        JsonArray gone = new JsonArray();
        for (int uid : uids(r.str("member_app_uid"))) {
            if (uid == me.uid || !c.members.remove(uid)) {
                continue;
            }
            if (ban) {
                c.banned.add(uid);
            }
            gone.add(userRef(st.user(uid)));
            st.toUser(uid, st.event(13, c, me, "You were removed from " + c.name));
        }
        if (gone.size() > 0) {
            c.modifyTime = Store.now() / 1000;
            JsonObject content = new JsonObject();
            content.add("user", userRef(me));
            content.add("invite_users", gone);
            st.toMembers(c, st.event(14, c, me, content.toString()), -1);
        }
        return new JsonObject();
    }

    private static JsonElement transfer(Store st, Wire.Req r) {
        Store.Chat c = mastered(st, r);
        int to = r.num("other_appuid", 0);
        if (!c.members.contains(to)) {
            throw new BackendServer.Fail("new master is not a member");
        }
        setMaster(st, c, to, me(st, r));
        return new JsonObject();
    }

    private static JsonElement dismiss(Store st, Wire.Req r) {
        Store.Chat c = mastered(st, r);
        st.toMembers(c, st.event(22, c, me(st, r), c.name + " was dismissed"), -1);
        c.status = 0;
        c.members.clear();
        return new JsonObject();
    }

    /** One setting per call: name, notice, desc, group_language, cat_id, cover; chat_type=7 makes it public. */
    private static JsonElement modify(Store st, Wire.Req r) {
        Store.Chat c = mastered(st, r);
        Store.User me = me(st, r);
        if (r.params.containsKey("name") && !r.params.containsKey("cat_id")) {
            c.name = r.str("name");
        }
        if (r.params.containsKey("desc")) {
            c.desc = r.str("desc");
        }
        if (r.params.containsKey("group_language")) {
            c.language = r.str("group_language");
        }
        if (r.params.containsKey("cat_id")) {
            c.catId = r.num("cat_id", c.catId);
        }
        if (r.params.containsKey("notice")) {
            JsonObject n = new JsonObject();
            n.addProperty("sender_name", me.nickname);
            n.addProperty("sender_thumbnail", me.avatar);
            n.addProperty("announcement", r.str("notice"));
            n.addProperty("create_time", Store.now());
            c.notices.add(0, n);
            st.toMembers(c, st.event(9, c, me, r.str("notice")), me.uid);
        }
        Wire.Part cover = r.files.get("thumbnail_file");
        if (cover != null) {
            c.thumbnail = st.mediaUrl(st.storeUpload(cover, me.uid, 0).name);
        }
        if (r.num("chat_type", 0) == 7 && c.type != 7) {
            c.type = 7;
            st.toMembers(c, st.event(15, c, me, c.name + " is now public"), -1);
        }
        c.modifyTime = Store.now() / 1000;
        JsonObject o = new JsonObject();
        o.addProperty("chat_id", c.id);
        o.addProperty("chat_name", c.name);
        o.addProperty("thumbnail", c.thumbnail);
        JsonArray notices = new JsonArray();
        c.notices.forEach(notices::add);
        o.add("notices", notices);
        return o;
    }

    private static JsonElement info(Store st, Wire.Req r, boolean all) {
        Store.Chat c = ChatApi.need(st, r.str("chat_id"));
        JsonObject o = st.chatJson(c, r.uid(), all ? r.num("user_page_size", 4) : 20);
        JsonArray notices = new JsonArray();
        c.notices.forEach(notices::add);
        o.add("notices", notices);
        if (all) {
            o.add("files", ChatApi.files(st, c, r.num("media_type", 100), 0, r.num("media_page_size", 6), null));
        }
        return o;
    }

    private static JsonElement signatures(Store st, Wire.Req r) {
        Store.Chat c = ChatApi.need(st, r.str("chat_id"));
        long since = r.lng("check_time", 0);
        JsonArray list = new JsonArray();
        for (int uid : c.members) {
            Store.User u = st.user(uid);
            if (u != null && !u.signature.isEmpty() && u.signatureTime > since) {
                JsonObject s = new JsonObject();
                s.addProperty("app_uid", String.valueOf(uid));
                s.addProperty("signature", u.signature);
                s.addProperty("modify_signature_time", u.signatureTime);
                list.add(s);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("check_time", Store.now() / 1000);
        o.add("signatures", list);
        return o;
    }

    /** The user's groups and one-to-one chats with friends (ServerSessionSync makes sessions of both). */
    private static JsonElement joined(Store st, Wire.Req r) {
        JsonArray out = new JsonArray();
        for (Store.Chat c : st.chats.values()) {
            boolean friends = c.type == 3 && c.members.stream().allMatch(uid -> uid == r.uid() || st.friends(r.uid(), uid));
            if (c.status == 1 && (c.type == 2 || c.type == 4 || c.type == 7 || friends) && c.members.contains(r.uid())) {
                out.add(st.chatJson(c, r.uid(), 4));
            }
        }
        return out;
    }

    private static JsonElement categories(Store st) {
        JsonArray all = new JsonArray();
        for (int i = 0; i < st.categories.size(); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", i + 1);
            o.addProperty("cat_name", st.categories.get(i));
            String cover = "";
            for (Store.Chat c : listed(st, st.categories.get(i), null)) {
                if (!c.thumbnail.isEmpty()) {
                    cover = c.thumbnail;
                    break;
                }
            }
            o.addProperty("thumbnail", cover);
            all.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("all", all);
        return o;
    }

    /** Groups open to everyone (official and public), most joined first; category "" or "Trending" = all. */
    private static List<Store.Chat> listed(Store st, String category, String language) {
        List<Store.Chat> out = new ArrayList<>();
        for (Store.Chat c : st.chats.values()) {
            if (c.status != 1 || (c.type != 2 && c.type != 7)) {
                continue;
            }
            boolean catOk = category == null || category.isEmpty() || "Trending".equals(category)
                    || category.equalsIgnoreCase(st.category(c.catId)) || category.equals(String.valueOf(c.catId));
            boolean langOk = language == null || language.isEmpty() || c.language.isEmpty()
                    || c.language.equalsIgnoreCase(language);
            if (catOk && langOk) {
                out.add(c);
            }
        }
        out.sort(Comparator.comparingInt((Store.Chat c) -> c.members.size() + c.joins).reversed());
        return out;
    }

    private static JsonArray array(Store st, List<Store.Chat> chats, int viewer) {
        JsonArray a = new JsonArray();
        for (Store.Chat c : chats) {
            a.add(st.chatJson(c, viewer, 4));
        }
        return a;
    }

    private static JsonElement categoryChats(Store st, Wire.Req r) {
        return array(st, ChatApi.page(listed(st, r.str("category"), null), r, 20), r.uid());
    }

    private static JsonElement random(Store st, Wire.Req r) {
        List<Store.Chat> all = listed(st, null, null);
        java.util.Collections.shuffle(all);
        return array(st, all.subList(0, Math.min(20, all.size())), r.uid());
    }

    private static JsonElement trending(Store st, Wire.Req r) {
        String lang = r.str("language");
        JsonObject o = new JsonObject();
        List<Store.Chat> rooms = new ArrayList<>();
        for (Store.Chat c : st.chats.values()) {
            if (c.type == 6) {
                rooms.add(c);
            }
        }
        rooms.sort(Comparator.comparingInt((Store.Chat c) -> c.members.size()).reversed());
        o.add("ChatRoom", array(st, rooms, r.uid()));
        List<Store.Chat> rank = listed(st, null, lang);
        o.add("GroupRank", array(st, rank.subList(0, Math.min(10, rank.size())), r.uid()));
        if (!rank.isEmpty()) {
            JsonObject banner = new JsonObject();
            banner.addProperty("Title", rank.get(0).name);
            banner.addProperty("Poster", rank.get(0).thumbnail);
            banner.addProperty("Target", rank.get(0).id);
            o.add("Banner", banner);
        }
        for (String cat : st.categories) {
            List<Store.Chat> in = listed(st, cat, lang);
            if (!in.isEmpty()) {
                o.add(cat, array(st, in.subList(0, Math.min(10, in.size())), r.uid()));
            }
        }
        return o;
    }

    /** Official groups and user-made public groups of a category, leaving out the ones already viewed. */
    private static JsonElement homepage(Store st, Wire.Req r) {
        Set<String> viewed = new HashSet<>(Arrays.asList(r.str("viewed_chat").split(",")));
        List<Store.Chat> official = new ArrayList<>();
        List<Store.Chat> public7 = new ArrayList<>();
        for (Store.Chat c : listed(st, r.str("category"), r.str("lang"))) {
            if (!viewed.contains(c.id)) {
                (c.type == 2 ? official : public7).add(c);
            }
        }
        JsonObject o = new JsonObject();
        o.add("official_chat_list", array(st, official, r.uid()));
        o.add("wa_chat_list", array(st, ChatApi.page(public7, r, 20), r.uid()));
        return o;
    }

    // ---- chat rooms: one per country, opened by the server the first time a country is asked for ----

    private static Store.Chat room(Store st, String country) {
        for (Store.Chat c : st.chats.values()) {
            if (c.type == 6 && c.country.equalsIgnoreCase(country)) {
                return c;
            }
        }
        Store.Chat c = st.newChat(6, 0);
        c.country = country;
        c.name = country + " Room";
        return c;
    }

    private static JsonElement roomTrending(Store st, Wire.Req r) {
        String country = r.str("trend_country").isEmpty() ? "India" : r.str("trend_country");
        room(st, country);
        List<Store.Chat> rooms = new ArrayList<>();
        for (Store.Chat c : st.chats.values()) {
            if (c.type == 6 && c.country.equalsIgnoreCase(country)) {
                rooms.add(c);
            }
        }
        return array(st, ChatApi.page(rooms, r, 20), r.uid());
    }

    private static JsonElement roomHistory(Store st, Wire.Req r) {
        List<Store.Chat> rooms = new ArrayList<>();
        for (String id : st.roomHistory.getOrDefault(r.uid(), new HashSet<>())) {
            rooms.add(st.chat(id));
        }
        return array(st, ChatApi.page(rooms, r, 20), r.uid());
    }

    private static Store.Chat roomOf(Store st, Wire.Req r) {
        Store.Chat c = ChatApi.need(st, r.str("chat_id"));
        if (c.type != 6) {
            throw new BackendServer.Fail("not a chat room");
        }
        return c;
    }

    private static JsonElement joinRoom(Store st, Wire.Req r) {
        Store.Chat c = roomOf(st, r);
        Store.User me = me(st, r);
        if (c.members.add(me.uid)) {
            c.joins++;
            st.roomHistory.computeIfAbsent(me.uid, k -> new java.util.LinkedHashSet<>()).add(c.id);
            st.toMembers(c, st.event(7, c, me, me.nickname + " joined"), me.uid);
        }
        return st.chatJson(c, me.uid, 20);
    }

    private static JsonElement quitRoom(Store st, Wire.Req r) {
        Store.Chat c = roomOf(st, r);
        c.members.remove(r.uid());
        return st.chatJson(c, r.uid(), 20);
    }

    private static JsonElement roomMembers(Store st, Wire.Req r) {
        Store.Chat c = roomOf(st, r);
        JsonArray out = new JsonArray();
        for (int uid : ChatApi.page(new ArrayList<>(c.members), r, 50)) {
            out.add(st.memberJson(st.user(uid), r.uid()));
        }
        return out;
    }
}
