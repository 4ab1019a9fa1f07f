package backend;

/** Sets up accounts and chats in the backend stand-in's store for tests. */
public final class TestBackend {

    private TestBackend() {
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
}
