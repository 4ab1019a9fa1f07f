/*
 * Single close callback, fired by GroupChatPanel and passed on to message item views.
 */
package com.elverix.aajachat.common.user.groupchat;

public interface GroupChatListener {
    void onClose();
}
