/*
 * A chat screen for rooms that reuses BaseChatActivity. It only supplies a RoomChatPresenter,
 * built with this activity and the navigation bean from fitContentToSystemWindows.
 */
package com.elverix.aajachat.business.roomchat.chat;

import com.elverix.aajachat.business.chat.basechat.BaseChatActivity;
import com.elverix.aajachat.business.chat.basechat.BaseChatPresenter;

public class RoomChatActivity extends BaseChatActivity {
    @Override
    protected BaseChatPresenter createPresenter() {
        return new RoomChatPresenter(this, fitContentToSystemWindows());
    }
}
