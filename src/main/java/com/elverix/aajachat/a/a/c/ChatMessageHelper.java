/*
 * Two static checks that ChatMessageFactory uses when converting server beans. isDisplayableType
 * decides which communication types become local messages. getStaticImgType adjusts a static
 * image's message type based on its URL.
 */
package com.elverix.aajachat.a.a.c;

import android.text.TextUtils;

import elverix.file.FileUtils;

import com.elverix.aajachat.business.chat.core.net.bean.ChatStaticImgBean;

/**
 * ChatMsgBean 转换为本地 ChatMessage 时使用的辅助方法
 */
class ChatMessageHelper {

    /** 图片地址的文件名以 .mp4 结尾时按视频(4)处理，否则沿用消息类型 */
    static int getStaticImgType(ChatStaticImgBean imgBean) {
        // The caller must ensure mStaticImgDetail is non-null; ChatMessageFactory checks this
        // before calling.
        String fileName = FileUtils.getFileNameFromUrl(imgBean.mStaticImgDetail.mImgUrl);
        // The match is case-sensitive: ".../clip.mp4" gives 4, while ".../clip.MP4" or ".../a.jpg"
        // keeps mMsgType.
        if (!TextUtils.isEmpty(fileName) && fileName.endsWith(".mp4")) {
            return 4;
        } else {
            return imgBean.mMsgType;
        }
    }

    /** 通信类型是否可转换为本地消息 */
    static boolean isDisplayableType(int communicationType) {
        // Accepts exactly eighteen values. Any other value, such as 1, 4, 5, 6, 8, 10, 18 or 22,
        // returns false, and createMessageFromBean then returns null.
        return communicationType == 9
               || communicationType == 0
               || communicationType == 2
               || communicationType == 3
               || communicationType == 7
               || communicationType == 15
               || communicationType == 11
               || communicationType == 12
               || communicationType == 13
               || communicationType == 16
               || communicationType == 14
               || communicationType == 17
               || communicationType == 19
               || communicationType == 20
               || communicationType == 24
               || communicationType == 23
               || communicationType == 21
               || communicationType == 25;
    }
}
