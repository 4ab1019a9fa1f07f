/*
 * Adds file size, MIME type and file name to the media fields and sets the type code to 0.
 */
package com.elverix.aajachat.business.chat.bean.message;

public class ChatFileBean extends ChatMediaBean {
    public int fileSize;
    public String mimeType;
    public String fileName;

    public ChatFileBean() {
        type = 0;
    }
}
