/*
 * Shares a group. The session list skips the group's own chat and any removed or dismissed
 * sessions. In-app targets get the group card JSON, and outside apps and the clipboard get the
 * group's URL. getSessionItems is overridden only to add this filtering and to put the group's
 * chatId on the More item.
 */
package com.elverix.aajachat.share.target;

import android.content.Context;
import android.text.TextUtils;

import com.aajachat.R;
import com.elverix.aajachat.business.jump.link.ShareUrls;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.share.ShareItem;
import com.elverix.aajachat.share.ShareTextBuilder;
import com.elverix.aajachat.a.a.c.ChatMessageFactory;
import com.elverix.aajachat.chat.helper.ChatSorter;

import java.util.ArrayList;
import java.util.List;

public class GroupShareHandler extends BaseShareHandler {

    private GroupBean group;

    public GroupShareHandler(Context context, GroupBean group) {
        super(context, 1);
        this.group = group;
    }

    @Override
    public List<ShareItem> getSessionItems() {
        List<ChatSession> sessions = ChatSessionManager.getInstance().getDirectSessions();
        ChatSorter.sortBySessionTopTime(sessions);
        List<ShareItem> items = new ArrayList<>();


        for (int i = 0; i < sessions.size(); i++) {
            ChatSession session = sessions.get(i);
            // Skipped sessions don't count toward the four-item cap, so later sessions take their
            // places. If the second session is the group itself, sessions 1, 3, 4 and 5 are
            // listed.
            if (TextUtils.equals(session.getChatId(), this.group.mChatId) || session.getIsRemoved() || session.getIsDismissed()) {
                continue;
            }
            items.add(new ShareItem(session.getChatId(), session.getIcon(), session.getName()));
            if (items.size() == 4) {
                break;
            }
        }

        // This check counts every session, skipped ones included. Five sessions with one removed
        // still give four items plus More.
        if (sessions.size() > 4) {
            ShareItem more = new ShareItem(2, R.drawable.share_more, TagStyles.getString(R.string
                    .more));
            // Unlike the base More item, this one carries the group's chatId, which
            // createChatMessage then uses as the message's chat id.
            more.chatId = group.mChatId;
            items.add(more);
        }

        return items;
    }

    @Override
    protected String getShareText(ShareItem item) {
        // Outside apps get a localized prefix plus the group URL, and copy link gets the bare URL.
        switch (item.type) {
            case 0:
            case 2:
                return ShareTextBuilder.buildGroupShareText(group);
            case 1:
                return context.getString(R.string.share_user_to_outside_content) + ShareUrls.groupUrl(group
                        .mChatId);
            case 3:
                return ShareUrls.groupUrl(group
                        .mChatId);
        }
        return "";
    }

    @Override
    ChatMessage createChatMessage(ShareItem item) {
        return ChatMessageFactory.createMediaMessage(item.chatId, getShareText(item), System
                .currentTimeMillis());
    }

    @Override
    String getShareLink(ShareItem item) {
        return null;
    }
}
