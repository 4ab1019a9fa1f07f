/*
 * Moment share card, adding the post id and picture count to the base card fields.
 */
package com.elverix.aajachat.common.share.ShareChat.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class MomentShareBean extends BaseShareBean{

    @JSONField(name = "postId")
    public String postId;

    @JSONField(name = "picNum")
    public int picNum;
}
