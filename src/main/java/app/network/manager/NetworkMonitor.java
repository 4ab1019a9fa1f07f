/*
 * Static entry point that registers connection listeners with NetworkStateTracker and reads its
 * connected state.
 */
package app.network.manager;

public class NetworkMonitor {

    /**
     * The listener is passed straight through to NetworkStateTracker.
     */
    public static void register(ConnectionListener listener) {
        NetworkStateTracker.getInstance().addListener(listener);
    }

    public static boolean isConnected() {
        return NetworkStateTracker.getInstance().isConnected();
    }

    /**
     * Concrete class with no-op callbacks, so callers override only the events they care about.
     */
    public static class ConnectionListener {
        public void onNetworkTypeChanged(int type) {
        }

        public void onNetworkLost() {
        }
    }
}
