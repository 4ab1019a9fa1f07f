/*
 * Loads the signed-in user's recent visitors and turns them into list rows. getName gives the
 * visitors API URL, getType gives the request parameters, and getDescription gives a per-user path
 * under the visitor storage directory; these are hooks of the SimpleListLoader base. queryItems
 * parses the JSON array, groups visitors by day label, and emits a title row for each group
 * followed by its visitors, flagging the last visitor of each group.
 */
package com.elverix.aajachat.business.profile.recentvisitor;

import app.util.TimeFormatUtils;
import com.elverix.aajachat.business.profile.recentvisitor.item.VisitorItem;
import com.elverix.aajachat.business.profile.recentvisitor.item.VisitorTitleItem;
import com.elverix.aajachat.business.profile.recentvisitor.item.VisitorUserItem;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.list.loader.SimpleListLoader;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.base.util.DateUtils;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import app.network.upload.RequestParams;

class VisitorListLoader extends SimpleListLoader<VisitorItem> {


    VisitorListLoader(ListCallback<VisitorItem> listener) {
        super(listener);
    }

    @Override
    public String getName() {
        return UrlProvider.apiUrl("/v1/user/visitors");
    }

    @Override
    public RequestParams getType() {
        RequestParams params = new RequestParams();
        // Both parameters are sent as strings: the signed-in account's uid and a page size of 100.
        params.put("app_uid", String.valueOf(UserAccountManager.getInstance().getAppUid()));
        params.put("page_size", String.valueOf(100));
        return params;
    }

    @Override
    public String getDescription() {
        // The account uid is appended directly to the visitor directory path, so each account gets
        // its own entry.
        return StoragePaths.getVisitorDir() + UserAccountManager.getInstance().getAppUid();
    }

    @Override
    public List<VisitorItem> queryItems(String jsonStr) {
        List<VisitorInfo> originList = com.alibaba.fastjson.JSON.parseArray(jsonStr, VisitorInfo.class);
        // A null or empty parse result yields an empty list instead of throwing.
        if (originList != null && !originList.isEmpty()) {
            // 根据时间拆分
            Map<String, List<VisitorInfo>> groupMap = groupByDate(originList);
            List<VisitorItem> items = new ArrayList<>();
            for (Map.Entry<String, List<VisitorInfo>> entry : groupMap.entrySet()) {
                // For visits today, today and yesterday, the result is: Today title, visitor,
                // visitor (last), Yesterday title, visitor (last).
                items.add(new VisitorTitleItem(entry.getKey()));
                List<VisitorInfo> list = entry.getValue();
                for (int i = 0; i < list.size(); i++) {
                    // The last flag is true only for the final visitor in its day group.
                    VisitorUserItem visitorUserItem = new VisitorUserItem(list.get(i), i == list.size() - 1);
                    items.add(visitorUserItem);
                }
            }
            return items;
        }
        return Collections.emptyList();
    }

    private Map<String, List<VisitorInfo>> groupByDate(List<VisitorInfo> originList) {
        // A LinkedHashMap keeps groups in the order their first visitor appears in the response. A
        // day label that reappears later adds its visitors to the earlier group instead of
        // starting a new one.
        Map<String, List<VisitorInfo>> groupMap = new LinkedHashMap<>();
        for (VisitorInfo originItem : originList) {
            String dateKey = dateLabelOf(originItem);
            List<VisitorInfo> list = groupMap.get(dateKey);
            if (list == null) {
                list = new ArrayList<>();
                list.add(originItem);
                groupMap.put(dateKey, list);
            } else {
                list.add(originItem);
            }
        }
        return groupMap;
    }

    private String dateLabelOf(VisitorInfo info) {
        // Today and Yesterday use fixed English labels; other days use the formatted date.
        if (DateUtils.isToday(info.visitTime)) {
            return "Today";
        }
        if (DateUtils.isYesterday(info.visitTime)) {
            return "Yesterday";
        }
        return TimeFormatUtils.formatDateLabel(info.visitTime);
    }

    @Override
    protected int getPageSize() {
        return 2;
    }
}
