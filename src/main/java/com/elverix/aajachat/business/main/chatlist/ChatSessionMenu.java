package com.elverix.aajachat.business.main.chatlist;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.PopupWindow;

import com.aajachat.R;
import com.elverix.aajachat.common.widget.menu.MenuItem;
import com.elverix.aajachat.common.widget.menu.PopupMenu;

import java.util.ArrayList;
import java.util.List;

public class ChatSessionMenu {


    public static void showMenu(Context context, ChatSessionItem item, Point point, View menuParent, final PopupMenu.OnItemClickListener<ChatSessionItem> listener, PopupWindow.OnDismissListener dismissListener) {
        List<MenuItem> list = buildMenuItems(context, item);
        final PopupMenu menu = new PopupMenu(context, menuParent, list, listener);
        try {
            menu.showAt(point);
        } catch (Exception e) {
            e.printStackTrace();
        }
        menu.setOnDismissListener(dismissListener);
    }

    private static List<MenuItem> buildMenuItems(Context context, ChatSessionItem chatSessionItem) {
        List<MenuItem> menuItems = new ArrayList<>();
        String pinStr = context.getResources().getString(chatSessionItem.topTime > 0 ? R.string.chat_session_cancel_top : R.string.chat_session_top);
        menuItems.add(new MenuItem(R.drawable.session_top, pinStr, 0, chatSessionItem));
        if (!chatSessionItem.systemChat) {
            String muteStr = context.getString(!chatSessionItem.muted ? R.string.mute : R.string.cancel_mute);
            menuItems.add(new MenuItem(R.drawable.session_mute, muteStr, 1, chatSessionItem));
        }
        if (chatSessionItem.chatType != 3
                && chatSessionItem.chatType != -2) {
            menuItems.add(new MenuItem(R.drawable.session_delete, context.getResources().getString(R.string.chat_session_delete), 2, chatSessionItem));
        }
        return menuItems;
    }
}
