/*
 * Reports join-group start, success and fail events, with a from attribute derived from the bean's
 * source type. The search variants overwrite the bean's mGroupSourceType with search before
 * reporting, so the bean keeps that value afterwards. The error-code variants first turn the code
 * into a fail reason. createBean builds a bare GroupBean that carries only a source type, for
 * callers with no real group object.
 */
package com.elverix.aajachat.analytics3;

import com.elverix.aajachat.analytics2.PageEventReporter;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.bean.MomentVideoBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计加群的跟踪器
 */
public class JoinGroupTracker {

    public static void reportJoinStart(GroupBean bean) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("from", sourceOf(bean));
        PageEventReporter.reportDetailedEvent("join_group", "join_group", "join_start", attributes);
    }

    public static void reportJoinSuccess(GroupBean bean) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("from", sourceOf(bean));
        PageEventReporter.reportDetailedEvent("join_group", "join_group", "join_success", attributes);
    }

    public static void joinGroupFromSearch(MomentVideoBean bean) {
        // A MomentVideoBean is passed where a GroupBean is expected, so the field set here is the
        // one sourceOf reads.
        bean.mGroupSourceType = "search";
        reportJoinStart(bean);
    }

    public static void joinSucceededFromSearch(MomentVideoBean bean) {
        bean.mGroupSourceType = "search";
        reportJoinSuccess(bean);
    }

    public static void joinFailedFromSearch(MomentVideoBean bean, String failReason) {
        bean.mGroupSourceType = "search";
        reportJoinFail(bean, failReason);
    }

    public static void reportJoinFail(GroupBean bean, String failReason) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("from", sourceOf(bean));
        attributes.put("fail_reason", failReason);
        PageEventReporter.reportDetailedEvent("join_group", "join_group", "join_fail", attributes);
    }

    public static void reportJoinFailCode(GroupBean bean, int code) {
        reportJoinFail(bean, failReasonOf(code));
    }

    public static void joinFailedFromSearchCode(MomentVideoBean bean, int errCode) {
        joinFailedFromSearch(bean, failReasonOf(errCode));
    }

    /**
     * mGroupSourceType must be non-null because equals is called on it, and unmatched types map to
     * other. For explore_chat_normal the category is normalised, so "Music Fans" gives music_fans,
     * and mCategory must then be non-null.
     */
    private static String sourceOf(GroupBean source) {
        if (source.mGroupSourceType.equals("explore_trending")) {
            return "Trending".toLowerCase();
        } else if (source.mGroupSourceType.equals("explore_chat_normal")) {
            return source.mCategory.replace(" ", "_").toLowerCase();
        } else if (source.mGroupSourceType.equals("search")) {
            return "search";
        } else if (source.mGroupSourceType.equals("scroll_time_out")) {
            return "explore_recommend";
        } else if (source.mGroupSourceType.equals("chat_guide")) {
            return "chat_guide";
        } else if (source.mGroupSourceType.equals("group_share_card")) {
            return "group_share_card";
        } else if (source.mGroupSourceType.equals("group_invite")) {
            return "group_invite";
        } else if (source.mGroupSourceType.equals("daily_first_back")) {
            return "exit_window";
        } else {
            return "other";
        }
    }

    public static GroupBean createBean(String source) {
        GroupBean bean = new GroupBean();
        bean.mGroupSourceType = source;
        return bean;
    }

    /**
     * Only -4, -3 and -2 have names; any other code yields an empty fail reason.
     */
    private static String failReasonOf(int errCode) {
        switch (errCode) {
            case -4:
                return "group_disband";
            case -3:
                return "kick_forever";
            case -2:
                return "full";
            default:
                return "";
        }
    }
}
