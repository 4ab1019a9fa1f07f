/*
 * Turns messages into short preview strings. The two entry points label types differently.
 * formatPreviewPrefix works from a type and content, returns labelled text such as "[picture]
 * Picture" and describes shares through ShareBeanParser. getPreviewText works from a ChatMsgBean,
 * returns bare tags and shows type 1 with communication type 16 as a share card.
 */
package com.elverix.aajachat.a.a.c;

import com.aajachat.R;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.common.router.ShareBeanParser;
import com.elverix.aajachat.common.ui.TagStyles;

/**
 * 聊天消息预览文本格式化工具类
 */
public class MessagePreviewText {

    /**
     * 格式化消息预览文本（附带类型前缀）
     *
     * @param type    消息类型
     * @param content 消息内容
     * @return 格式化后的预览文本
     */
    public static String formatPreviewPrefix(int type, String content) {
        // Image, GIF and video replace the content entirely, notice prepends a prefix, and any
        // other type returns the content unchanged, including null.
        switch (type) {
            case 2: // IMAGE
                content = "[picture] Picture";
                break;
            case 3: // GIF
                content = "[gif] GIF";
                break;
            case 4: // VIDEO
                content = "[video] Video";
                break;
            case 5: // NOTICE（公告通知）
                // Null content would be appended as the text "null" by string concatenation.
                content = TagStyles.getString(R.string.notice_show_prefix) + content;
                break;
            case 7: // SHARE
                content = ShareBeanParser.getShareDescription(content);
                break;
            default:
                break;
        }
        return content;
    }

    /**
     * 将消息类型转换为面向用户的预览文本
     *
     * @param bean 消息对象
     * @return 预览文本
     */
    public static String getPreviewText(ChatMsgBean bean) {
        if (bean.mMsgType == 2) {
            return "[picture]";
        } else if (bean.mMsgType == 3) {
            return "[gif]";
        } else if (bean.mMsgType == 4) {
            return "[video]";
        } else if (bean.mMsgType == 1 && bean.mCommunicationType == 16) {
            return TagStyles.getString(R.string.share_card);
        } else if (bean.mMsgType == 5) {
            // As in formatPreviewPrefix, a null mMsgContent is appended as "null".
            return TagStyles.getString(R.string.notice_show_prefix) + bean.mMsgContent;
        } else {
            return bean.mMsgContent;
        }
    }
}
