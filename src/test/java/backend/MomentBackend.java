package backend;

/** Puts moments in the backend stand-in's store and reads their comments back, for tests. */
public final class MomentBackend {

    private MomentBackend() {
    }

    /** A text moment of the user, as /v1/moment/publish stores it; returns its post id. */
    public static String post(BackendServer server, int uid, String text) {
        synchronized (server.store) {
            return MomentApi.publish(server.store, server.store.user(uid), 3, text, new java.util.ArrayList<>()).id;
        }
    }

    /** A moment of the user with one uploaded image, as /v1/moment/publish stores it; returns the image's URL. */
    public static String photo(BackendServer server, int uid, byte[] png) {
        synchronized (server.store) {
            String name = server.store.storeUpload(new Wire.Part("p.png", "image/png", png), uid, 1).name;
            MomentApi.publish(server.store, server.store.user(uid), 0, "", java.util.Collections.singletonList(name));
            return server.store.mediaUrl(name);
        }
    }

    /** How many uploaded files the server keeps. */
    public static int uploads(BackendServer server) {
        synchronized (server.store) {
            return server.store.uploads.size();
        }
    }

    /** The texts of the comments the server took for the post, oldest first. */
    public static java.util.List<String> comments(BackendServer server, String postId) {
        synchronized (server.store) {
            java.util.List<String> out = new java.util.ArrayList<>();
            for (Store.Comment c : server.store.posts.get(postId).comments) {
                out.add(c.text);
            }
            return out;
        }
    }

    /** A comment the user leaves on the post, as /v1/moment/addcomment stores it. */
    public static void comment(BackendServer server, int uid, String postId, String text) {
        synchronized (server.store) {
            Store.Comment c = new Store.Comment();
            c.id = server.store.newId("mc");
            c.postId = postId;
            c.uid = uid;
            c.text = text;
            c.time = Store.now() / 1000;
            server.store.posts.get(postId).comments.add(c);
        }
    }
}
