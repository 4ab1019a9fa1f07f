package com.elverix.aajachat.friendrequest.local;

import android.text.TextUtils;

import app.log2.LogFacade;
import app.http.RequestMonitor;
import app.netrequest.BaseRequest;
import elverix.file.FileUtils;
import app.prefs.SpUtil;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import app.thread.task.ResultCallback;
import app.thread.task.ThreadTask;
import lib.json.core.JsonUtils;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.friendrequest.FriendRequest;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.common.user.account.AccountListener;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

class FriendRequestModel implements AccountListener {
    private boolean cacheLoaded;
    private Runnable fetchTask;
    private boolean fetching;
    private List<FriendRequest> friendRequests;
    private FriendRequestListener listener;
    private AtomicBoolean refreshPending;
    private Runnable saveCacheTask;
    private int unreadCount;

    interface FriendRequestListener {
        void onRequestsReceived(List<FriendRequest> list, boolean notify);

        void onUnreadCountChanged(int count);
    }

    FriendRequestModel(FriendRequestListener listener) {
        this.refreshPending = new AtomicBoolean(false);
        this.fetchTask = () -> fetchFromServer();
        this.cacheLoaded = false;
        this.saveCacheTask = new Runnable() {
            @Override
            public void run() {
                if (UserAccountManager.getInstance().isStorageReady()) {
                    String cacheString = JsonUtils.toJson(new ArrayList(FriendRequestModel.this.friendRequests));
                    if (!TextUtils.isEmpty(cacheString) && cacheString.length() >= 50) {
                        if (!FileUtils.writeString(StoragePaths.getFriendAddDir() + FriendRequestPrefs.getAddRequestCacheKey(), cacheString)) {
                            // Writing the cache failed: try again later
                            TaskScheduler.postDelayed(0, () -> FriendRequestModel.this.scheduleCacheSave(), TimeUnit.SECONDS.toMillis(5));
                        }
                    }
                    FriendRequestModel.this.refreshPending.set(false);
                }
            }
        };
        this.listener = listener;
        this.friendRequests = new ArrayList();
    }

    private void fetchFromServer() {
        if (!this.fetching && this.cacheLoaded) {
            this.fetching = true;
            BaseRequest.Builder builder = new BaseRequest.Builder();
            builder.setMethod(1);
            builder.setUrl(UrlProvider.apiUrl("/v1/user/getfriendrequest"));
            builder.setParams(FriendRequestPrefs.buildRequestParams(FriendRequestPrefs.getLatestTime(this.friendRequests)));
            builder.setCallback(new RequestMonitor() {
                @Override
                public void onSuccess(String data, int flag, Map<String, Object> map) {
                    FriendRequestModel.this.fetching = false;
                    FriendRequestModel.this.handleResponse(data);
                    FriendRequestModel.this.scheduleFetch((int) TimeUnit.MINUTES.toSeconds(AppSettings.initialized ? 1 : 5));
                }

                @Override
                public void onError(int error, Exception e, Map<String, Object> exceptionMap) {
                    FriendRequestModel.this.fetching = false;
                    FriendRequestModel.this.scheduleFetch((int) TimeUnit.MINUTES.toSeconds(AppSettings.initialized ? 1 : 5));
                }
            });
            builder.build().execute();
        }
    }

    private int getRequestStateCount() {
        return SpUtil.getInt(AajaChatApplication.getAppContext(), "firend_request_state_" + UserAccountManager.getInstance().getAccount().mAppUid, 0);
    }

    private void loadCache() {
        ThreadTask.TaskBuilder taskBuilder = ThreadTask.newBuilder(new ThreadTask<List<FriendRequest>>() {
            @Override
            protected List<FriendRequest> doInBackground() {
                String cacheFile = StoragePaths.getFriendAddDir() + FriendRequestPrefs.getAddRequestCacheKey();
                String value = FileUtils.readFileToString(cacheFile);
                if (!TextUtils.isEmpty(value)) {
                    return JsonUtils.fromJson(value, FriendRequest.class);
                }
                String oldCacheFile = StoragePaths.getFriendAddCacheDir() + FriendRequestPrefs.getAddRequestCacheKey();
                String oldValue = FileUtils.readFileToString(oldCacheFile);
                if (TextUtils.isEmpty(oldValue)) {
                    return Collections.emptyList();
                }
                FileUtils.copyFile(oldCacheFile, cacheFile);
                return JsonUtils.fromJson(oldValue, FriendRequest.class);
            }
        });
        taskBuilder.setCallback(new ResultCallback<List<FriendRequest>>() {
            @Override
            public void onResult(List<FriendRequest> list) {
                if (list != null) {
                    FriendRequestModel.this.friendRequests.addAll(list);
                }
                LogFacade.logDebug("FriendRequestModel", "init cache finish");
                FriendRequestModel.this.cacheLoaded = true;
                FriendRequestModel.this.fetchFromServer();
            }
        });
        taskBuilder.build().execute();
    }

