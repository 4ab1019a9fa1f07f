/*
 * Caches the recent visitor list as JSON and the visit count as an int through SpUtil. Each key
 * ends with the current app uid, so different accounts keep separate entries. The presenter loads
 * both when its view is ready and saves them when the server list changes.
 */
package com.elverix.aajachat.business.profile;

import android.text.TextUtils;

import app.prefs.SpUtil;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.profile.recentvisitor.VisitorInfo;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import java.util.Collections;
import java.util.List;

import com.alibaba.fastjson.JSON;

class RecentVisitorCache {

    static void saveRecentVisitCount(int count) {
        SpUtil.putInt(AajaChatApplication.getAppContext(), "recent_visit_count_" +
                UserAccountManager.getInstance().getAppUid(), count);
    }

    static List<VisitorInfo> loadRecentVisitors() {
        String json = SpUtil.getString(AajaChatApplication.getAppContext(), "recent_visit_list_" +
                UserAccountManager.getInstance().getAppUid(), "");
        // A missing or empty stored value gives an empty list, which the presenter treats as
        // changed on the next server result.
        if (!TextUtils.isEmpty(json)) {
            return JSON.parseArray(json, VisitorInfo.class);
        }
        return Collections.emptyList();
    }

    static int loadRecentVisitCount() {
        // Returns 0 when no count has been saved for this uid.
        return SpUtil.getInt(AajaChatApplication.getAppContext(), "recent_visit_count_" +
                UserAccountManager.getInstance().getAppUid(), 0);
    }

    static void saveRecentVisitors(List<VisitorInfo> visitors) {
        SpUtil.putString(AajaChatApplication.getAppContext(), "recent_visit_list_" +
                UserAccountManager.getInstance().getAppUid(), JSON.toJSONString(visitors));
    }
}
