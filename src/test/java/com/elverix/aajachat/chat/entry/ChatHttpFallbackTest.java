/*
 * Sends a chat message while the socket address points at a port with nothing listening, and
 * checks that it still reaches the server. setUp points the app's server property at a local
 * backend and registers a ChatEntry callback that collects incoming beans. The test logs Ann in
 * through ChatManager.init and queues a message. It then waits until a bean with that message id
 * and type -2 arrives, and expects the server's chat to hold exactly that text. tearDown releases
 * the chat and restores both properties to their values at class load.
 */
package com.elverix.aajachat.chat.entry;

import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;

import backend.BackendServer;
import backend.TestBackend;

import com.elverix.aajachat.a.a.c.LocalMessageFactory;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.chat.session.ChatResult;
import com.elverix.aajachat.common.dao.ChatMessage;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** When the chat socket cannot be reached, a sent message still reaches the server over HTTP. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class ChatHttpFallbackTest {

    /**
     * Read when the class loads, before setUp overwrites the property, so tearDown can put it
     * back.
     */
    private static final String SERVER = System.getProperty("aajachat.server");
    private static final String SOCKET = System.getProperty("aajachat.socket");
    private BackendServer server;
    /**
     * waitFor iterates this list while callbacks append to it; CopyOnWriteArrayList lets that
     * happen without ConcurrentModificationException.
     */
    private final List<ChatMsgBean> received = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start(0);
        System.setProperty("aajachat.server", server.httpUrl());
        int closedPort;
        // Port 0 makes the system pick a free port; try-with-resources closes it again, so
        // connecting to it is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            closedPort = free.getLocalPort();
        }
        // nothing listens there: every socket connect fails
        System.setProperty("aajachat.socket", "ws://127.0.0.1:" + closedPort);
        ChatEntry.getInstance().addCallback(received::add);
    }

    @After
    public void tearDown() {
        // The chat is released before the server stops, so it no longer uses the server's address.
        ChatManager.getInstance().release();
        server.stop();
        System.setProperty("aajachat.server", SERVER);
        System.setProperty("aajachat.socket", SOCKET);
    }

    @Test
    public void messageGoesOverHttpWhenTheSocketIsDown() {
        int ann = TestBackend.newUser(server, "Ann");
        int bob = TestBackend.newUser(server, "Bob");
        String chatId = TestBackend.friendChat(server, ann, bob);
        // The builder carries Ann's uid as the code and her name as the extra, the same as
        // ChatMessageRoundTripTest's account helper.
        ChatManager.getInstance().init(new ChatResult.Builder().withCount(1).withCode(ann).withExtra("Ann")
                .withContent("").withName("").build());
        waitFor(() -> TestBackend.chatReady());

        ChatMessage message = LocalMessageFactory.createChatMessage("are you there?", chatId);
        ChatMessageManager.getInstance().queueInsert(message);

        // the HTTP fallback's answer is handed on as a server ack (-2)
        waitFor(() -> received.stream().anyMatch(b -> message.getMsgId().equals(b.mMsgId) && b.mCommunicationType == -2));
        // List.of with one element checks that the text was stored once and nothing else was
        // stored.
        assertEquals(List.of("are you there?"), TestBackend.contents(server, chatId));
    }
}
