/*
 * Builds PreviewItem objects for a media preview from four sources: resource detail entries,
 * resource media beans, the quoted part of a reply message, and whole chat messages. The
 * resource-based paths turn the bean into a chat media bean through toChatMediaBean and
 * fillChatMedia, then wrap it in a ChatMessage from LocalMessageFactory. The message-based paths
 * reuse the message itself, or build one from its reply fields. Every path maps its own type code
 * into taskId, puts width into index, height into mediaType and a timestamp or message time into
 * progress.
 */
package com.elverix.aajachat.business.resourcedetail.helper;

import android.text.TextUtils;

import com.elverix.aajachat.business.chat.bean.message.AnimatedImageInfo;
import com.elverix.aajachat.business.chat.bean.message.ChatFileBean;
import com.elverix.aajachat.business.chat.bean.message.ChatMediaBean;
import com.elverix.aajachat.business.chat.bean.message.ChatMessageDraft;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.a.a.c.LocalMessageFactory;
import com.elverix.aajachat.business.chat.resource.bean.ResourceMediaBean;
import com.elverix.aajachat.business.chat.resource.bean.ResourceVideoBean;
import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.business.resourcedetail.bean.ResourceDetailBean;
import com.elverix.aajachat.business.resourcedetail.bean.ResourceMediaFileBean;
import com.elverix.aajachat.common.dao.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体项转换器
 * 将各种来源的媒体数据转换为预览项
 */
public class MediaItemConverter {
    /**
     * A null or empty list gives an empty list, but entries without media still add a null
     * element, because toPreviewItem returns null for them.
     */
    public static List<PreviewItem> toPreviewItems(String str, List<ResourceDetailBean> list) {
        ArrayList arrayList = new ArrayList();
        if (list != null && !list.isEmpty()) {
            for (ResourceDetailBean resourceDetailBean : list) {
                arrayList.add(toPreviewItem(str, resourceDetailBean));
            }
        }
        return arrayList;
    }

    /**
     * Unlike toPreviewItems, this dereferences the list, so it must be non-null.
     */
    public static ArrayList<PreviewItem> toMediaPreviewItems(String str, List<ResourceMediaBean> list) {
        ArrayList<PreviewItem> arrayList = new ArrayList<>();
        for (ResourceMediaBean resourceMediaBean : list) {
            arrayList.add(mediaToPreviewItem(str, resourceMediaBean));
        }
        return arrayList;
    }

    /**
     * Returns null when the bean or its media is missing. For any other type code, taskId comes
     * from toPreviewType, so it can be -1.
     */
    public static PreviewItem toPreviewItem(String str, ResourceDetailBean resourceDetailBean) {
        ResourceMediaFileBean resourceMediaFileBean;
        if (resourceDetailBean == null || (resourceMediaFileBean = resourceDetailBean.media) == null) {
            return null;
        }
        PreviewItem item = new PreviewItem();
        item.path = resourceMediaFileBean.mFileUrl;
        item.taskId = toPreviewType(resourceDetailBean.media.mType);
        item.index = resourceMediaFileBean.mWidth;
        item.mediaType = resourceMediaFileBean.mHeight;
        item.progress = resourceMediaFileBean.mTimeStamp;
        item.title = resourceMediaFileBean.mThumbnail;
        item.source = "resource_detail";
        ResourceMediaFileBean resourceMediaFileBean2 = resourceDetailBean.media;
        // A video bean supplies its own duration field. Other media fall back to the duration on
        // ResourceMediaFileBean.
        if ((Object) resourceMediaFileBean2 instanceof ResourceVideoBean) {
            item.duration = ((ResourceVideoBean) (Object) resourceMediaFileBean2).mDuration;
        } else if (resourceMediaFileBean2 instanceof ResourceMediaFileBean) {
            item.duration = resourceMediaFileBean2.mDuration;
        }
        ResourceMediaFileBean resourceMediaFileBean3 = resourceDetailBean.media;
        // A non-empty chat id on the media overrides the caller's str, so that chat id is the one
        // the local message is bound to.
        if (!TextUtils.isEmpty(resourceMediaFileBean3.mChatId)) {
            str = resourceMediaFileBean3.mChatId;
        }
        // Unlike mediaToPreviewItem, this keeps the server messageId on the created message.
        item.message = LocalMessageFactory.createFromBeanWithId(toChatMediaBean(resourceMediaFileBean3), resourceDetailBean.messageId, str);
        return item;
    }

    /**
     * The type codes are mapped as 4 to 1, 2 to 0 and anything else to 2, so a quoted message of
     * type 4 gives taskId 1.
     */
    public static PreviewItem replyToPreviewItem(ChatMessage chatMessage) {
        PreviewItem item = new PreviewItem();
        if (chatMessage.getReplyMsgType() == 4) {
            item.taskId = 1;
        } else if (chatMessage.getReplyMsgType() == 2) {
            item.taskId = 0;
        } else {
            item.taskId = 2;
        }
        item.title = chatMessage.getReplyMsgThumbnail();
        item.path = chatMessage.getReplyMsgOrigin();
        item.index = chatMessage.getReplyMsgWidth();
        item.mediaType = chatMessage.getReplyMsgHeight();
        item.message = LocalMessageFactory.createFromReply(chatMessage);
        // progress holds the time of the replying message, not of the quoted one, while the user
        // is also the replier.
        item.progress = chatMessage.getTime();
        item.duration = chatMessage.getReplyMsgDuration();
        item.source = "chat";
        item.user = chatMessage.getUser();
        return item;
    }

