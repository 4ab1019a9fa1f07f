/*
 * Image message payload built in one step: the constructor validates the two paths, sets msgType
 * to 2 and stores the paths and size.
 */
package com.elverix.aajachat.business.chat.core.net.bean;

import android.text.TextUtils;

public class ChatImagePayload extends ChatMsgPayload {

    public String localPath;            //- 本地路径
    public String remoteUrl;            //- 文件远端路径
    public int width, height;           //- 尺寸

    public ChatImagePayload(String localPath, String remoteUrl, int w, int h) {
        super();
        // TextUtils.isEmpty is true for null and "", so either missing value aborts construction
        // with a RuntimeException; width and height are stored unchecked.
        if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(remoteUrl)) {
            throw new RuntimeException("param invalid");
        }
        msgType = 2;
        this.localPath = localPath;
        this.remoteUrl = remoteUrl;
        this.width = w;
        this.height = h;
    }
}
