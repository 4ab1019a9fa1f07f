/*
 * Builds MomentPost objects for the current account, giving each a locally generated id that
 * MomentPostManager uses as its key.
 */
package com.elverix.aajachat.business.main.momentfeed.post;

import com.elverix.aajachat.business.chat.bean.message.ChatMediaBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import java.util.List;

class MomentPostFactory {

    /**
     * Counts from 1 for the life of the process; the ids are held only in this static field.
     */
    private static int lastId = 0;

    public static int generateId() {
        lastId++;
        return lastId;
    }

    public static MomentPost createPost(String text, List<ChatMediaBean> chats) {
        int userId = UserAccountManager.getInstance().getAccountRaw().mAppUid;

        MomentPost post = new MomentPost();
        post.id = generateId();
        post.userId = userId;
        post.chats = chats;
        post.text = text;
        // createPost sets type 0 and createTextPost sets type 3; the value goes out as post_type.
        post.type = 0;
        return post;
    }

    public static MomentPost createTextPost(String text) {
        int userId = UserAccountManager.getInstance().getAccountRaw().mAppUid;

        MomentPost post = new MomentPost();
        post.id = generateId();
        post.userId = userId;
        post.text = text;
        post.type = 3;  // 文本类型的 post.

        return post;
    }
}
