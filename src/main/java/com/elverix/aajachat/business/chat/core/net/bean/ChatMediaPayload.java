/*
 * Same construction as the image payload but with msgType 3: a local path and a remote URL are
 * both required, and the size is copied as given.
 */
package com.elverix.aajachat.business.chat.core.net.bean;

import android.text.TextUtils;

public class ChatMediaPayload extends ChatMsgPayload {

    public String localPath;            //- 本地路径
    public String remoteUrl;            //- 文件远端路径
    public int width, height;           //- 尺寸

    public ChatMediaPayload(String localPath, String remoteUrl, int w, int h) {
        super();
        // A null or empty value in either path throws here, so no payload object reaches the
        // caller.
        if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(remoteUrl)) {
            throw new RuntimeException("param invalid");
        }
        msgType = 3;
        this.localPath = localPath;
        this.remoteUrl = remoteUrl;
        this.width = w;
        this.height = h;
    }
}
