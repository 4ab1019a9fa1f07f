package backend;

/** Profile state in the backend stand-in's store (signature, region, name, e-mail, gender, hobbies, avatar, visitors) for the profile tests. */
public final class ProfileBackend {

    private ProfileBackend() {
    }

    /** The status line the server keeps for the user. */
    public static String signature(BackendServer server, int uid) {
        synchronized (server.store) {
            return server.store.user(uid).signature;
        }
    }

    /** The region the server keeps for the user (profile_country). */
    public static String country(BackendServer server, int uid) {
        synchronized (server.store) {
            return server.store.user(uid).country;
        }
    }

    /** The name, e-mail, gender and hobbies the server keeps for the user, in that order, comma-separated. */
    public static String profile(BackendServer server, int uid) {
        synchronized (server.store) {
            Store.User u = server.store.user(uid);
            // String concatenation writes a null field as "null", so a user with no e-mail gives
            // "A, null, ...".
            return u.nickname + ", " + u.email + ", " + u.gender + ", " + u.hobby;
        }
    }

    /** The user's avatar, as an uploaded one is kept (a media URL of the server). */
    public static void avatar(BackendServer server, int uid, String url) {
        synchronized (server.store) {
            server.store.user(uid).avatar = url;
        }
    }

    /** The visitor opened the host's profile at the time (seconds), as /v1/user/getuserinfo with is_visitor=1 records. */
    public static void visit(BackendServer server, int visitor, int host, long seconds) {
        synchronized (server.store) {
            // One LinkedHashMap per host, keyed by visitor: a repeat visit replaces the time but
            // keeps the visitor's first place, since putting an existing key does not change a
            // LinkedHashMap's order.
            server.store.visitors.computeIfAbsent(host, k -> new java.util.LinkedHashMap<>()).put(visitor, seconds);
        }
    }
}
