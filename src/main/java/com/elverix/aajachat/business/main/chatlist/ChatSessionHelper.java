package com.elverix.aajachat.business.main.chatlist;

import android.content.Context;
import android.graphics.Point;
import android.text.format.DateFormat;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.sessionmerge.SessionMergePresenter;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.user.CounterState;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.a.a.c.MessagePreviewText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChatSessionHelper {

    static String formatSessionTime(long time) {
        Calendar oldCal = Calendar.getInstance();
        int today = dayIndex(oldCal);
        oldCal.setTimeInMillis(time);
        int lastTime = dayIndex(oldCal);
        if (today == lastTime) {
            final String HH_MM_FORMAT;
            if (DateFormat.is24HourFormat(AajaChatApplication.getAppContext())) {
                HH_MM_FORMAT = "HH:mm";
            } else {
                HH_MM_FORMAT = "hh:mm a";
            }

            return new SimpleDateFormat(HH_MM_FORMAT, Locale.getDefault()).format(new Date(time));
        } else if (today == lastTime + 1) {
            return AajaChatApplication.getAppContext().getString(R.string.yesterday);
        } else if (today <= lastTime + 7) {
            return new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date(time));
        } else {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
        }
    }

    private static int dayIndex(Calendar cal) {
        long local = cal.getTimeInMillis() + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        return (int) (local / 86400000L);
    }

    private static String getSessionStatusText(ChatSession session) {
        if (session.getLastMsgSendStatus() == 3) {
            return TagStyles.getString(R.string.send_content_draft);
        } else if (session.getLastMsgType() == 10) {
            if(session.getModifyTime()<=session.getLastMsgTime()){
                return TagStyles.getString(R.string.prefix_status);
            }else{
                return TagStyles.getString(R.string.prefix_status_read);
            }
        } else {
            return "";
        }
    }

    private static void toggleTop(ChatSessionItem data, SessionMergePresenter mSessionMergePresenter, RequestAdapter adapter) {
        final boolean top = data.topTime == 0;
        EventTracker.sendEvent(top ? "chatlist_longpress_pinchat" : "chatlist_longpress_cancel_pinchat");
        data.topTime = top ? System.currentTimeMillis() : 0;
        if (data.chatType == -2) {
            mSessionMergePresenter.saveTopTime(data.topTime);
            adapter.insertItem(data);
        } else {
            ChatSessionManager.getInstance().updateTime(data.chatId, data.topTime);
        }
    }

    private static void deleteSession(ChatSessionItem data) {
        ChatSessionManager.getInstance().hideSession(data.chatId);
        ChatMessageManager.getInstance().evictSession(data.chatId);
        EventTracker.sendEvent("chatlist_longpress_delete");
    }

    public static ChatSessionItem toSessionItem(ChatSession chatSession) {
        ChatSessionItem item = new ChatSessionItem();
        item.chatId = chatSession.getChatId();
        item.lastMsgText = getLastMsgText(chatSession);
        item.lastMsgTime = chatSession.getLastNoSignatureMsgTime() != 0
                ? chatSession.getLastNoSignatureMsgTime() : chatSession.getLastMsgTime();
        chatSession.getLastMsgTime();
        item.unreadNum = chatSession.getUnreadNum();
        item.lastMsgType = chatSession.getLastMsgType();
        item.lastMsgUserName = chatSession.getLastMsgUserName();
        item.icon = chatSession.getIcon();
        item.name = chatSession.getName();
        item.chatType = chatSession.getChatType();
        item.chatProperty = chatSession.getChatProperty();
        chatSession.getLastMsgId();
        chatSession.getLastMsgLocalId();
        item.sendStatus = chatSession.getLastMsgSendStatus();
        item.topTime = chatSession.getTopTime();
        item.muted = chatSession.getIsNoDisturb();
        item.userId = chatSession.getUserId();
        item.modifyTime = chatSession.getModifyTime();
        item.statusText = getSessionStatusText(chatSession);
        return item;
    }

    private static String getLastMsgText(ChatSession chatSession) {
        return MessagePreviewText.formatPreviewPrefix(chatSession.getLastMsgType(), chatSession.getLastMsgContent());
    }

    public static List<ChatSessionItem> toSessionItems(List<ChatSession> source) {
        List<ChatSessionItem> items = new ArrayList<>();
        for (ChatSession session : source) {
            ChatSessionItem item = toSessionItem(session);
            items.add(item);
        }
        return items;
    }

    static int getUnreadCount(ChatSessionItem item) {
        return item.muted ? 0 : item.unreadNum;
    }

    static void showSessionMenu(Context context, ChatSessionItem item, Point touchPoint, final View itemView, RequestAdapter adapter, SessionMergePresenter presenter) {

        ChatSessionMenu.showMenu(context, item, touchPoint, itemView, (menuItem, position, data) -> {
            handleMenuAction(position, data, adapter, presenter);
        }, ()->{
            onMenuDismiss(item, itemView, adapter);
        });
    }

    private static void handleMenuAction(int position, ChatSessionItem data, RequestAdapter adapter, SessionMergePresenter presenter) {
        switch (position) {
            case 0:
                toggleTop(data, presenter, adapter);
                break;
            case 1:
                toggleMute(data, presenter, adapter);
                break;
            case 2:
                deleteSession(data);
                break;
        }
    }

    private static void toggleMute(ChatSessionItem data, SessionMergePresenter presenter, RequestAdapter adapter) {
        data.muted = !data.muted;
        CounterState.getInstance().addPrimary(
                data.unreadNum * (data.muted ? -1 : 1)
        );
        if (data.chatType == -2) {
            presenter.saveNoDisturb(data.muted);
            adapter.insertItem(data);
        } else {
            ChatSessionManager.getInstance().setNoDisturb(data.chatId, data.muted);
        }
    }

    private static void onMenuDismiss(ChatSessionItem item, View itemView, RequestAdapter adapter) {
        item.selected = false;
        ((SessionItemView) itemView).setSelectedState(false);
        adapter.exitSelectionMode();
    }
}
