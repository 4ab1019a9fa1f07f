package com.elverix.aajachat.chat.core.engine.entry;

import android.content.Context;

import com.elverix.aajachat.base.AajaChatApplication;

/**
 * The chat engine's handle on the running app; its state broadcasts are sent in this context.
 */
public class ChatClient {

    public static class Holder {
        public static final ChatClient INSTANCE = new ChatClient();
    }

    private ChatClient() {
    }

    public Context getApplicationContext() {
        return AajaChatApplication.getAppContext();
    }
}
