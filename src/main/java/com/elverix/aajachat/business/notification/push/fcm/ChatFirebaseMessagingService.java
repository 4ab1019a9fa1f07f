/*
 * Receives FCM callbacks. The "body" value of a data message goes to the push handler, and a
 * refreshed token is stored and then uploaded.
 */
package com.elverix.aajachat.business.notification.push.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.elverix.aajachat.notification.push.PushDataHandler;

import java.util.Map;

import app.log2.LogFacade;

public class ChatFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A missing message or data map is logged and dropped; a map that has no "body" key still
        // passes null on.
        if (remoteMessage == null || remoteMessage.getData() == null) {
            LogFacade.logError("ChatFirebaseMessagingService", "onMessageReceived data is null");
            return;
        }

        Map<String, String> messageData = remoteMessage.getData();
        PushDataHandler.handlePushData(messageData.get("body"));
    }

    // receives a refreshed FCM token
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The token is saved before the upload, so uploadTokenIfDue can retry from storage if this
        // upload fails.
        FcmTokenManager.saveToken(s);
        FcmTokenManager.uploadToken(s);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
