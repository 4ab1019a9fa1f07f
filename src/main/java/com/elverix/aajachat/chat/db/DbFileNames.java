package com.elverix.aajachat.chat.db;

import android.content.Context;

import app.util.PrefsUtils;

import com.elverix.aajachat.base.AajaChatApplication;

public class DbFileNames {

    // The first user seen keeps the default file; any other user gets a file prefixed with their id.
    public static String getDbFileName(int userId) {
        Context context = AajaChatApplication.getAppContext();
        int id = PrefsUtils.getInt(context, "chat_user_id", -1);
        if (id == -1) {
            PrefsUtils.putInt(context, "chat_user_id", userId);
            return "message_chat.db";
        }else if (id == userId){
            return "message_chat.db";
        }else {
            return  userId+"_message_chat.db";
        }
    }
}
