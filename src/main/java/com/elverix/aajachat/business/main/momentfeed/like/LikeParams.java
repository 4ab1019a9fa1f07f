/*
 * Immutable pair of a moment's post id and the like state to send for it.
 */
package com.elverix.aajachat.business.main.momentfeed.like;

public class LikeParams {

    final LikeState state;
    final String postId;

    public LikeParams(String postId, LikeState state) {
        this.postId = postId;
        this.state = state;
    }

}
