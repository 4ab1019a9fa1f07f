// Stand-in for the app's server (runs on this machine): accounts and login (guest, phone with a
// verify code, Facebook id), profiles and avatars, friends and friend requests, visitors, game
// records and the billboard, the wishing tree, admin calls and the gateway calls (device id,
// country config, push token, client logs).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class UserApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** A verify code is good for this long. */
    private static final long CODE_TTL = 10 * 60 * 1000L;
    /** Wishes one user may take from the tree in a day. */
    private static final int WISHES_PER_DAY = 10;

    private UserApi() {
    }

    static void register(BackendServer s, Store st) {
        s.encoded("/v1/user/sendverifycode", r -> sendCode(st, r));
        s.encoded("/v1/user/login", r -> login(st, r));
        s.encoded("/v1/user/modifyuserinfo", r -> modify(st, r));
        s.encoded("/v1/admin/upgradelogintime", r -> {
            me(st, r).loginTime = Store.now();
            return new JsonObject();
        });
        s.encoded("/v1/user/getuserinfo", r -> home(st, r));
        s.encoded("/v1/user/adduser", r -> addFriend(st, r));
        s.encoded("/v1/user/getfriendrequest", r -> requests(st, r));
        s.encoded("/v1/user/modifyrequeststate", r -> answer(st, r));
        s.encoded("/v1/user/deletefriend", r -> {
            Store.User me = me(st, r);
            Store.User other = st.user(r.num("friend_app_uid", 0));
            me.friends.remove(r.num("friend_app_uid", 0));
            if (other != null) {
                other.friends.remove(me.uid);
            }
            return new JsonObject();
        });
        s.encoded("/v1/user/setfriendcontract", r -> {
            Store.User me = me(st, r);
            if (!me.friends.containsKey(r.num("friend_app_uid", 0))) {
                throw new BackendServer.Fail("not a friend");
            }
            me.friends.put(r.num("friend_app_uid", 0), r.str("friend_statement"));
            return new JsonObject();
        });
        s.plain("/v1/user/useraddresslist", r -> addressList(st, r));
        s.plain("/v1/user/visitors", r -> visitors(st, r));
        s.encoded("/v1/user/setgamerecord", r -> gameRecord(st, r));
        s.plain("/v1/user/gamebillboard", r -> billboard(st, r));
        s.encoded("/v1/chat/strangerchatlist", r -> strangerChats(st, r));
        s.encoded("/v1/wishingtree/wish", r -> wish(st, r));
        s.encoded("/v1/wishingtree/fetchwish", r -> fetchWish(st, r));
        s.encoded("/v1/admin/upgrade", r -> upgrade(st, r));
        s.encoded("/v1/admin/getcountry", r -> countries());
        s.encoded("/v1/admin/exporterr", r -> {
            st.errors.add(r.str("Trace-Id") + " " + r.str("url") + " " + r.str("err_msg"));
            return new JsonObject();
        });
        s.plain("/gateway/v1/dmpid/dmpid", r -> deviceId(st, r));
        s.plain("/gateway/v1/config/getConfig", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("country", r.str("country").isEmpty() ? "IN" : r.str("country"));
            return o;
        });
        s.encoded("/gateway/v1/push/collect", r -> {
            String token = new String(Base64.getMimeDecoder().decode(r.str("regIds")), java.nio.charset.StandardCharsets.UTF_8);
            st.pushTokens.put(r.str("utdid"), token);
            return new JsonObject();
        });
        s.unsigned("/gateway/v1/wuji/app/log", r -> {
            st.logs.add(r.str("logData"));
            return new JsonObject();
        });
    }

    static Store.User me(Store st, Wire.Req r) {
        Store.User u = st.user(r.uid());
        if (u == null) {
            throw new BackendServer.Fail("unknown user");
        }
        return u;
    }

    private static JsonElement sendCode(Store st, Wire.Req r) {
        String phone = r.str("phone");
        if (!phone.matches("\\d{1,4}-\\d{4,15}")) {
            throw new BackendServer.Fail("invalid phone number");
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        st.verifyCodes.put(phone, code + ":" + (Store.now() + CODE_TTL));
        JsonObject o = new JsonObject();
        o.addProperty("verify_code", code);
        return o;
    }

    /** login_type 1 phone + verify code, 2 guest (one account per dmp_id), 3 Facebook id. */
    private static JsonElement login(Store st, Wire.Req r) {
        Store.User u;
        boolean isNew = false;
        switch (r.num("login_type", 0)) {
            case 1: {
                String phone = r.str("phone");
                String issued = st.verifyCodes.get(phone);
                if (issued == null || !issued.startsWith(r.str("verify_code") + ":")
                        || Long.parseLong(issued.substring(issued.indexOf(':') + 1)) < Store.now()) {
                    throw new BackendServer.Fail("verify code wrong or expired");
                }
                st.verifyCodes.remove(phone);
                Integer uid = st.byPhone.get(phone);
                if (uid == null) {
                    u = st.newUser();
                    u.phone = phone;
                    st.byPhone.put(phone, u.uid);
                    isNew = true;
                } else {
                    u = st.user(uid);
                }
                break;
            }
            case 2: {
                String dmp = r.str("dmp_id");
                if (dmp.isEmpty()) {
                    throw new BackendServer.Fail("dmp_id missing");
                }
                Integer uid = st.byDmp.get(dmp);
                if (uid == null) {
                    u = st.newUser();
                    u.nickname = "Guest" + u.uid; // the app asks a guest (UserAccountManager.isGuestNickName) to set a name
                    u.dmpId = dmp;
                    st.byDmp.put(dmp, u.uid);
                    isNew = true;
                } else {
                    u = st.user(uid);
                }
                break;
            }
            case 3: {
                String fb = r.str("facebook_id");
                if (fb.isEmpty() || r.str("token").isEmpty()) {
                    throw new BackendServer.Fail("facebook id or token missing");
                }
                Integer uid = st.byFacebook.get(fb);
                if (uid == null) {
                    u = st.newUser();
                    u.facebookId = fb;
                    u.facebook = fb;
                    if (!r.str("facebook_nickname").isEmpty()) {
                        u.nickname = r.str("facebook_nickname");
                    }
                    st.byFacebook.put(fb, u.uid);
                    isNew = true;
                } else {
                    u = st.user(uid);
                }
                break;
            }
            default:
                throw new BackendServer.Fail("unknown login_type");
        }
        if (isNew) {
            u.country = r.str("country");
        }
        u.loginTime = Store.now();
        return st.userJson(u, isNew);
    }

    private static JsonElement modify(Store st, Wire.Req r) {
        Store.User u = me(st, r);
        Map<String, String> p = r.params;
        if (p.containsKey("nickname") && !r.str("nickname").trim().isEmpty()) {
            u.nickname = r.str("nickname");
        }
        if (p.containsKey("phone")) {
            u.phone = r.str("phone");
        }
        if (p.containsKey("whatsapp_no")) {
            u.whatsapp = r.str("whatsapp_no");
        }
        if (p.containsKey("facobook_no")) {
            u.facebook = r.str("facobook_no");
        }
        if (p.containsKey("gender")) {
            u.gender = r.num("gender", u.gender);
        }
        if (p.containsKey("birthday")) {
            u.birthday = r.str("birthday");
        }
        if (p.containsKey("age") && r.num("age", -1) >= 0) {
            u.age = r.num("age", -1);
        }
        if (p.containsKey("personal_status")) {
            u.personalStatus = r.num("personal_status", 0);
        }
        if (p.containsKey("job")) {
            u.job = r.str("job");
        }
        if (p.containsKey("hobby")) {
            u.hobby = r.str("hobby");
        }
        if (p.containsKey("profile_country")) {
            u.country = r.str("profile_country");
        }
        if (p.containsKey("email")) {
            u.email = r.str("email");
        }
        if (p.containsKey("biography")) {
            u.biography = r.str("biography");
        }
        if (p.containsKey("signature") && !r.str("signature").equals(u.signature)) {
            u.signature = r.str("signature");
            u.signatureTime = Store.now() / 1000;
            for (Store.Chat c : new ArrayList<>(st.chats.values())) {
                if (c.status == 1 && c.members.contains(u.uid) && c.type != 3 && c.type != 5) {
                    st.toMembers(c, st.event(25, c, u, u.signature), u.uid);
                }
            }
        }
        JsonObject out = new JsonObject();
        for (String field : new String[]{"avatar", "profile_poster", "wish_avatar"}) {
            Wire.Part part = r.files.get(field);
            if (part == null) {
                continue;
            }
            Store.Upload up = st.storeUpload(part, u.uid, 0);
            String url = st.mediaUrl(up.name);
            if (field.equals("avatar")) {
                u.avatar = url;
                if (r.num("share_moment", 0) == 1) {
                    MomentApi.publish(st, u, 1, "", List.of(up.name));
                }
            } else if (field.equals("profile_poster")) {
                u.poster = url;
            } else {
                u.wishAvatar = url;
                out.addProperty("wish_thumbnail", url);
            }
        }
        JsonObject user = st.userJson(u, false);
        for (Map.Entry<String, JsonElement> e : user.entrySet()) {
            out.add(e.getKey(), e.getValue());
        }
        return out;
    }

    /** 0 none, 1 friends, 2 they asked me (accept), 6 I asked them (waiting). */
    private static int relation(Store st, int me, int other) {
        if (st.friends(me, other)) {
            return 1;
        }
        for (Store.FriendRequest q : st.requests) {
            if (q.state == 0 && q.from == other && q.to == me) {
                return 2;
            }
            if (q.state == 0 && q.from == me && q.to == other) {
                return 6;
            }
        }
        return 0;
    }

    private static JsonElement home(Store st, Wire.Req r) {
        int me = r.uid();
        Store.User other = st.user(r.num("other_appuid", 0));
        if (other == null) {
            throw new BackendServer.Fail("no such user");
        }
        if (r.num("is_visitor", 0) == 1 && me != other.uid && st.user(me) != null) {
            st.visitors.computeIfAbsent(other.uid, k -> new java.util.LinkedHashMap<>()).remove(me);
            st.visitors.get(other.uid).put(me, Store.now() / 1000);
        }
        JsonObject o = new JsonObject();
        JsonArray chats = new JsonArray(); // the friends' chat: the app takes chat_list[0] as its id
        if (st.friends(me, other.uid)) {
            chats.add(st.chatJson(st.pairChat(me, other.uid, 3), me, 2));
        }
        o.add("chat_list", chats);
        JsonArray moments = new JsonArray();
        if (r.num("is_moment", 0) == 1) {
            for (Store.Post p : MomentApi.postsOf(st, other.uid)) {
                if (moments.size() < 3) {
                    moments.add(MomentApi.json(st, p, me));
                }
            }
        }
        o.add("moment", moments);
        o.add("visitors", visitorList(st, other.uid, 10));
        o.addProperty("visitors_num", st.visitors.getOrDefault(other.uid, new java.util.LinkedHashMap<>()).size());
        JsonArray games = new JsonArray();
        for (Map.Entry<Integer, int[]> g : st.games.getOrDefault(other.uid, new TreeMap<>()).entrySet()) {
            JsonObject gj = new JsonObject();
            gj.addProperty("game_id", g.getKey());
            gj.addProperty("name", g.getKey());
            gj.addProperty("score", g.getValue()[1]);
            games.add(gj);
        }
        o.add("game_record", games);
        o.addProperty("relation", relation(st, me, other.uid));
        o.add("user", st.userJson(other, false));
        return o;
    }

    /** Two users as friend requests and the friend-accepted tip name them (ChatUserFactory, FriendRequestItemView). */
    private static JsonObject pairJson(Store.User a, Store.User b) {
        JsonObject o = new JsonObject();
        o.addProperty("app_uid", a.uid);
        o.addProperty("other_appuid", b.uid);
        o.addProperty("app_uid_nickname", a.nickname);
        o.addProperty("other_appuid_nickname", b.nickname);
        o.addProperty("app_uid_thumbnail", a.avatar);
        o.addProperty("other_appuid_thumbnail", b.avatar);
        return o;
    }

    /** Seen from the viewer: app_uid is the viewer, other_appuid the other side (FriendRequestItemView); times in ms. */
    private static JsonObject requestJson(Store st, Store.FriendRequest q, int viewer) {
        Store.User a = st.user(viewer);
        Store.User b = st.user(viewer == q.to ? q.from : q.to);
        JsonObject o = pairJson(a, b);
        o.addProperty("state", q.state);
        o.addProperty("add_time", q.addTime * 1000);
        o.addProperty("add_text", q.text);
        o.addProperty("from", q.source);
        return o;
    }

    private static JsonElement addFriend(Store st, Wire.Req r) {
        Store.User me = me(st, r);
        Store.User other = st.user(r.num("other_appuid", 0));
        if (other == null || other.uid == me.uid) {
            throw new BackendServer.Fail("no such user");
        }
        if (st.friends(me.uid, other.uid)) {
            return new JsonObject();
        }
        Store.FriendRequest q = null;
        for (Store.FriendRequest old : st.requests) {
            if (old.from == me.uid && old.to == other.uid && old.state != 1) {
                q = old;
            }
        }
        if (q == null) {
            q = new Store.FriendRequest();
            q.from = me.uid;
            q.to = other.uid;
            st.requests.add(q);
        }
        q.state = 0;
        q.addTime = Store.now() / 1000;
        q.changeTime = q.addTime;
        q.text = r.str("add_text");
        q.source = r.str("from");
        return new JsonObject();
    }

    /** Requests to or from me that changed after check_time. */
    private static JsonElement requests(Store st, Wire.Req r) {
        int me = me(st, r).uid;
        long since = r.lng("check_time", 0);
        JsonArray out = new JsonArray();
        for (Store.FriendRequest q : st.requests) {
            if ((q.to == me || q.from == me) && q.changeTime * 1000 > since) {
                out.add(requestJson(st, q, me));
            }
        }
        return out;
    }

    /**
     * state 1 accepts: both become friends, their chat is opened and the asker is told (type 17), with the
     * JSON ChatUserFactory reads: app_uid is the one who accepted, other_appuid the asker.
     */
    static JsonElement answer(Store st, Wire.Req r) {
        Store.User me = me(st, r);
        int asker = r.num("other_appuid", 0);
        Store.FriendRequest q = null;
        for (Store.FriendRequest old : st.requests) {
            if (old.from == asker && old.to == me.uid && old.state == 0) {
                q = old;
            }
        }
        if (q == null) {
            throw new BackendServer.Fail("no pending request");
        }
        q.state = r.num("state", 2) == 1 ? 1 : 2;
        q.changeTime = Store.now() / 1000;
        JsonObject o = new JsonObject();
        if (q.state == 1) {
            Store.User other = st.user(asker);
            me.friends.putIfAbsent(asker, "");
            other.friends.putIfAbsent(me.uid, "");
            Store.Chat c = st.pairChat(asker, me.uid, 3);
            c.modifyTime = q.changeTime;
            o.addProperty("chat_id", c.id);
            st.toUser(asker, st.event(17, c, me, pairJson(me, other).toString()));
        }
        return o;
    }

    private static JsonElement addressList(Store st, Wire.Req r) {
        Store.User me = me(st, r);
        JsonArray single = new JsonArray();
        for (int friend : me.friends.keySet()) {
            Store.Chat c = st.pairChat(me.uid, friend, 3);
            single.add(st.chatJson(c, me.uid, 1));
        }
        JsonObject o = new JsonObject();
        o.add("single", single);
        return o;
    }

    private static JsonArray visitorList(Store st, int uid, int max) {
        List<Map.Entry<Integer, Long>> all = new ArrayList<>(st.visitors.getOrDefault(uid, new java.util.LinkedHashMap<>()).entrySet());
        all.sort(Map.Entry.<Integer, Long>comparingByValue().reversed());
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, Long> e : all.subList(0, Math.min(max, all.size()))) {
            Store.User v = st.user(e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("app_uid", v.uid);
            o.addProperty("avatar", v.avatar);
            o.addProperty("nick_name", v.nickname);
            o.addProperty("visit_time", e.getValue() * 1000); // the app reads milliseconds (DateUtils, TimeFormatUtils)
            out.add(o);
        }
        return out;
    }

    private static JsonElement visitors(Store st, Wire.Req r) {
        return visitorList(st, me(st, r).uid, r.num("page_size", 100));
    }

    /** game_id alone counts a play; with score it also keeps the best score and the score with its time. */
    private static JsonElement gameRecord(Store st, Wire.Req r) {
        Store.User me = me(st, r);
        int[] rec = st.games.computeIfAbsent(me.uid, k -> new TreeMap<>())
                .computeIfAbsent(r.num("game_id", 0), k -> new int[2]);
        if (r.params.containsKey("score")) {
            rec[1] = Math.max(rec[1], r.num("score", 0));
            st.scores.add(new long[]{me.uid, r.num("game_id", 0), r.num("score", 0), Store.now()});
        } else {
            rec[0]++;
        }
        return new JsonObject();
    }

    /**
     * Best scores of one game in the week (from Monday, this server's time zone) that holds check_time,
     * highest first, ranked; the caller's own row comes last (rank 0 and score 0 when unranked), as
     * GameRankLoader.extractSelfEntry takes it.
     */
    private static JsonElement billboard(Store st, Wire.Req r) {
        int game = r.num("game_id", 0);
        java.time.ZonedDateTime at = java.time.Instant.ofEpochMilli(r.lng("check_time", Store.now()))
                .atZone(java.time.ZoneId.systemDefault());
        java.time.ZonedDateTime monday = at.toLocalDate()
                .with(java.time.temporal.TemporalAdjusters.previousOrSame(java.time.DayOfWeek.MONDAY))
                .atStartOfDay(at.getZone());
        long from = monday.toInstant().toEpochMilli();
        long to = monday.plusWeeks(1).toInstant().toEpochMilli();
        Map<Integer, Integer> best = new TreeMap<>();
        for (long[] score : st.scores) {
            if (score[1] == game && score[2] > 0 && score[3] >= from && score[3] < to) {
                best.merge((int) score[0], (int) score[2], Math::max);
            }
        }
        List<int[]> rows = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : best.entrySet()) {
            rows.add(new int[]{e.getKey(), e.getValue()});
        }
        rows.sort(Comparator.comparingInt((int[] x) -> x[1]).reversed());
        JsonArray out = new JsonArray();
        JsonObject self = rankJson(st, game, r.uid(), 0, 0);
        for (int i = 0; i < rows.size(); i++) {
            JsonObject o = rankJson(st, game, rows.get(i)[0], i + 1, rows.get(i)[1]);
            if (i < 100) {
                out.add(o);
            }
            if (rows.get(i)[0] == r.uid()) {
                self = o;
            }
        }
        out.add(self);
        return out;
    }

    private static JsonObject rankJson(Store st, int game, int uid, int rank, int score) {
        Store.User u = st.user(uid);
        JsonObject o = new JsonObject();
        o.addProperty("game_id", game);
        o.addProperty("app_uid", uid);
        o.addProperty("user_name", u == null ? "" : u.nickname);
        o.addProperty("user_avatar", u == null ? "" : u.avatar);
        o.addProperty("user_rank", rank);
        o.addProperty("score", score);
        return o;
    }

    private static JsonElement strangerChats(Store st, Wire.Req r) {
        int me = me(st, r).uid;
        JsonArray out = new JsonArray();
        for (Store.Chat c : st.chats.values()) {
            if (c.type == 5 && c.members.contains(me) && c.modifyTime > r.lng("check_time", 0)) {
                JsonObject o = st.chatJson(c, me, 1);
                Store.User other = null;
                for (int uid : c.members) {
                    if (uid != me) {
                        other = st.user(uid);
                    }
                }
                o.addProperty("country", other == null ? "" : other.country);
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject wishJson(Store st, Store.Wish w, String chatId) {
        Store.User u = st.user(w.uid);
        JsonObject o = new JsonObject();
        o.addProperty("wish_id", w.id);
        o.addProperty("app_uid", w.uid);
        o.addProperty("country", u.country);
        o.addProperty("nickname", u.nickname);
        o.addProperty("thumbnail", u.avatar);
        o.addProperty("wish_thumbail", u.wishAvatar);
        o.addProperty("wish_content", w.content);
        o.addProperty("create_time", w.time * 1000); // milliseconds, as a wish session's time
        o.addProperty("chat_id", chatId);
        return o;
    }

    private static JsonElement wish(Store st, Wire.Req r) {
        Store.User me = me(st, r);
        if (r.str("wish_content").trim().isEmpty()) {
            throw new BackendServer.Fail("empty wish");
        }
        Store.Wish w = new Store.Wish();
        w.id = st.newId("w");
        w.uid = me.uid;
        w.content = r.str("wish_content");
        w.time = Store.now() / 1000;
        st.wishes.add(w);
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.add("wish_entity", wishJson(st, w, ""));
        return o;
    }

    /**
     * Hands out another user's wish this user has not had yet and opens their stranger chat;
     * code 1 with the wish, 2 when the tree has none left for this user, 3 once the day's share is taken.
     */
    private static JsonElement fetchWish(Store st, Wire.Req r) {
        Store.User me = me(st, r);
        long dayAgo = Store.now() / 1000 - 86400;
        int today = 0;
        List<Store.Wish> open = new ArrayList<>();
        for (Store.Wish w : st.wishes) {
            if (w.fetchedBy.contains(me.uid) && w.time >= 0) {
                Long when = st.wishFetches.get(w.id + ":" + me.uid);
                if (when != null && when > dayAgo) {
                    today++;
                }
            } else if (w.uid != me.uid) {
                open.add(w);
            }
        }
        JsonObject o = new JsonObject();
        if (today >= WISHES_PER_DAY) {
            o.addProperty("code", 3);
            return o;
        }
        if (open.isEmpty()) {
            o.addProperty("code", 2);
            return o;
        }
        Store.Wish w = open.get(RANDOM.nextInt(open.size()));
        w.fetchedBy.add(me.uid);
        st.wishFetches.put(w.id + ":" + me.uid, Store.now() / 1000);
        Store.Chat c = st.pairChat(w.uid, me.uid, 5);
        c.master = w.uid;
        c.wisherChat = true;
        c.name = w.content;
        o.addProperty("code", 1);
        o.add("wish_entity", wishJson(st, w, c.id));
        return o;
    }

    /**
     * Offers the newest version a client reported, to a caller whose own version is older; else no data, which
     * UpgradeManager takes as no version. The offered package is served by this server (a media URL on its own
     * origin); its size is in MB.
     */
    private static JsonElement upgrade(Store st, Wire.Req r) {
        if (BackendServer.compareVersions(st.latestVersion, r.str("appver")) <= 0) {
            return null;
        }
        JsonObject o = new JsonObject();
        Store.Upload pkg = upgradePackage(st, st.latestVersion);
        o.addProperty("desc", "AajaChat " + st.latestVersion + " (" + pkg.bytes.length + " bytes)");
        o.addProperty("app_link", st.mediaUrl(pkg.name));
        o.addProperty("frequency", 1);
        o.addProperty("version", st.latestVersion);
        o.addProperty("package_size", Math.ceil(pkg.bytes.length / 1048576.0 * 100) / 100);
        o.addProperty("app", "aajachat");
        return o;
    }

    /** The package of a version, made on first offer: an archive whose manifest names the app and the version. */
    private static Store.Upload upgradePackage(Store st, String version) {
        String name = st.packages.get(version);
        if (name != null) {
            return st.uploads.get(name);
        }
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.util.jar.Manifest manifest = new java.util.jar.Manifest();
        manifest.getMainAttributes().put(java.util.jar.Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(java.util.jar.Attributes.Name.IMPLEMENTATION_TITLE, "aajachat");
        manifest.getMainAttributes().put(java.util.jar.Attributes.Name.IMPLEMENTATION_VERSION, version);
        try (java.util.jar.JarOutputStream jar = new java.util.jar.JarOutputStream(bytes, manifest)) {
            jar.flush();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Store.Upload up = st.storeUpload(new Wire.Part("aajachat-" + version + ".apk",
                "application/vnd.android.package-archive", bytes.toByteArray()), 0, 0);
        st.packages.put(version, up.name);
        return up;
    }

    /** Countries known to the JDK, grouped under the first letter of their English name. */
    private static JsonElement countries() {
        TreeMap<String, JsonArray> groups = new TreeMap<>();
        TreeMap<String, String> byName = new TreeMap<>();
        for (String code : Locale.getISOCountries()) {
            byName.put(new Locale("", code).getDisplayCountry(Locale.ENGLISH), code);
        }
        int id = 1;
        for (Map.Entry<String, String> e : byName.entrySet()) {
            JsonObject c = new JsonObject();
            c.addProperty("name", e.getKey());
            c.addProperty("id", String.valueOf(id++));
            c.addProperty("code", e.getValue());
            groups.computeIfAbsent(e.getKey().substring(0, 1).toUpperCase(Locale.ROOT), k -> new JsonArray()).add(c);
        }
        JsonObject o = new JsonObject();
        groups.forEach(o::add);
        return o;
    }

    /** A stable device id per (utdid, android id); utdid arrives encoded. */
    private static JsonElement deviceId(Store st, Wire.Req r) {
        String key = Wire.decode(r.str("utdid")) + "|" + r.str("androidid");
        String id = st.deviceIds.computeIfAbsent(key, k -> "dmp" + Wire.md5(k + st.secret).substring(0, 20));
        JsonObject o = new JsonObject();
        o.addProperty("dmp_id", id);
        return o;
    }
}
