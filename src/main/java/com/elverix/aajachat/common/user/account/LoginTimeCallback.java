/*
 * Handles the result of a login-time update. Success is ignored. Each error schedules
 * LoginTimeRetry ten seconds later while the manager's upgradeFailCount, checked before its
 * post-increment, is below five.
 */
package com.elverix.aajachat.common.user.account;

import app.http.RequestMonitor;

import lib.shared.base.util.thread.scheduler.TaskScheduler;

import java.util.Map;
import java.util.concurrent.TimeUnit;

class LoginTimeCallback implements RequestMonitor {
    final AccountInfoManager manager;
    final int userId;

    LoginTimeCallback(final AccountInfoManager manager, final int userId) {
        this.manager = manager;
        this.userId = userId;
    }

    @Override
    public void onSuccess(final String requestResp, final int status,
                          final Map<String, Object> extras) {

    }

    @Override
    public void onError(final int status, final Exception cause,
                        final Map<String, Object> extras) {
        // Counts 0 through 4 pass, giving five retries. The failure that reads 5 stops silently,
        // with no broadcast.
        if (manager.upgradeFailCount++ < 5) {
            TaskScheduler.postDelayed(0, new LoginTimeRetry(this),
                    TimeUnit.SECONDS.toMillis(10L));
        }
    }
}
