// Stand-in for the app's server (runs on this machine): the chat socket the app's ChatEntry
// connects to. Checks the connection headers (App, Sender-Id, Protocol-Version, Connection-Id),
// acks what the app sends, stores chat messages and delivers them to the chat's members (queued
// while a member is offline, until that member acks), and keeps who entered / left which chat.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class ChatSocket extends WebSocketServer implements Store.Push {

    private final Store store;
    private final CountDownLatch started = new CountDownLatch(1);
    /** Guarded by store, like the rest of the state. */
    private final Map<Integer, Set<WebSocket>> online = new HashMap<>();
    private final Map<WebSocket, Integer> owners = new HashMap<>();
    private final Map<WebSocket, Set<String>> entered = new HashMap<>();
    /** Messages sent to a user (communication type 2) and not yet acked by that user, by message id. */
    private final Map<Integer, LinkedHashMap<String, JsonObject>> unacked = new HashMap<>();

    ChatSocket(InetSocketAddress address, Store store) {
        super(address);
        this.store = store;
        setReuseAddr(true);
    }

    void startAndWait() {
        start();
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        setConnectionLostTimeout(60);
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String app = handshake.getFieldValue("App");
        String protocol = handshake.getFieldValue("Protocol-Version");
        int uid;
        try {
            uid = Integer.parseInt(handshake.getFieldValue("Sender-Id").trim());
        } catch (NumberFormatException e) {
            uid = 0;
        }
        if (!("1".equals(app) || "2".equals(app) || "3".equals(app)) || protocol.isEmpty()
                || handshake.getFieldValue("Connection-Id").isEmpty()) {
            conn.close(4000, "bad headers");
            return;
        }
        List<JsonObject> pending;
        synchronized (store) {
            if (store.user(uid) == null) {
                conn.close(4001, "unknown sender");
                return;
            }
            owners.put(conn, uid);
            online.computeIfAbsent(uid, k -> new HashSet<>()).add(conn);
            entered.put(conn, new HashSet<>());
            LinkedHashMap<String, JsonObject> queue = unacked.get(uid);
            pending = queue == null ? new ArrayList<>() : new ArrayList<>(queue.values());
        }
        for (JsonObject frame : pending) {
            conn.send(frame.toString());
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (store) {
            Integer uid = owners.remove(conn);
            entered.remove(conn);
            if (uid != null && online.containsKey(uid)) {
                online.get(uid).remove(conn);
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            started.countDown();
        }
    }

    @Override
    public void onMessage(WebSocket conn, String frame) {
        for (String line : frame.split("\n")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            JsonObject msg;
            try {
                msg = JsonParser.parseString(line).getAsJsonObject();
            } catch (RuntimeException e) {
                continue;
            }
            synchronized (store) {
                Integer uid = owners.get(conn);
                if (uid != null) {
                    handle(conn, uid, msg);
                }
            }
        }
    }

    private void handle(WebSocket conn, int uid, JsonObject msg) {
        int type = msg.has("communication_type") ? msg.get("communication_type").getAsInt() : 0;
        String chatId = msg.has("chat_id") ? msg.get("chat_id").getAsString() : "";
        switch (type) {
            case 3: {
                JsonObject reply = ChatApi.post(store, uid, msg);
                conn.send(reply.toString());
                break;
            }
            case 5: {
                LinkedHashMap<String, JsonObject> queue = unacked.get(uid);
                if (queue != null && msg.has("message_id")) {
                    queue.remove(msg.get("message_id").getAsString());
                }
                break;
            }
            case 7:
            case 8: {
                Set<String> chats = entered.get(conn);
                if (type == 7) {
                    chats.add(chatId);
                } else {
                    chats.remove(chatId);
                }
                JsonObject ack = msg.deepCopy();
                ack.addProperty("communication_type", 4);
                ack.addProperty("message_time", Store.now());
                conn.send(ack.toString());
                break;
            }
            default:
                break;
        }
    }

    /** Called with the store locked. */
    @Override
    public void toUser(int uid, JsonObject frame) {
        if (frame.get("communication_type").getAsInt() == 2) {
            LinkedHashMap<String, JsonObject> queue = unacked.computeIfAbsent(uid, k -> new LinkedHashMap<>());
            queue.put(frame.get("message_id").getAsString(), frame);
            if (queue.size() > 500) {
                queue.remove(queue.keySet().iterator().next());
            }
        }
        Set<WebSocket> conns = online.get(uid);
        if (conns != null) {
            String text = frame.toString();
            for (WebSocket c : conns) {
                if (c.isOpen()) {
                    c.send(text);
                }
            }
        }
    }

    /** Users with a connection that entered the chat (type 7) and did not leave it. */
    @Override
    public Set<Integer> viewers(String chatId) {
        Set<Integer> out = new HashSet<>();
        for (Map.Entry<WebSocket, Set<String>> e : entered.entrySet()) {
            if (e.getValue().contains(chatId)) {
                out.add(owners.get(e.getKey()));
            }
        }
        return out;
    }
}
