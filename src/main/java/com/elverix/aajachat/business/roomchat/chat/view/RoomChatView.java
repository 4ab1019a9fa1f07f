/*
 * Group chat presenter for room chats. It builds a RoomChatRecyclerView, whose background stays
 * transparent, and routes long presses on users to a RoomChatListener. When its view is ready it
 * turns on WallpaperPrefs' always-allow flag. On destroy it turns the flag off only if its context
 * is the top activity.
 */
package com.elverix.aajachat.business.roomchat.chat.view;

import android.content.Context;

import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.business.chat.basechat.ChatNavigateBean;
import com.elverix.aajachat.business.chat.basechat.presenter.ChatListLayout;
import com.elverix.aajachat.business.chat.basechat.presenter.ChatMessageAdapter;
import com.elverix.aajachat.business.chat.basechat.presenter.GroupChatPresenter;
import com.elverix.aajachat.business.chat.group.wallpaper.WallpaperPrefs;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.a.a.c.ChatMessageFactory;

public class RoomChatView extends GroupChatPresenter {

    private void trackChatOpen() {
        scheduleSend(ChatMessageFactory.createSystemNoticeMessage(chatParams.group.mChatId));
    }

    private void unregisterWallpaperReceiver() {
        scheduleSend(ChatMessageFactory.createNewUserWelcomeMessage(chatParams.group.mChatId, System.currentTimeMillis()));
    }

    public RoomChatView(Context context, ChatNavigateBean chatParams, RoomChatListener chatListener) {
        super(context, chatParams, chatListener);
    }

    /**
     * Empty override with no super call, so no session setup runs from here.
     */
    @Override
    protected void initSession() {
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        WallpaperPrefs.setAlwaysAllow(true);
        // For archived chats, queues a new-user welcome message stamped with the current time,
        // then a system notice, both for the group's chat id.
        if (chatParams.isArchived) {
            unregisterWallpaperReceiver();
            trackChatOpen();
        }
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        if (context == ActivityTracker.getTopActivity()) {
            // 只有当上面的activity是自己的时候才会去关闭默认允许
            WallpaperPrefs.setAlwaysAllow(false);
        }
    }

    public void registerWallpaperReceiver() {
        // Only redraws the list by telling the adapter that all data changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected ChatListLayout createChatList(Context context, ChatMessageAdapter adapter, ChatListLayout.ChatListCallback chatlistCallback) {
        return new RoomChatRecyclerView(context, adapter, chatlistCallback);
    }

    /**
     * The cast requires callback to be a RoomChatListener, or it throws ClassCastException.
     */
    @Override
    public void onUserLongPress(ChatUser chatUser) {
        ((RoomChatListener) callback).onUserSelected(chatUser);
    }

    public interface RoomChatListener extends ChatCallback {
        void onUserSelected(ChatUser chatUser);
    }

}
