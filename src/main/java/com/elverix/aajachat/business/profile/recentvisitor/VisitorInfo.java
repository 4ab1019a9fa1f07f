package com.elverix.aajachat.business.profile.recentvisitor;

import c.a.a.h.b_2;

public class VisitorInfo {
    // 接口固定字段
    @b_2(name = "app_uid")
    public int appUid;
    @b_2(name = "avatar")
    public String avatar;
    @b_2(name = "nick_name")
    public String nickName;
    @b_2(name = "visit_time")
    public long visitTime;

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof VisitorInfo)) {
            return false;
        }
        VisitorInfo info = (VisitorInfo) other;
        return info.appUid == this.appUid && info.visitTime == this.visitTime;
    }
}
