/*
 * Supplies a fixed GroupBean for the feedback group and checks whether a user id is that group's
 * master id, 10000. SettingPresenter opens or joins the feedback chat with this bean.
 */
package com.elverix.aajachat.business.setting;

import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.config.AppSettings;

public class FeedbackGroupUtil {
    static GroupBean createFeedbackGroup() {
        GroupBean groupBean = new GroupBean();
        // This chat id must equal the literal that SettingPresenter passes to hasSession, or the
        // joined check and the bean refer to different chats.
        groupBean.mChatId = "d69bc44a-9858-4cb7-b4e6-6dbaf4ca7833";
        // AppSettings.initialized selects between two thumbnail resource paths for the cover.
        groupBean.mGroupCover = AppSettings.initialized ? "http://media-host.example/im_server/resource/chat_thumbnail_test/da6f92bd-cc57-4bcb-adc7-6b483bfc1643.jpg?auth_key=AUTH_KEY_PLACEHOLDER" :
                "http://media-host.example/im_server/resource/chat_thumbnail/da6f92bd-cc57-4bcb-adc7-6b483bfc1643.jpg?auth_key=AUTH_KEY_PLACEHOLDER";
        groupBean.mGroupName = "AajaChat Feedback";
        groupBean.mChatType = 2;
        groupBean.mMasterUid = 10000;
        return groupBean;
    }

    /**
     * A null user returns false rather than throwing, and the id is compared as a long.
     */
    public static boolean isFeedbackUser(ChatUser user) {
        if (user == null) {
            return false;
        }
        return user.getUserId() == 10000L;
    }

    public static boolean isFeedbackUid(int userId) {
        return userId == 10000;
    }
}
