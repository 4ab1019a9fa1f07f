/*
 * Handles launches tagged fcm_friend_push by recording the launch source and opening the main
 * screen. Any other intent returns 0 and moves on in the chain.
 */
package com.elverix.aajachat.business.jump.parser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elverix.aajachat.analytics3.AppLaunchTracker;
import com.elverix.aajachat.business.jump.AbstractJumpHandler;
import com.elverix.aajachat.navigation.ActivityNavigator;

/**
 * 处理点击“从Push打开”的跳转
 */
public class FriendPushHandler extends AbstractJumpHandler {
    public FriendPushHandler(Context context) {
        super(context);
    }

    @Override
    public int resolve(Intent intent) {
        if (intent == null) return 0;

        String startType = "";
        // A failed extra read leaves startType as "", and a missing extra gives null.
        // TextUtils.isEmpty treats both as no match.
        try {
            startType = intent.getStringExtra("startup_type");
        } catch (Throwable e) {
        }
        if (!TextUtils.isEmpty(startType)) {
            if (startType.equals("fcm_friend_push")) {
                // 打点
                AppLaunchTracker.setLaunchSource(startType);

                ActivityNavigator.openMain(context);
                return 1;
            }
        }
        return 0;
    }
}
