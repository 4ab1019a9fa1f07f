package com.elverix.aajachat.user.callback;

public interface BoolCallback {
    void onBoolResult(boolean result);
}
