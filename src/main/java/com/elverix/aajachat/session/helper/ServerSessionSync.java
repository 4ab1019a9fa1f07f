/*
 * Fetches the chat list from /v1/officialchat/getchatlist and passes it to a SessionSyncCallback.
 * scheduleRequest posts requestSessionList to the scheduler. A request is skipped while one is in
 * flight or within 10 seconds of the last one, unless a failure retry is due. A response is split
 * into single sessions (chat type 0) and other sessions. The largest modify time is saved per
 * account and sent as check_time next time. Failures retry after 5 seconds up to three times, then
 * report two empty lists.
 */
package com.elverix.aajachat.session.helper;

import android.text.TextUtils;

import app.http.RequestMonitor;
import app.netrequest.BaseRequest;
import app.network.upload.RequestParams;
import app.prefs.SpUtil;

import lib.json.core.JsonUtils;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.chat.session2.ChatSessionUtil;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 通过 /v1/officialchat/getchatlist 接口，和服务器同步本地会话，
 * 包含新增的会话，群聊会话。
 */
public class ServerSessionSync {

    public interface SessionSyncCallback {

        void onSessionSync(List<ChatSession> singleSession, List<ChatSession> groupSession);
    }

    /**
     * The app uid is appended, so each account keeps its own last modify time.
     */
    private static final String SP_MODIFY_TIME = "last_session_modify_time_";

    private SessionSyncCallback listener;

    /**
     * Set when a request starts and cleared in handleResponse or onRequestFailed; while set, new
     * calls are dropped.
     */
    private boolean requesting;

    private int retryCount;

    /**
     * Any call within 10 seconds of the previous request is dropped, unless a failure retry is
     * pending.
     */
    private long lastRequestTime;

    /**
     * Set while a failure retry is scheduled, so that retry passes the throttle and keeps the
     * current retry count.
     */
    private boolean retryPending;

    public ServerSessionSync(SessionSyncCallback listener) {
        this.listener = listener;
    }

    private RequestParams buildRequestParams() {
        RequestParams params = new RequestParams();
        params.put("app_uid", String.valueOf(UserAccountManager.getInstance().getAccountRaw().mAppUid));
        // check_time is 0 when no modify time has been saved for this account.
        params.put("check_time", String.valueOf(getLastModifyTime()));
        return params;
    }

    private void requestSessionList() {
        if (requesting) {
            return;
        }
        // Throttle: for example, a request at 0 ms blocks every call up to 9 999 ms. Failure
        // retries are scheduled 5 s later, so they pass this window through retryPending.
        if (!retryPending && System.currentTimeMillis() - lastRequestTime < TimeUnit.SECONDS.toMillis(10)) {
            return;
        }
        requesting = true;
        // A fresh request starts its retry budget again; a retry keeps the count it has so far.
        if (!retryPending) {
            retryCount = 0;
        }
        retryPending = false;
        lastRequestTime = System.currentTimeMillis();
        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1);
        builder.setUrl(UrlProvider.apiUrl("/v1/officialchat/getchatlist"));
        builder.setParams(buildRequestParams());
        builder.setType(2);
        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(String result, int resultCode, Map<String, Object> ext) {
                handleResponse(result);
            }

            @Override
            public void onError(int errorCode, Exception e, Map<String, Object> ext) {
                onRequestFailed();
                EventTracker.netFail("/v1/officialchat/getchatlist", errorCode);
            }
        });
        builder.build().execute();
    }

    private int getLastModifyTime() {
        return SpUtil.getInt(AajaChatApplication.getAppContext(),
                SP_MODIFY_TIME + UserAccountManager.getInstance().getAccountRaw().mAppUid, 0);
    }

    private void onRequestFailed() {
        requesting = false;
        // The count is compared before it is raised, so failures seen at counts 0, 1 and 2 retry.
        // The fourth failure, at count 3, stops: four attempts in all, then two empty lists are
        // reported.
        if (retryCount++ < 3) {
            retryPending = true;
            TaskScheduler.schedule(2, new Runnable() {
                @Override
                public void run() {
                    scheduleRequest();
                }
            }, TimeUnit.SECONDS.toMillis(5));
        } else {
            notifyListener(Collections.<ChatSession>emptyList(), Collections.<ChatSession>emptyList());
        }
    }

    public void scheduleRequest() {
        // Every request, including a retry, starts from here on scheduler 3, and
        // requestSessionList applies the in-flight and throttle checks.
        TaskScheduler.schedule(3, () -> requestSessionList());
    }

    private void handleResponse(String result) {
        int modifyTime = 0;
        requesting = false;
        List<GroupBean> beanList = parseGroupList(result);
        // An empty or unparsable response reports two empty lists and leaves the stored modify
        // time unchanged.
        if (beanList == null || beanList.isEmpty()) {
            notifyListener(Collections.<ChatSession>emptyList(), Collections.<ChatSession>emptyList());
        } else {
            List<ChatSession> singleSessionList = new ArrayList<>();
            List<ChatSession> groupSessionList = new ArrayList<>();
            for (GroupBean bean : beanList) {
                // chat types 6 and 5 are skipped
                if (bean.mChatType == 6 || bean.mChatType == 5) {
                    continue;
                }
                // Skipped types do not count toward the modify time. For example, kept beans at
                // 100 and 250 save 250, unless a larger value is already stored.
                modifyTime = Math.max(modifyTime, bean.mModifyTime);
                ChatSession session = ChatSessionUtil.buildSessionFromGroup(bean);
                if (session.getChatType() == 0) {
                    singleSessionList.add(session);
                } else {
                    groupSessionList.add(session);
                }
            }
            saveModifyTime(modifyTime);
            notifyListener(singleSessionList, groupSessionList);
        }
    }

    private List<GroupBean> parseGroupList(String result) {
        // An empty body or a parse exception both yield an empty list, so handleResponse never
        // receives a partial result.
        if (TextUtils.isEmpty(result)) {
            return Collections.emptyList();
        }
        try {
            return JsonUtils.fromJson(result, GroupBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    private void saveModifyTime(int modifyTime) {
        // The stored value never goes down, so an older response cannot move check_time back.
        modifyTime = Math.max(modifyTime, getLastModifyTime());
        SpUtil.putInt(AajaChatApplication.getAppContext(),
                SP_MODIFY_TIME + UserAccountManager.getInstance().getAccountRaw().mAppUid, modifyTime);
    }

    private void notifyListener(List<ChatSession> singleSessionList, List<ChatSession> groupSessionList) {
        // The callback runs on scheduler 2, the same id BaseSessionHelper uses to drain its queue.
        TaskScheduler.schedule(2, new Runnable() {
            @Override
            public void run() {
                listener.onSessionSync(singleSessionList, groupSessionList);
            }
        });
    }
}
