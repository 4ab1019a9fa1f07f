/*
 * Serializable media entry stored as an ArrayList in intent extras and saved state; non-null
 * message and user values must themselves be serializable for that to succeed.
 */
package com.elverix.aajachat.business.preview.model;

import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatUser;

import java.io.Serializable;

/**
 * 可供预览的数据
 */

public class PreviewItem implements Serializable {

    public int taskId; // id of download task
    public ChatMessage message;
    public long progress;
    public ChatUser user;
    public String title;
    public String source;
    public int mediaType;
    public int index;
    public String path;
    public long duration;
}
