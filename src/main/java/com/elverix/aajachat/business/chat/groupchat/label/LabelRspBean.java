/*
 * Signature label response: check_time, a list of labels, and signatureMap, an app_uid index built
 * from that list. The map is excluded from serialization, so only the list is written to the
 * cache, and the map is refilled through setSignatures when the JSON is parsed back.
 */
package com.elverix.aajachat.business.chat.groupchat.label;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群聊身份标签服务
 */
@Keep
public class LabelRspBean {

    @JSONField
    public long check_time;

    @JSONField
    public List<LabelData> signatures;

    @JSONField(serialize = false)
    public Map<String, LabelData> signatureMap = new HashMap<>();

    public LabelData getSignature(String app_uid) {
        return signatureMap.get(app_uid);
    }

    /**
     * Adds every entry to the map, so for a repeated app_uid the last one wins. A null list leaves
     * the map as it was, and entries from earlier calls are never removed.
     */
    public void setSignatures(List<LabelData> signatures) {
        this.signatures = signatures;
        if (signatures != null) {
            for (LabelData data : signatures) {
                signatureMap.put(data.app_uid, data);
            }
        }
    }

    @Keep
    public static class LabelData {
        @JSONField
        public String app_uid;
        @JSONField
        public String signature;
        @JSONField
        public long modify_signature_time;//标签更新时间
    }

}
