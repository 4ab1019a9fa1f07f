/*
 * Shared behaviour for share targets: builds the panel's item lists and turns a chosen ShareItem
 * into an action. handleShare dispatches on the item's type to one of four actions: send into a
 * chat, share outside, open the forward screen, or copy text. Each action takes its content from
 * the subclass hooks getShareText, getShareLink and createChatMessage. The type field set by each
 * subclass only affects shareViaIntent's branch and the null-message error text.
 */
package com.elverix.aajachat.share.target;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import lib.base.ui.toast.ToastUtils;
import app.core.kit.device.ClipboardUtils;
import sdk.base.common.util.app.AppInfoUtils;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.common.router.WhatsAppSharer;
import com.elverix.aajachat.share.ShareItem;
import com.elverix.aajachat.share.save.ImageShareHelper;
import com.elverix.aajachat.chat.helper.ChatSorter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseShareHandler implements ShareHandler {

    protected Context context;
    protected int type;

    public BaseShareHandler(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Lists up to four direct sessions sorted by top time, plus a More item when more than four
     * exist. For example, 6 sessions give 4 session items plus More, and exactly 4 sessions give 4
     * items and no More.
     */
    @Override
    public List<ShareItem> getSessionItems() {
        List<ChatSession> sessions = ChatSessionManager.getInstance().getDirectSessions();
        ChatSorter.sortBySessionTopTime(sessions);
        List<ShareItem> items = new ArrayList<>();


        for (int i = 0; i < sessions.size(); i++) {
            ChatSession session = sessions.get(i);
            items.add(new ShareItem(session.getChatId(), session.getIcon(), session.getName()));
            // The check runs after the add, so the loop stops right after the fourth item goes in.
            if (items.size() == 4) {
                break;
            }
        }

        if (sessions.size() > 4) {
            ShareItem more = new ShareItem(2, R.drawable.share_more, TagStyles.getString(R.string
                    .more));
            items.add(more);
        }

        return items;
    }

    /**
     * The outside-app item is added only when com.whatsapp is installed, and copy link is always
     * added, so this list holds one or two items.
     */
    @Override
    public List<ShareItem> getExtraItems() {
        List<ShareItem> items = new ArrayList<>();
        if (AppInfoUtils.isAppInstalled(AajaChatApplication.getAppContext(), "com.whatsapp")) {
            items.add(new ShareItem("com.whatsapp", R.drawable.share_whatsapp, TagStyles.getString
                    (R.string.whatsapp)));
        }
        items.add(new ShareItem(3, R.drawable.share_link, TagStyles.getString(R.string.copy_link)));
        return items;
    }

    /**
     * Handlers with type -1 or 4 (link and moment) share through ImageShareHelper when
     * getShareLink is non-empty; every other case sends the text through WhatsAppSharer. The image
     * branch casts context to Activity, so it needs an Activity context.
     */
    void shareViaIntent(ShareItem item) {
        if ((type == -1 || type == 4) && !TextUtils.isEmpty(getShareLink(item))) {
            ImageShareHelper.shareImage((Activity) context, getShareLink(item), getShareText(item));
        } else {
            WhatsAppSharer.sendToWhatsApp(context, getShareText(item), null, null);
        }

    }

    void copyToClipboard(ShareItem item) {
        ClipboardUtils.copyToClipboard(context, getShareText(item));
        ToastUtils.show(context, TagStyles.getString(R.string.chat_tips_copy_success));
    }

    /**
     * Builds the message addressed to the chosen session's chatId and queues it for insertion. A
     * null message throws before anything is queued or any toast is shown.
     */
    void sendToChatSession(ShareItem item) {

        ChatMessage message = createChatMessage(item);

        if (message == null) {
            throw new NullPointerException("share message can not be null , type = " + type);
        }
        ChatMessageManager.getInstance().queueInsert(message);
        ToastUtils.show(context, TagStyles
                .getString(R.string.share_success));
    }

    /**
     * The message is built with the item's chatId, which on the base More item is null because
     * that constructor never sets it.
     */
    void shareToFriends(ShareItem item) {
        ChatMessage message = createChatMessage(item);
        if (message == null) {
            throw new NullPointerException("share message can not be null , type = " + type);
        }
        ActivityNavigator.openChatForward(context, message, TagStyles
                .getString(R.string.share_to), TagStyles.getString(R.string
                .share_success), false);
    }


    /**
     * Types with no case here, including 4 and 5 unless a subclass intercepts them, fall to the
     * default branch and are ignored.
     */
    @Override
    public void handleShare(ShareItem item) {
        switch (item.type) {
            case 0: // sessionList
                sendToChatSession(item);
                break;
            case 1: // other apps
                shareViaIntent(item);
                break;
            case 2: // more
                shareToFriends(item);
                break;
            case 3: // copy link
                copyToClipboard(item);
                break;
            default:
                break;
        }
    }


    /**
     * getShareText supplies the content for each item type. getShareLink supplies the value handed
     * to ImageShareHelper and is used only by shareViaIntent. createChatMessage builds the message
     * for the in-app paths.
     */
    abstract String getShareText(ShareItem item);

    abstract String getShareLink(ShareItem item);

    abstract ChatMessage createChatMessage(ShareItem item);
}
