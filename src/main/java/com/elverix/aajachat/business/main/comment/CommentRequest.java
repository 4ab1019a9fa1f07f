/*
 * Immutable value for one comment submission: target post, text, a key kept in extraInfo, and an
 * optional reply target. The two shorter constructors chain into the full one and fill in
 * defaults.
 */
package com.elverix.aajachat.business.main.comment;

public class CommentRequest {

    public final String postId;
    /**
     * PostCommentTask uses this as the key into its cached beans and matches it against a
     * comment's current id.
     */
    public final String extraInfo; 
    public final String replyCommentId;
    public final String content;
    public final int replyUserId;
    public final int commentType;

    public CommentRequest(String postId, String extraInfo, String content) {
        // A plain comment uses reply user 0 and an empty reply comment id, so PostCommentTask
        // sends reply_app_uid "0".
        this(postId, extraInfo, content, 0 /* replyUserId */, "" /* replyCommentId */);
    }

    public CommentRequest(String postId, String extraInfo, String content, int replyUserId, String replyCommentId) {
        // Both plain comments and replies default to commentType 3.
        this(postId, extraInfo, content, 3 /* commentType */, replyUserId, replyCommentId);
    }

    public CommentRequest(String postId, String extraInfo, String content, int commentType, int replyUserId, String replyCommentId) {
        this.postId = postId;
        this.extraInfo = extraInfo;
        this.replyUserId = replyUserId;
        this.replyCommentId = replyCommentId;
        this.content = content;
        this.commentType = commentType;
    }
}
