package com.elverix.aajachat.chat.network;

/**
 * Repeats the saved request after an error, without the original from value.
 */
class RetryJoinTask implements Runnable {

    final JoinCallback joinCallback;

    RetryJoinTask(JoinCallback joinCallback) {
        this.joinCallback = joinCallback;
    }

    @Override
    public void run() {
        GroupJoinHelper.requestQuitWithSource(joinCallback.activity, joinCallback.chatId,joinCallback.uid, joinCallback.url,joinCallback.callback);
    }
}