    private void loadUnreadCount() {
        this.unreadCount = FriendRequestPrefs.getUnreadCount();
        if (this.unreadCount > 0) {
            LogFacade.logDebug("FriendRequestModel", "initUnreadRequestCount " + this.unreadCount);
            this.listener.onUnreadCountChanged(this.unreadCount);
        }
    }

    private void scheduleCacheSave() {
        if (!this.refreshPending.get()) {
            this.refreshPending.set(true);
            TaskScheduler.cancel(this.saveCacheTask);
            TaskScheduler.post(0, this.saveCacheTask);
        }
    }

    private void incrementRequestState() {
        int count = getRequestStateCount();
        if (count < 2) {
            SpUtil.putInt(AajaChatApplication.getAppContext(), "firend_request_state_" + UserAccountManager.getInstance().getAccount().mAppUid, count + 1);
        }
    }

    public void start() {
        this.cacheLoaded = false;
        loadCache();
        loadUnreadCount();
    }

    public void stop() {
        if (this.friendRequests != null) {
            this.friendRequests.clear();
        }
        this.unreadCount = 0;
        TaskScheduler.cancel(this.fetchTask);
    }

    void decreaseUnreadCount() {
        this.unreadCount--;
        FriendRequestPrefs.setUnreadCount(this.unreadCount);
        LogFacade.logDebug("FriendRequestModel", "decreaseUnreadCount " + this.unreadCount);
    }

    List<FriendRequest> getFriendRequests() {
        List<FriendRequest> list = new ArrayList();
        List<FriendRequest> needDeleteRequests = new ArrayList();
        Set<String> mapRequests = new HashSet();
        for (int i = 0; i < this.friendRequests.size(); i++) {
            String uidKey = this.friendRequests.get(i).appUid + "_" + this.friendRequests.get(i).otherAppUid;
            if (!mapRequests.contains(uidKey)) {
                list.add(this.friendRequests.get(i));
                mapRequests.add(uidKey);
            } else {
                needDeleteRequests.add(this.friendRequests.get(i));
            }
        }
        // Newest requests first
        Collections.sort(list, (first, second) -> {
            if (first.addTime == second.addTime) {
                return 0;
            }
            return first.addTime < second.addTime ? 1 : -1;
        });
        this.friendRequests.removeAll(needDeleteRequests);
        scheduleCacheSave();
        return list;
    }

    void updateRequestStatus(int otheruid, int state) {
        for (FriendRequest r : this.friendRequests) {
            if (r.otherAppUid == otheruid) {
                r.state = state;
                break;
            }
        }
        scheduleCacheSave();
    }

    void scheduleFetch(int time) {
        TaskScheduler.cancel(this.fetchTask);
        TaskScheduler.postDelayed(2, this.fetchTask, TimeUnit.SECONDS.toMillis((long) time));
    }

    void removeByUserId(int otheruid) {
        int i = this.friendRequests.size() - 1;
        while (i >= 0) {
            if (this.friendRequests.get(i).otherAppUid == otheruid) {
                this.friendRequests.remove(i);
            }
            i--;
        }
        scheduleCacheSave();
    }

    void addFriendRequest(FriendRequest fr) {
        if (!this.friendRequests.contains(fr)) {
            this.friendRequests.add(0, fr);
            scheduleCacheSave();
            this.unreadCount++;
            FriendRequestPrefs.setUnreadCount(this.unreadCount);
            this.listener.onUnreadCountChanged(this.unreadCount);
            this.listener.onRequestsReceived(Collections.singletonList(fr), true);
        }
    }

    void clearUnreadCount() {
        this.unreadCount = 0;
        LogFacade.logDebug("FriendRequestModel", "clearUnreadCount");
        FriendRequestPrefs.setUnreadCount(0);
    }

    private void handleResponse(String response) {
        incrementRequestState();
        if (!TextUtils.isEmpty(response.trim()) && !response.trim().startsWith("null")) {
            List<FriendRequest> friendRequests = JsonUtils.fromJson(response, FriendRequest.class);
            if (friendRequests != null && !friendRequests.isEmpty()) {
                friendRequests.removeAll(this.friendRequests);
                if (!friendRequests.isEmpty()) {
                    this.friendRequests.addAll(0, friendRequests);
                    scheduleCacheSave();
                    this.unreadCount += friendRequests.size();
                    // On the first answer for this account the unread count is neither stored nor shown
                    boolean coldstart = getRequestStateCount() == 1;
                    if (!coldstart) {
                        FriendRequestPrefs.setUnreadCount(this.unreadCount);
                        this.listener.onUnreadCountChanged(this.unreadCount);
                    }
                    LogFacade.logDebug("FriendRequestModel", "handleResponse receive size " + friendRequests.size() + " total size " + this.unreadCount);
                    this.listener.onRequestsReceived(friendRequests, !coldstart);
                }
            }
        }
    }
}
