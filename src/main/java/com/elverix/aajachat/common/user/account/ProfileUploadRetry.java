/*
 * Runnable that re-runs uploadUserInfo with the account, avatar flag and sync flag kept by the
 * failed request's callback, so each retry builds and sends a fresh form.
 */
package com.elverix.aajachat.common.user.account;

class ProfileUploadRetry implements Runnable {
    final ProfileUploadCallback callback;

    ProfileUploadRetry(final ProfileUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.manager.uploadUserInfo(callback.account, callback.updateAvatar, callback.sync);
    }
}
