package com.elverix.aajachat.business.roomchat.chat.view;

import android.content.Context;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.business.chat.basechat.presenter.ChatListLayout;

public class RoomChatRecyclerView extends ChatListLayout {

    public RoomChatRecyclerView(Context context, RecyclerView.Adapter adapter, ChatListCallback chatlistCallback) {
        super(context, adapter, chatlistCallback);
    }

    // Room chats ignore the wallpaper and keep a transparent background.
    @Override
    public void setWallPaper(String wallPaper) {
        // Transparent, so whatever is behind the list shows through.
        setBackgroundColor(Color.TRANSPARENT);
    }

}
