/*
 * Carries a user's signature change parsed by fastjson; each unnamed @JSONField maps the JSON key
 * equal to its field name.
 */
package com.elverix.aajachat.business.chat.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class SignatureModifyBean {
    @JSONField
    public long app_uid;
    @JSONField
    public String nick_name;
    @JSONField
    public String signature;
    @JSONField
    public long modify_signature_time;
}
