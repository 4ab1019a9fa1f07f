/*
 * Looks up group info by id in one static map shared across the process; an id with no entry
 * yields null.
 */
package com.elverix.aajachat.group.setting;

import com.elverix.aajachat.business.chat.bean.GroupInfoBean;

import java.util.HashMap;

public class GroupInfoCache {
    private static HashMap<String, GroupInfoBean> groupInfoMap = new HashMap<>();

    public static GroupInfoBean getGroupInfo(String groupId) {
        return groupInfoMap.get(groupId);
    }
}
