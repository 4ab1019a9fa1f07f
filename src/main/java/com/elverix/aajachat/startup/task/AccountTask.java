/*
 * Startup task that loads the user account on the IO executor. It then clears cached guest data
 * when account storage is ready or when the network config is anything other than 2.
 */
package com.elverix.aajachat.startup.task;

import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.login.guest.GuestLogin;
import com.elverix.aajachat.config.AppSettings;

import java.util.concurrent.Executor;

import app.startup.AbstractTask;
import app.startup.TaskExecutors;

public class AccountTask extends AbstractTask {
    public AccountTask(String name) {
        super(name);
    }

    @Override
    public Executor getExecutor() {
        // 次级线程池
        return TaskExecutors.getIoExecutor();
    }

    @Override
    public void run() {
        // 1. 账号加载，同其他账户任务并行处理
        UserAccountManager.getInstance().load();

        // 2. 浏览器模式或者是已登录的情况，清空游客缓存资料
        if (UserAccountManager.getInstance().isStorageReady()
                || AppSettings.getNetworkConfig() != 2) {
            // Guest data is kept only when storage is not ready and the network config equals 2.
            GuestLogin.clearGuestCache();
        }
    }
}
