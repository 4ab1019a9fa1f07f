package com.elverix.aajachat.chat.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.elverix.aajachat.base.AajaChatApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Which database file an account's chats are kept in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class AppDatabaseRoundTripTest {

    @Test
    public void firstAccountKeepsTheDefaultFileAndOthersGetTheirOwn() {
        // a fresh install: no account has opened a chat database yet
        AajaChatApplication.getAppContext().getSharedPreferences("framework", Context.MODE_PRIVATE)
                .edit().remove("chat_user_id").commit();
        // With chat_user_id removed, the first account asked for (5) takes the plain file name,
        // and other accounts get "<uid>_" in front.
        assertEquals("message_chat.db", DbFileNames.getDbFileName(5));
        assertEquals("6_message_chat.db", DbFileNames.getDbFileName(6));
        // Asking for 5 again after 6 still gives the plain name: the first account is remembered,
        // not the most recent one.
        assertEquals("message_chat.db", DbFileNames.getDbFileName(5));
    }
}
