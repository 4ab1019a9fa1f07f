/*
 * Wraps a LabelReqBean as a dispatcher request and rejects a null payload. The two constructors
 * differ only in the integer they pass to the superclass.
 */
package com.elverix.aajachat.business.chat.groupchat.label;

import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.async.entity.Request;

/**
 * 群聊身份标签服务
 */
public class LabelRequest extends Request<LabelReqBean> {

    public LabelRequest(LabelReqBean value) {
        super(value, 11);
        // Super has already received the value at this point; a null value still ends in a
        // NullPointerException.
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public LabelRequest(LabelReqBean value, boolean primaryThread) {
        super(value, 14);
        if (value == null) {
            throw new NullPointerException();
        }
    }


    /**
     * Key example: app uid 42 and chat abc give "42_label_abc", so each account keeps its own
     * cache entry for each chat.
     */
    @Override
    public String cacheKey() {
        //每个账号的标签都缓存
        return UserAccountManager.getInstance().getAccountRaw().mAppUid + "_label_" + value.chat_id;
    }

}
