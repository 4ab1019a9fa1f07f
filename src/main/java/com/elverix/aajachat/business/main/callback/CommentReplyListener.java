/*
 * Callback for a tap on an existing comment, carrying its post id, sender and comment; it also
 * inherits user-tap handling.
 */
package com.elverix.aajachat.business.main.callback;

import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.common.dao.ChatUser;

public interface CommentReplyListener extends UserClickListener {
    void onReplyClick(String postId, ChatUser user, MomentBean.MomentComment comment);
}
