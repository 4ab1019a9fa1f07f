/*
 * Request body carrying the chat id; @Keep and @JSONField keep these fields intact for fastjson
 * after code shrinking.
 */
package com.elverix.aajachat.business.chat.groupchat.label;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 群聊身份标签服务
 */
@Keep
public class LabelReqBean {

    @JSONField
    public String chat_id;

    @JSONField
    public long check_time;

    public LabelReqBean(String chat_id) {
        this.chat_id = chat_id;
    }

}
