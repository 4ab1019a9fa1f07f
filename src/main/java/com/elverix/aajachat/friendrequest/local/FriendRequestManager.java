package com.elverix.aajachat.friendrequest.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.friendrequest.FriendRequest;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.user.CounterState;
import com.elverix.aajachat.common.user.account.AccountListener;
import com.elverix.aajachat.notification.NotifyManager2;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class FriendRequestManager implements FriendRequestModel.FriendRequestListener, AccountListener {
    private FriendRequestModel model = new FriendRequestModel(this);

    private class WebSocketStateReceiver extends BroadcastReceiver {
        private boolean wasDisconnected = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra("websocket_state", -1);
            if (state == 4) {
                FriendRequestManager.this.model.scheduleFetch((int) TimeUnit.MINUTES.toSeconds(AppSettings.initialized ? 1 : 5));
                return;
            }
            if (state != 2) {
                if (state != 3) {
                    if (state == 1 && wasDisconnected) {
                        wasDisconnected = false;
                        FriendRequestManager.this.model.scheduleFetch(0);
                    }
                    return;
                }
            }
            wasDisconnected = true;
        }
    }

    private class RelationChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            FriendRequestManager.this.model.updateRequestStatus(intent.getIntExtra("other_app_uid", -1), intent.getIntExtra("friend_relation", -1));
        }
    }

    public FriendRequestManager() {
        registerReceivers();
    }

    private void broadcastUpdate() {
        Intent intent = new Intent();
        intent.setAction("com.aajachat.friend_request_update");
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).sendBroadcast(intent);
    }

    private void registerReceivers() {
        RelationChangeReceiver relationChangeReceiver = new RelationChangeReceiver();
        IntentFilter relationChangeIntent = new IntentFilter("com.elverix.aajachat.relation_change");
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).registerReceiver(relationChangeReceiver, relationChangeIntent);
        WebSocketStateReceiver stateReceiver = new WebSocketStateReceiver();
        IntentFilter stateChangeIntent = new IntentFilter("com.elverix.aajachat.websocket_state_change");
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).registerReceiver(stateReceiver, stateChangeIntent);
    }

    public void scheduleFetch(int time) {
        this.model.removeByUserId(time);
    }

    public List<FriendRequest> getFriendRequests() {
        return this.model.getFriendRequests();
    }

    public void start() {
        this.model.start();
    }

    public void stop() {
        this.model.stop();
    }

    @Override
    public void onUnreadCountChanged(int count) {
        CounterState.getInstance().setSecondaryCount(count);
    }

    public void decreaseUnreadCount() {
        this.model.decreaseUnreadCount();
    }

    @Override
    public void onRequestsReceived(List<FriendRequest> list, boolean notify) {
        for (FriendRequest request : list) {
            if (!ChatUserManager.getInstance().hasUser(request.otherAppUid) && notify) {
                NotifyManager2.showFriendRequestBanner(request);
            }
        }
        broadcastUpdate();
    }

    public void addFriendRequest(FriendRequest request) {
        this.model.addFriendRequest(request);
    }

    public void clearUnreadCount() {
        this.model.clearUnreadCount();
    }
}
