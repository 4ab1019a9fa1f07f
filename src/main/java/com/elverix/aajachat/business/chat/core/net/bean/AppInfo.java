package com.elverix.aajachat.business.chat.core.net.bean;

import android.content.Context;

/**
 * Identity the chat socket connects and sends with: app id (1, 2 or 3), the user's id, name,
 * avatar and wishing-tree avatar.
 */
public class AppInfo {
    public Context context;
    public int appId;
    public int userId;
    public String userName;
    public String avatar;
    public String wishAvatar;
}
