/*
 * Runnable that repeats upgradeLoginTime for the callback's manager and user id when the scheduler
 * fires it.
 */
package com.elverix.aajachat.common.user.account;

class LoginTimeRetry implements Runnable {
    final LoginTimeCallback callback;

    LoginTimeRetry(final LoginTimeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.manager.upgradeLoginTime(callback.userId);
    }
}
