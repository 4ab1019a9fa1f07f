/*
 * Routes taps on explore items and reports share, like and download counts to the server.
 * dispatchAction opens the item's chat when a session for mChatId already exists; otherwise it
 * shows the group detail dialog, opens the guest moment, or joins the group, depending on the
 * user's value and the action type. performActionWithLogin first runs a guest login when account
 * storage is not ready. The record methods build POST-style attribute requests and push them into
 * a static FIFO. processQueue sends only the head, and each request's callback removes it and
 * sends the next. readFlag and writeFlag keep a per-account, per-day boolean in SpUtil.
 */
package com.elverix.aajachat.business.search.explore;

import android.content.Context;

import app.http.RequestMonitor;
import app.network.upload.RequestParams;
import app.netrequest.BaseRequest;
import app.netrequest.DefaultRequest;
import app.util.TimeFormatUtils;
import elverix.file.FileUtils;
import app.prefs.SpUtil;

import com.elverix.aajachat.login.guest.GuestLogin;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.bean.MomentVideoBean;
import com.elverix.aajachat.common.ui.GroupActions;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.dialog3.GroupDialogs;
import com.elverix.aajachat.download.DownloadManager2;
import com.elverix.aajachat.download.DownloadPaths;
import com.elverix.aajachat.group.join.GroupJoiner;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.navigation.ChatNavigator;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.chat.session2.ChatSessionManager;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class ExploreActions {

    /**
     * True from the moment the head request is executed until its callback runs. While it is set,
     * processQueue returns at once, so at most one attribute request is in flight. Both onSuccess
     * and onError clear it before polling again.
     */
    private static boolean sending;

    /**
     * FIFO of attribute requests. The head stays in the queue until its request completes, so
     * requests go out in the order they were recorded.
     */
    private static Queue<DefaultRequest> pendingQueue = new LinkedList<>();

    /**
     * Package-level entry used as the continuation after a guest login succeeds. It skips the
     * storage check that performActionWithLogin does.
     */
    static void performAction(Context context, MomentVideoBean item, int type) {
        dispatchAction(context, item, type);
    }

    static void pollQueue() {
        processQueue();
    }

    /**
     * Callers in this package pass 0 from the download button and 1 from a cover tap. Type 2 only
     * changes the no-session branch. With an existing session, type 0 passes true to openBeanChat.
     * Type 1 passes false and also opens the preview for the item's media.
     */
    private static void dispatchAction(final Context context, final MomentVideoBean momentVideoBean, int i) {
        boolean contains = ChatSessionManager.getInstance().hasSession(momentVideoBean.mChatId);
        if (contains) {
            ChatNavigator.openBeanChat(context, momentVideoBean, i == 0);
            if (i == 1) {
                ActivityNavigator.openPreview(context, 1,
                        momentVideoBean.thumbnailUrl, momentVideoBean.mediaUrl,
                        momentVideoBean.width, momentVideoBean.height, momentVideoBean.duration,
                        GroupJoiner.buildGroupMessage(momentVideoBean),
                        "explore");
            }
        } else {
            // A value below 1 never joins or opens anything; the user only sees the group detail
            // dialog. Types 0 and 1 both go to joinGroup with the type forwarded.
            int value = UserManager.getInstance().getAajaValue();
            if (value < 1) {
                GroupDialogs.showGroupDetail(context, momentVideoBean);
            } else {
                if (i == 2) {
                    GroupActions.openGuestMoment(context, momentVideoBean);
                } else {
                    GroupJoiner.joinGroup(context, momentVideoBean, i);
                }
            }
        }
    }

    /**
     * When storage is not ready, the action runs only from the guest-login success callback, so
     * nothing happens if that login never succeeds.
     */
    public static void performActionWithLogin(final Context context, final MomentVideoBean momentVideoBean, final int type) {
        if (!UserAccountManager.getInstance().isStorageReady()) {
            GuestLogin.loginAsGuestWithGroupAction(context, "guest_explore_item", momentVideoBean, 10005, 105, new GuestLogin.GuestLoginCallback() {
                @Override
                public void onGuestLoginSuccess() {
                    performAction(context, momentVideoBean, type);
                }
            });
        } else {
            dispatchAction(context, momentVideoBean, type);
        }
    }

    // 一次只发送一个请求, 完成后才从队列中移除
    private static void processQueue() {
        if (sending) {
            return;
        }
        // peek, not poll: the request must stay at the head until its callback runs.
        DefaultRequest first = pendingQueue.peek();
        if (first != null) {
            sending = true;
            first.execute();
        }
    }

    public static void recordShare(MomentVideoBean momentVideoBean) {
        enqueueAttr(momentVideoBean, 3);
    }

    public static boolean readFlag(String fileId) {
        // The key joins the account uid, today's date and the file id with underscores. A flag
        // therefore belongs to one account and one file, and it stops matching once the date
        // changes, so a like can be counted again the next day.
        String key = UserAccountManager.getInstance().getAccountRaw().mAppUid + "_" + TimeFormatUtils.getTodayDate() + "_" + fileId;
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), key, false);
    }

    public static void writeFlag(String fileId) {
        String key = UserAccountManager.getInstance().getAccountRaw().mAppUid + "_" + TimeFormatUtils.getTodayDate() + "_" + fileId;
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), key, true);
    }

    /**
     * Builds the expected local path, private download dir plus the file name taken from mediaUrl.
     * It reports cached when DownloadManager2 knows that path either as a task path or as a task.
     */
    public static boolean isCached(MomentVideoBean momentVideoBean) {
        String privateDir = DownloadPaths.getPrivateDir(true);
        String fileNameFromUrl = FileUtils.getFileNameFromUrl(momentVideoBean.mediaUrl);
        if (DownloadManager2.getInstance().containsTaskPath(privateDir + fileNameFromUrl)) {
            return true;
        } else {
            return DownloadManager2.getInstance().containsTask(privateDir + fileNameFromUrl);
        }
    }

    public static void recordLike(MomentVideoBean momentVideoBean) {
        enqueueAttr(momentVideoBean, 2);
    }

    /**
     * Every request built here shares pendingQueue and sending through its callback, so it must be
     * executed only via processQueue, which sets sending first.
     */
    private static DefaultRequest buildAttrRequest(final MomentVideoBean momentVideoBean, int attrType) {
        BaseRequest.Builder httpRequest = new BaseRequest.Builder();
        String url = UrlProvider.apiUrl("/v1/expore/addmediaattr");
        httpRequest.setUrl(url);
        RequestParams apiParams = buildAttrParams(momentVideoBean, attrType);
        httpRequest.setParams(apiParams);
        httpRequest.setMethod(1);
        httpRequest.setCallback(new RequestMonitor() {

            @Override
            public void onSuccess(String response, int code, Map<String, Object> extras) {
                // Success removes the head, then the next queued request is sent.
                pendingQueue.remove();
                sending = false;
                pollQueue();
            }


            // 失败时请求从队列头部移除, 不再发送
            @Override
            public void onError(int resultCode, Exception e, Map<String, Object> extras) {
                // The failed head is dropped, so pollQueue moves on to the next queued request.
                pendingQueue.remove();
                sending = false;
                pollQueue();
            }
        });
        return httpRequest.build();
    }

    public static void recordDownload(MomentVideoBean momentVideoBean) {
        enqueueAttr(momentVideoBean, 1);
    }

    /**
     * The request is queued before processQueue runs. If another request is in flight, it simply
     * waits its turn and is sent from that request's callback.
     */
    private static void enqueueAttr(MomentVideoBean momentVideoBean, int attrType) {
        DefaultRequest request = buildAttrRequest(momentVideoBean, attrType);
        pendingQueue.add(request);
        processQueue();
    }

    private static RequestParams buildAttrParams(MomentVideoBean momentVideoBean, int attrType) {
        RequestParams params = new RequestParams();
        params.put("file_id", momentVideoBean.fileId);
        // attr_type 1, 2 and 3 come from recordDownload, recordLike and recordShare respectively.
        params.put("attr_type", String.valueOf(attrType));
        params.put("app_uid", String.valueOf(UserAccountManager.getInstance().getAccountRaw().mAppUid));
        return params;
    }

}
