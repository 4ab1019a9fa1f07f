/*
 * Handles launches tagged fcm_chat_push by recording the launch source and opening the chat for
 * the GroupBean extra.
 */
package com.elverix.aajachat.business.jump.parser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elverix.aajachat.analytics3.AppLaunchTracker;
import com.elverix.aajachat.business.jump.AbstractJumpHandler;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.navigation.ChatNavigator;

import java.io.Serializable;

/**
 * 处理点击“从Push打开”的跳转
 */
public class PushChatHandler extends AbstractJumpHandler {
    public PushChatHandler(Context context) {
        super(context);
    }

    @Override
    public int resolve(Intent intent) {
        if (intent == null) return 0;

        String startupType = intent.getStringExtra("startup_type");
        if (!TextUtils.isEmpty(startupType)) {
            if (startupType.equals("fcm_chat_push")) {
                // 打点
                AppLaunchTracker.setLaunchSource(startupType);

                try {
                    Serializable groupBean = intent.getSerializableExtra("group_bean");
                    // A missing or wrongly typed group_bean, or a failed read, returns 0 even
                    // though the launch source was already recorded. No later tag check matches
                    // fcm_chat_push. So the intent ends at FileHandler if it carries a URI, or
                    // otherwise at the main-screen fallback.
                    if (groupBean instanceof GroupBean) {
                        ChatNavigator.openChatByType(context, (GroupBean) groupBean);
                        return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }
}
