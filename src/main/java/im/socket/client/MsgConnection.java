package im.socket.client;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;

import java.net.URI;
import java.util.Map;

/**
 * The chat socket as the state machine and the sender see it: a WebSocket client that is opened
 * once and connected again, with the headers set since, after it closed.
 */
public abstract class MsgConnection extends WebSocketClient {

    private volatile boolean started;
    private boolean reconnecting;

    public MsgConnection(URI uri, Map<String, String> headers) {
        super(uri, headers);
    }

    /**
     * First connection of this client.
     */
    public void open() {
        connect();
    }

    /**
     * Connects; a client that was already started is reset and connected again.
     */
    @Override
    public synchronized void connect() {
        // The first connect, and the one made from within reconnect, go straight to
        // WebSocketClient. Later calls reset the client through reconnect.
        if (!started || reconnecting) {
            started = true;
            super.connect();
            return;
        }
        // reconnect calls connect again, and this flag sends that inner call to super.connect
        // instead of back into reconnect.
        reconnecting = true;
        try {
            reconnect();
        } finally {
            reconnecting = false;
        }
    }

    /**
     * True between a connect and the socket opening or failing.
     */
    public boolean isConnecting() {
        // A client never connected reads false, although its state is also NOT_YET_CONNECTED.
        return started && getReadyState() == ReadyState.NOT_YET_CONNECTED;
    }
}
