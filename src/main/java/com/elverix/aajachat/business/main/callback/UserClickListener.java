/*
 * Callback that receives a ChatUser on a user tap; both comment listeners extend it.
 */
package com.elverix.aajachat.business.main.callback;

import com.elverix.aajachat.common.dao.ChatUser;

public interface UserClickListener {
    void onUserClick(ChatUser user);
}