    /**
     * The type mapping is 1 to 1, 0 to 0 and anything else to 2. The bean must be non-null, and a
     * null return from toChatMediaBean for an unknown type is passed on to LocalMessageFactory.
     */
    public static PreviewItem mediaToPreviewItem(String str, ResourceMediaBean resourceMediaBean) {
        PreviewItem item = new PreviewItem();
        if (resourceMediaBean.mType == 1) {
            item.taskId = 1;
        } else if (resourceMediaBean.mType == 0) {
            item.taskId = 0;
        } else {
            item.taskId = 2;
        }
        item.source = str;
        item.title = resourceMediaBean.mThumbnail;
        item.path = resourceMediaBean.mFileUrl;
        item.message = LocalMessageFactory.createFromBean(toChatMediaBean(resourceMediaBean), resourceMediaBean.mChatId);
        item.mediaType = resourceMediaBean.mHeight;
        item.index = resourceMediaBean.mWidth;
        item.progress = resourceMediaBean.mTimeStamp;
        if (resourceMediaBean instanceof ResourceVideoBean) {
            item.duration = ((ResourceVideoBean) resourceMediaBean).mDuration;
        } else if (resourceMediaBean instanceof ResourceMediaFileBean) {
            item.duration = ((ResourceMediaFileBean) resourceMediaBean).mDuration;
        }
        return item;
    }

    /**
     * Returns null when the resolved content is empty. The current user id comes from the
     * ChatManager config code and is compared with the sender.
     */
    public static PreviewItem chatMessageToPreviewItem(String str, ChatMessage chatMessage) {
        String content = chatMessage.getContent();
        String originDetail = chatMessage.getOriginDetail();
        int currentUserId = ChatManager.getInstance().getConfig().getCode();
        // For own messages, ext1 replaces content and origin when it is set
        if (chatMessage.getSenderId() == currentUserId && !TextUtils.isEmpty(chatMessage.getExt1())) {
            content = chatMessage.getExt1();
            originDetail = chatMessage.getExt1();
        }
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        PreviewItem item = new PreviewItem();
        // The same mapping as in replyToPreviewItem, applied to the message's own type.
        if (chatMessage.getType() == 4) {
            item.taskId = 1;
        } else if (chatMessage.getType() == 2) {
            item.taskId = 0;
        } else {
            item.taskId = 2;
        }
        item.title = content;
        item.path = originDetail;
        item.index = chatMessage.width;
        item.mediaType = chatMessage.height;
        // The item holds this ChatMessage itself, so changes made through the item reach the
        // caller's message.
        item.message = chatMessage;
        item.progress = chatMessage.getTime();
        item.duration = chatMessage.getDuration();
        item.source = str;
        item.user = chatMessage.getUser();
        return item;
    }

    /**
     * Type 1 becomes a ChatMessageDraft that carries a duration, 2 an AnimatedImageInfo and 0 a
     * ChatFileBean, each filled by fillChatMedia. Any other type gives null.
     */
    private static ChatMediaBean toChatMediaBean(ResourceMediaBean resourceMediaBean) {
        if (resourceMediaBean.mType == 1) {
            ChatMessageDraft chatMessageDraft = new ChatMessageDraft();
            fillChatMedia(resourceMediaBean, chatMessageDraft);
            if (resourceMediaBean instanceof ResourceVideoBean) {
                chatMessageDraft.duration = ((ResourceVideoBean) resourceMediaBean).mDuration;
                long size = ((ResourceVideoBean) resourceMediaBean).mSize;
            } else if (resourceMediaBean instanceof ResourceMediaFileBean) {
                chatMessageDraft.duration = ((ResourceMediaFileBean) resourceMediaBean).mDuration;
            }
            return chatMessageDraft;
        }
        if (resourceMediaBean.mType == 2) {
            AnimatedImageInfo animatedImageInfo = new AnimatedImageInfo();
            fillChatMedia(resourceMediaBean, animatedImageInfo);
            return animatedImageInfo;
        } else if (resourceMediaBean.mType == 0) {
            ChatFileBean chatFileBean = new ChatFileBean();
            fillChatMedia(resourceMediaBean, chatFileBean);
            return chatFileBean;
        } else {
            return null;
        }
    }

    /**
     * Copies only the URL, cover, size and MD5. Duration is set separately by the caller.
     */
    private static void fillChatMedia(ResourceMediaBean resourceMediaBean, ChatMediaBean chatMediaBean) {
        chatMediaBean.remoteUrl = resourceMediaBean.mFileUrl;
        chatMediaBean.coverUrl = resourceMediaBean.mThumbnail;
        chatMediaBean.width = resourceMediaBean.mWidth;
        chatMediaBean.height = resourceMediaBean.mHeight;
        chatMediaBean.fileMd5 = resourceMediaBean.mFileMd5;
    }

    /**
     * Codes 0, 1 and 2 pass through and anything else becomes -1. For example, code 3 gives -1
     * here but 2 in mediaToPreviewItem.
     */
    private static int toPreviewType(int i) {
        if (i == 1) {
            return 1;
        }
        if (i == 0) {
            return 0;
        }
        return i == 2 ? 2 : -1;
    }
}
