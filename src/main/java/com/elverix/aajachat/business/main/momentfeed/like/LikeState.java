/*
 * Like choice whose value is sent as the like request's state field.
 */
package com.elverix.aajachat.business.main.momentfeed.like;

public enum LikeState {
    STATE_DISLIKE(0),
    STATE_LIKE(1);

    public final int value;

    LikeState(int value) {
        this.value = value;
    }
}
