/*
 * One notification record mapped by fastjson from the JSON keys msg_type, msg_time, post, comment
 * and like. The item view reads its sender from the first comment or the first like.
 */
package com.elverix.aajachat.business.main.moment.msg;

import com.alibaba.fastjson.annotation.JSONField;

import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.main.moment.bean.MomentBean;

import java.util.List;

public class MomentMsgItem {

    @JSONField(name = "msg_type")
    public int msgType;

    @JSONField(name = "msg_time")
    public long msgTime;

    @JSONField(name = "post")
    public MomentBean.PostFeed post;

    @JSONField(name = "comment")
    public List<MomentBean.MomentComment> comments;

    @JSONField(name = "like")
    public List<ChatMsgBean.Sender> likes;
}
