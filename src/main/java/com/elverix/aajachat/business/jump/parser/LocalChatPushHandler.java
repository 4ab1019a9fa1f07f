/*
 * Handles launches tagged local_chat_push. It records the launch source and opens the chat
 * described by the group_bean extra, or the main screen when that cannot be done.
 */
package com.elverix.aajachat.business.jump.parser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elverix.aajachat.analytics3.AppLaunchTracker;
import com.elverix.aajachat.business.jump.AbstractJumpHandler;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.navigation.ChatNavigator;

/**
 * 处理点击“从Push打开”的跳转
 */
public class LocalChatPushHandler extends AbstractJumpHandler {
    public LocalChatPushHandler(Context context) {
        super(context);
    }

    @Override
    public int resolve(Intent intent) {
        if (intent == null) return 0;

        String startupType = intent.getStringExtra("startup_type");
        if (!TextUtils.isEmpty(startupType)) {
            if (startupType.equals("local_chat_push")) {
                // 打点
                AppLaunchTracker.setLaunchSource(startupType);

                GroupBean groupBean = (GroupBean) intent.getSerializableExtra("group_bean");
                // Without ready storage or a group_bean extra, the main screen opens instead.
                // Unlike PushChatHandler, a matched tag returns 1 in both cases, so the chain
                // stops here.
                if (UserAccountManager.getInstance().isStorageReady() && groupBean != null) {
                    ChatNavigator.openChatByType(context, groupBean);
                } else {
                    ActivityNavigator.openMain(context);
                }
                return 1;
            }
        }
        return 0;
    }
}
