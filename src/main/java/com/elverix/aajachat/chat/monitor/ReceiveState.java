/*
 * Stages of receiving a message, passed as state names to ChatMonitor's receive methods.
 */
package com.elverix.aajachat.chat.monitor;

public enum ReceiveState {
    // Start
    START,
    FORWARD,
    // Save
    SAVE_SUCCESS,
    SAVE_FAIL,
    // Show
    SHOW,
    REPEAT
}
