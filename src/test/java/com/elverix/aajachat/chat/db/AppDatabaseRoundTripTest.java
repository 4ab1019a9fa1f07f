package com.elverix.aajachat.chat.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.chat.db.model.PageQuery;
import com.elverix.aajachat.chat.db2.AsyncChatDb;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.dao.DaoMaster;
import com.elverix.aajachat.common.dao.DaoSession;
import com.elverix.aajachat.common.dao.DownloadTask;
import com.elverix.aajachat.download.db.DownloadTaskDb;
import com.elverix.aajachat.download.db.ResultCallback;
import com.elverix.aajachat.user.service.ChatUserAsyncManager;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A message, a user and a download task are stored and read back through the app's db helpers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class AppDatabaseRoundTripTest {

    @Test
    public void messageUserAndDownloadAreStoredAndReadBack() {
        Context context = AajaChatApplication.getAppContext();
        String name = DbFileNames.getDbFileName(41);
        // opened as ChatDbManager.init opens it
        DaoSession session = new DaoMaster(new ChatDbOpenHelper(context, name).getWritableDatabase()).newSession();
        assertTrue(context.getDatabasePath(name).exists());

        ChatMessage message = new ChatMessage();
        message.setMsgId("m1");
        message.setMsgLocalId(7);
        message.setChatId("c1");
        message.setType(2);
        message.setContent("hello");
        message.setTime(1000);
        AsyncChatDb messages = new AsyncChatDb(session.getChatMessageDao());
        AtomicReference<int[]> inserted = new AtomicReference<>();
        messages.insertMessage(message, (ok, failed) -> inserted.set(new int[] {ok, failed}));
        waitFor(() -> inserted.get() != null);
        assertEquals(1, inserted.get()[0]);
        PageQuery query = new PageQuery();
        query.chatId = "c1";
        query.time = 0;
        query.limit = 10;
        AtomicReference<List<ChatMessage>> page = new AtomicReference<>();
        messages.queryPage(query, page::set);
        waitFor(() -> page.get() != null);
        assertEquals(1, page.get().size());
        assertEquals("hello", page.get().get(0).getContent());

        ChatUser user = new ChatUser();
        user.setUserId(42);
        user.setUserName("Ann");
        ChatUserAsyncManager users = new ChatUserAsyncManager(session.getChatUserDao());
        AtomicReference<Boolean> saved = new AtomicReference<>();
        users.saveUser(user, saved::set);
        waitFor(() -> saved.get() != null);
        AtomicReference<ChatUser> found = new AtomicReference<>();
        users.findUserById(42, found::set);
        waitFor(() -> found.get() != null);
        assertEquals("Ann", found.get().getUserName());

        DownloadTask task = new DownloadTask();
        task.setDownloadId(9);
        task.setName("clip.mp4");
        task.setUrl("http://127.0.0.1/clip.mp4");
        task.setStatus(3);
        DownloadTaskDb downloads = new DownloadTaskDb();
        downloads.open(context, 41);
        assertTrue(context.getDatabasePath("41_download.db").exists());
        downloads.upsert(task);
        // upsert and queryAll run as separate background tasks: ask until the row shows
        AtomicReference<List<DownloadTask>> all = new AtomicReference<>();
        waitFor(() -> rows(downloads, all) == 1);
        assertEquals("clip.mp4", all.get().get(0).getName());
    }

    private static int rows(DownloadTaskDb downloads, AtomicReference<List<DownloadTask>> all) {
        all.set(null);
        downloads.queryAll(new ResultCallback<List<DownloadTask>>() {
            @Override
            public void onSuccess(List<DownloadTask> result) {
                all.set(result);
            }

            @Override
            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        });
        waitFor(() -> all.get() != null);
        return all.get().size();
    }

    @Test
    public void firstAccountKeepsTheDefaultFileAndOthersGetTheirOwn() {
        // a fresh install: no account has opened a chat database yet
        AajaChatApplication.getAppContext().getSharedPreferences("framework", Context.MODE_PRIVATE)
                .edit().remove("chat_user_id").commit();
        assertEquals("message_chat.db", DbFileNames.getDbFileName(5));
        assertEquals("6_message_chat.db", DbFileNames.getDbFileName(6));
        assertEquals("message_chat.db", DbFileNames.getDbFileName(5));
    }

    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
