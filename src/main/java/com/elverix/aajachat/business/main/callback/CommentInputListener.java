/*
 * Callback for a tap on a post's comment entry; it also inherits user-tap handling.
 */
package com.elverix.aajachat.business.main.callback;

public interface CommentInputListener extends UserClickListener {
    void onCommentClick(String postId);
}
