package app.network.manager;

public class NetworkMonitor {

    /**
     * The listener is passed straight through to NetworkMonitor2.
     */
    public static void register(ConnectionListener listener) {
        NetworkMonitor2.getInstance().addListener(listener);
    }

    public static boolean isConnected() {
        return NetworkMonitor2.getInstance().isConnected();
    }

    /**
     * Empty default methods let callers override only the events they need.
     */
    public static class ConnectionListener {
        public void onNetworkTypeChanged(int type) {
        }

        public void onNetworkLost() {
        }
    }
}
