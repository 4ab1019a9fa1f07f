/*
 * Claims any launch intent that carries a URI, either in the stream extra or as data. It records
 * which share entry point was used. It then sends the URI to the chat forwarding screen, or opens
 * main with login when storage is not ready.
 */
package com.elverix.aajachat.business.jump.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.analytics3.AppLaunchTracker;
import com.elverix.aajachat.business.jump.AbstractJumpHandler;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.navigation.ActivityNavigator;

public class FileHandler extends AbstractJumpHandler {
    public FileHandler(Context context) {
        super(context);
    }

    @Override
    public int resolve(Intent intent) {
        if (intent == null) return 0;

        Uri uri = extractUri(intent);
        if (uri == null) return 0;

        trackFileAction(intent);

        // When storage is not ready, the URI is dropped and the main screen opens with login. The
        // intent still counts as handled.
        if (!UserAccountManager.getInstance().isStorageReady()) {
            ActivityNavigator.openMainAndLogin(context);
            return 1;
        }

        ActivityNavigator.openChatForward(context, uri);
        return 1;
    }

    /**
     * EXTRA_STREAM takes priority over the data URI. If that extra holds something other than a
     * Uri, the cast throws, the data fallback is skipped and null is returned.
     */
    private Uri extractUri(Intent intent) {
        Uri uri = null;
        try {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                uri = (Uri) extras.get(Intent.EXTRA_STREAM);
            }
            if (uri == null) {
                uri = intent.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    private void trackFileAction(Intent intent) {
        String className = "";
        if (intent.getComponent() != null) {
            className = intent.getComponent().getClassName();
        }

        // Example: a component class name ending in file_send records a send and the file_share
        // launch source. A missing component gives an empty name, and nothing is recorded.
        if (className.endsWith("file_open")) {
            // 各种分享到AA的处理
            EventTracker.localShareOpen();
            AppLaunchTracker.setLaunchSource("file_open");
        } else if (className.endsWith("file_send")) {
            EventTracker.localShareSend();
            AppLaunchTracker.setLaunchSource("file_share");
        }
    }
}
