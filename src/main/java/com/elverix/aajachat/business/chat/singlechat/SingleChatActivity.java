/*
 * Runs the one-to-one chat screen by giving the shared chat activity a SingleChatPresenter built
 * from this activity and the value of fitContentToSystemWindows().
 */
package com.elverix.aajachat.business.chat.singlechat;

import com.elverix.aajachat.business.chat.basechat.BaseChatActivity;
import com.elverix.aajachat.business.chat.basechat.BaseChatPresenter;

public class SingleChatActivity extends BaseChatActivity {
    @Override
    protected BaseChatPresenter createPresenter() {
        return new SingleChatPresenter(this, fitContentToSystemWindows());
    }
}
