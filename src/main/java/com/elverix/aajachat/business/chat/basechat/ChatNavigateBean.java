/*
 * Carries what opening a chat needs, passed through an intent as a Serializable extra; its object
 * fields must be Serializable too.
 */
package com.elverix.aajachat.business.chat.basechat;

import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.bean.MomentVideoBean;

import java.io.Serializable;

public class ChatNavigateBean implements Serializable {

    public GroupBean group;
    public MomentVideoBean user;
    public int source;
    public boolean isPinned;
    public boolean isArchived;
    public boolean isBlocked;
}
