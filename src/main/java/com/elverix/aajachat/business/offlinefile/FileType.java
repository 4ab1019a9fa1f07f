/*
 * Enumerates the offline file kinds, each with a fixed integer code: picture 0, video 1, GIF 2.
 */
package com.elverix.aajachat.business.offlinefile;

public enum FileType {

    TYPE_VIDEO(1), TYPE_PICTURE(0), TYPE_GIF(2);

    private int code;

    FileType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
