/*
 * Single entry point for comment changes. Deletes go to a DeleteCommentTask queue. New comments
 * and replies are turned into CommentRequests by MomentUtils and queued on a PostCommentTask.
 * Before each post is queued, its MomentBean is cached under the message's moment comment id, so
 * the success handler can write the server's comment id into that bean.
 */
package com.elverix.aajachat.business.main.comment;

import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.business.main.momentfeed.MomentUtils;
import com.elverix.aajachat.common.dao.ChatMessage;

public class MomentCommentManager {
    /**
     * Each manager owns its own pair of queues, created with the manager.
     */
    private DeleteCommentTask deleteTask = new DeleteCommentTask();
    private PostCommentTask postTask = new PostCommentTask();

    public void deleteComment(String commentId) {
        deleteTask.enqueue(commentId);
    }

    public void addComment(ChatMessage msg, MomentBean momentBean) {
        final CommentRequest postInfo = MomentUtils.buildPostInfo(msg);
        // The bean is cached before enqueueing so it is already in the map when the success
        // handler looks it up.
        postTask.cacheBean(msg.getMomentCommentId(), momentBean);
        postTask.enqueue(postInfo);
    }

    public void addReplyComment(ChatMessage replyMsg, ChatMessage originalMsg, MomentBean momentBean) {
        final CommentRequest replyInfo = MomentUtils.buildReplyInfo(replyMsg, originalMsg);
        // Replies are cached under the reply message's id, not the id of the original message.
        postTask.cacheBean(replyMsg.getMomentCommentId(), momentBean);
        postTask.enqueue(replyInfo);
    }
}
