/*
 * Holds the media attributes shared by the file and draft beans: width and height, local and
 * remote locations, cover, thumbnail path, MD5 string, orientation and ext3. Its constructor sets
 * nothing, so type stays at the base default of 0 unless a subclass changes it.
 */
package com.elverix.aajachat.business.chat.bean.message;

public class ChatMediaBean extends ChatMessageBase {

    public int width;
    public int height;
    public String localPath;
    public String remoteUrl;
    public String coverUrl;
    public String thumbPath;
    public String fileMd5;
    public int orientation;
    public long ext3;

    public ChatMediaBean() {

    }
}
