package com.elverix.aajachat.share;

/**
 * 三种类型的ShareItem
 * 第一种表示是单聊/群聊中的一个，第二种表示app按钮, 第三种表示更多
 */
public class ShareItem {
    // chatId + icon + name => type 0
    public String chatId;
    public String icon; // for whatsapp and link: empty
    public String title;
    public int iconRes;
    /**
     * The user share panel also uses 4 (save image) and 5 (share to friends).
     */
    public int type; // 0:session 1:whats app 2:more 3:copy link

    public ShareItem(String chatId, String icon, String name) {
        this.chatId = chatId;
        this.icon = icon;
        this.title = name;
        this.type = 0;
    }


    /**
     * The chatId argument is not stored, so chatId stays null for app items.
     */
    public ShareItem(String chatId, int iconRes, String name) {
        this.iconRes = iconRes;
        this.title = name;
        this.type = 1;
    }

    /**
     * Used for more, copy link and other action items; chatId stays null unless set afterwards.
     */
    public ShareItem(int type, int iconRes, String name) {
        this.type = type;
        this.iconRes = iconRes;
        this.title = name;
    }
}
