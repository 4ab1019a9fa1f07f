package com.elverix.aajachat.chat;

import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;

import backend.BackendServer;
import backend.TestBackend;

import com.elverix.aajachat.a.a.c.LocalMessageFactory;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.chat.entry.ChatEntry;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.chat.session.ChatResult;
import com.elverix.aajachat.common.dao.ChatMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A text message sent by one account over the chat socket reaches the other account of the chat
 * when that account's chat starts (the server keeps it until it is acknowledged).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class ChatMessageRoundTripTest {

    private BackendServer server;
    /**
     * The callback adds from other threads while find iterates. A copy-on-write list lets that
     * iteration run without ConcurrentModificationException.
     */
    private final List<ChatMsgBean> received = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port.
        server = new BackendServer().start(0);
        // These properties must be set before init, so the chat connects to this server. tearDown
        // clears them.
        System.setProperty("aajachat.server", server.httpUrl());
        System.setProperty("aajachat.socket", server.wsUrl());
        ChatEntry.getInstance().addCallback(received::add);
    }

    @After
    public void tearDown() {
        ChatManager.getInstance().release();
        server.stop();
        System.clearProperty("aajachat.server");
        System.clearProperty("aajachat.socket");
    }

    @Test
    public void textSentByOneAccountArrivesForTheOther() {
        int ann = TestBackend.newUser(server, "Ann");
        int bob = TestBackend.newUser(server, "Bob");
        String chatId = TestBackend.friendChat(server, ann, bob);

        // what login does for the account (UserSessionHelper.onLogin)
        ChatManager.getInstance().init(account(ann, "Ann"));
        waitFor(40_000, () -> TestBackend.chatReady());

        // sent the way the conversation screen sends it (SendProxy.sendMessage)
        ChatMessage message = LocalMessageFactory.createChatMessage("hello Bob", chatId);
        String msgId = message.getMsgId();
        ChatMessageManager.getInstance().queueInsert(message);
        // acknowledged by the server over the socket (4) or after the HTTP fallback (-2)
        waitFor(40_000, () -> find(msgId, 4) != null || find(msgId, -2) != null);

        // what logout and the next login do
        ChatManager.getInstance().release();
        // Clearing drops everything seen while Ann was logged in, so a type-2 match below can only
        // come from Bob's session.
        received.clear();
        ChatManager.getInstance().init(account(bob, "Bob"));
        waitFor(40_000, () -> find(msgId, 2) != null);

        // The type-2 bean is what Bob's session hands on for the incoming message, and its sender
        // id still names Ann.
        ChatMsgBean got = find(msgId, 2);
        assertEquals("hello Bob", got.mMsgContent);
        assertEquals(chatId, got.mChatId);
        assertEquals(ann, got.mSender.mSenderId);
    }

    /**
     * This builds the login result that init expects: code carries the uid and extra carries the
     * nickname. Content and name are left empty.
     */
    private static ChatResult account(int uid, String name) {
        return new ChatResult.Builder().withCount(1).withCode(uid).withExtra(name)
                .withContent("").withName("").build();
    }

    /**
     * Returns the first received bean with this id and communication type, or null if none has
     * arrived yet.
     */
    private ChatMsgBean find(String msgId, int type) {
        for (ChatMsgBean bean : received) {
            if (msgId.equals(bean.mMsgId) && bean.mCommunicationType == type) {
                return bean;
            }
        }
        return null;
    }
}
