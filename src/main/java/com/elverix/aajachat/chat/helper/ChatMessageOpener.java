/*
 * Turns a chat's message list into preview items and opens a viewer at a chosen message.
 * openPreviewImages and openReplyMessages both walk the list and convert each media message (types
 * 2, 3 and 4) through MediaItemConverter. They track the target's position within the resulting
 * item list, not within the message list. A message with chatType 1 opens the resource-detail
 * screen and any other opens the preview screen. isSameMessage matches by server id when one is
 * present, or else by local id; buildPreviewList builds the same items without a target, and
 * openMessageByViewType maps three view types to profile-edit screens.
 */
package com.elverix.aajachat.chat.helper;

import android.content.Context;
import android.text.TextUtils;

import app.log2.LogFacade;

import com.umeng.analytics.MobclickAgent;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.business.resourcedetail.helper.MediaItemConverter;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.navigation.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息点击处理工具
 */
public class ChatMessageOpener {

    /**
     * 打开消息所在的所有图片Preview
     */
    public static void openPreviewImages(Context currentActivity, ChatMessage msg, List<ChatMessage> msgList) {
        // index counts only messages that produced a PreviewItem, so currentIndex is a position in
        // openMediaOriginList, not in msgList; e.g. [text, pic A, text, pic B] with msg = B gives
        // items [A, B] and currentIndex 1.
        ArrayList<PreviewItem> openMediaOriginList = new ArrayList<>();
        // If msg is not found, or its conversion returns null, currentIndex stays 0 and the viewer
        // opens on the first item.
        int currentIndex = 0;
        int index = 0;
        for (int i = 0; i < msgList.size(); i++) {
            ChatMessage chatMsg = msgList.get(i);
            if (isMediaMessage(chatMsg)) {
                PreviewItem media = MediaItemConverter.chatMessageToPreviewItem("chat", chatMsg);
                if (media != null) {
                    openMediaOriginList.add(media);
                    // When more than one item matches, the last match wins because currentIndex is
                    // overwritten each time.
                    if (isSameMessage(msg, chatMsg)) {
                        currentIndex = index;
                    }
                    index++;
                }
            }
        }
        if (msg.getChatType() == 1) {
            // The raw List cast drops the list's generic type for this call.
            ActivityNavigator.openResourceDetail(currentActivity, (List) openMediaOriginList, currentIndex);
        } else {
            ActivityNavigator.openPreview(currentActivity, openMediaOriginList, currentIndex);
        }
        // The analytics event follows msg's own type: 4 logs chat_open_vid and every other type
        // logs chat_open_pic.
        MobclickAgent.onEvent(AajaChatApplication.getAppContext(), msg.getType() == 4 ? "chat_open_vid" : "chat_open_pic");
    }

    public static void openReplyMessages(Context currentActivity, ChatMessage chatMsg, List<ChatMessage> msgList) {
        // Without a reply origin there is nothing to show, so the method logs and returns before
        // building items or navigating.
        if (TextUtils.isEmpty(chatMsg.getReplyMsgOrigin())) {
            LogFacade.logError("openReplyMessage", "openReplyMessage detail = null");
            return;
        }
        ArrayList<PreviewItem> openMediaOriginList = new ArrayList<>();
        int currentIndex = 0;
        int index = 0;
        for (int i = 0; i < msgList.size(); i++) {
            ChatMessage item = msgList.get(i);
            // This check runs before isMediaMessage, so the replying message is included even when
            // it is not itself a media type, and its item is built from its reply fields.
            if (isSameMessage(chatMsg, item)) {
                // 被回复的消息用回复内容生成预览项
                openMediaOriginList.add(MediaItemConverter.replyToPreviewItem(chatMsg));
                // Post-increment stores this item's position and then advances the count; e.g.
                // with two media items before it, currentIndex is 2.
                currentIndex = index++;
            } else if (isMediaMessage(item)) {
                PreviewItem media = MediaItemConverter.chatMessageToPreviewItem("chat", item);
                if (media != null) {
                    openMediaOriginList.add(media);
                    index++;
                }
            }
        }

        if (chatMsg.getChatType() == 1) {
            ActivityNavigator.openResourceDetail(currentActivity, (List) openMediaOriginList, currentIndex);
        } else {
            ActivityNavigator.openPreview(currentActivity, openMediaOriginList, currentIndex);
        }
    }


    /**
     * Returns true when both messages share a non-empty server id, or when dstMsg has a non-zero
     * local id equal to item's. && binds tighter than ||, so either test alone is enough. An empty
     * id on dstMsg skips the first test, so two id-less messages never match on it.
     */
    static boolean isSameMessage(ChatMessage dstMsg, ChatMessage item) {
        return !TextUtils.isEmpty(dstMsg.getMsgId()) && TextUtils.equals(dstMsg.getMsgId(), item.getMsgId())
                || dstMsg.getMsgLocalId() != 0 && dstMsg.getMsgLocalId() == item.getMsgLocalId();
    }

    /**
     * These three types are the only ones turned into preview items; ReplyHelper.isMediaType
     * checks the same set.
     */
    private static boolean isMediaMessage(ChatMessage chatMsg) {
        return chatMsg.getType() == 4 || chatMsg.getType() == 3 || chatMsg.getType() == 2;
    }

    /**
     * Applies the same filtering and conversion as the open methods, but picks no target index.
     * Null conversions are dropped, and an empty input gives an empty list.
     */
    public static List<PreviewItem> buildPreviewList(List<ChatMessage> msgList) {
        List<PreviewItem> openMediaOriginList = new ArrayList<>();
        for (ChatMessage chatMessage : msgList) {
            if (isMediaMessage(chatMessage)) {
                PreviewItem media = MediaItemConverter.chatMessageToPreviewItem("chat", chatMessage);
                if (media != null) {
                    openMediaOriginList.add(media);
                }
            }
        }
        return openMediaOriginList;
    }

    public static void openMessageByViewType(Context context, ChatMessage chatMessage) {
        // Only view types 21, 22 and 23 navigate; any other view type does nothing.
        switch (chatMessage.getViewType()) {
            case 21:
                ActivityNavigator.openProfileSingleEdit(context, 1);
                break;
            case 22:
                ActivityNavigator.openProfileEdit(context, "action_avatar");
                break;
            case 23:
                ActivityNavigator.openProfileEdit(context, "action_gender");
                break;
            default:
                break;
        }
    }
}
