/*
 * Holds an audit result that fastjson fills from audit_status, audit_reason and audit_text; the
 * constants name status codes 1 and -1 and reason codes 0 to 2.
 */
package com.elverix.aajachat.business.chat.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class GroupAuditState {

    @JSONField(name = "audit_status")
    public int mAuditStatus;
    @JSONField(name = "audit_reason")
    public int mAuditReason;
    @JSONField(name = "audit_text")
    public String mAuditText;


    public static final int AUDIT_STATE_ACCESS = 1;
    public static final int AUDIT_STATE_DENY = -1;

    public static final int AUDIT_REASON_OTHERS = 0;
    public static final int AUDIT_REASON_SEX = 1;
    public static final int AUDIT_REASON_MYSELF = 2;
}
