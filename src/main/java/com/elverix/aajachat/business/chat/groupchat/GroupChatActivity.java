/*
 * Group chat screen: hands the shared chat activity a GroupChatPresenter and closes itself when
 * request 12 comes back with RESULT_OK.
 */
package com.elverix.aajachat.business.chat.groupchat;

import android.content.Intent;

import com.elverix.aajachat.business.chat.basechat.BaseChatActivity;

/*
 * 功能：群聊activity
 */
public class GroupChatActivity extends BaseChatActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base handler always runs first; any other request code or result leaves the screen
        // open.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected GroupChatPresenter createPresenter() {
        return new GroupChatPresenter(this, fitContentToSystemWindows());
    }
}
