/*
 * Holds one visitor record parsed by fastjson from the visitors response. The JSONField names map
 * the JSON keys onto the public fields.
 */
package com.elverix.aajachat.business.profile.recentvisitor;

import com.alibaba.fastjson.annotation.JSONField;

public class VisitorInfo {
    // 接口固定字段
    @JSONField(name = "app_uid")
    public int appUid;
    @JSONField(name = "avatar")
    public String avatar;
    @JSONField(name = "nick_name")
    public String nickName;
    @JSONField(name = "visit_time")
    public long visitTime;

    /**
     * Two records are equal when both the uid and the visit time match, so two visits by the same
     * user at different times are distinct.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof VisitorInfo)) {
            return false;
        }
        VisitorInfo info = (VisitorInfo) other;
        return info.appUid == this.appUid && info.visitTime == this.visitTime;
    }
}
