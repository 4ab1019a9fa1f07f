package com.elverix.aajachat.common.share.ShareChat.bean;

import androidx.annotation.Keep;

import c.a.a.h.b_2;

@Keep
public class MomentShareBean extends BaseShareBean{

    /**
     * Moment share payload, with the post id and picture count taken from their own JSON keys.
     */
    @b_2(name = "postId")
    public String postId;

    @b_2(name = "picNum")
    public int picNum;
}
