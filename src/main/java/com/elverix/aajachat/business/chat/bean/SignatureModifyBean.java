package com.elverix.aajachat.business.chat.bean;

import androidx.annotation.Keep;

import c.a.a.h.b_2;

/**
 * Field names match the payload keys directly, since the annotations give no explicit name.
 */
@Keep
public class SignatureModifyBean {
    @b_2
    public long app_uid;
    @b_2
    public String nick_name;
    @b_2
    public String signature;
    @b_2
    public long modify_signature_time;
}
