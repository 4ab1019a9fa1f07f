package com.elverix.aajachat.chat.monitor;

/**
 * Grouped by stage: save, upload, send to server, then shown in the UI.
 */
public enum SendState {
    // Start
    START,
    // Save
    SAVE_SUCCESS,
    SAVE_FAIL,
    // Upload
    UPLOAD_SUCCESS,
    UPLOAD_FAIL,
    UPLOADING,
    // Send to server
    SENDING,
    SEND_SUCCESS,
    SEND_FAIL,
    // GUI
    SHOW_SUCCESS
}
