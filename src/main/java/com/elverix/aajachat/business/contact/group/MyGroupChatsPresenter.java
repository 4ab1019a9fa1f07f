/*
 * Builds the group chat list from the stored chat sessions and acts as both the view's data source
 * and its click handler. On each resume it reads the session list and sorts it by name. It then
 * splits the list into groups created by the current user and groups joined. The view gets one
 * flat list with a section header before each non-empty part. Clicking a row opens that chat
 * through ChatNavigator.
 */
package com.elverix.aajachat.business.contact.group;

import android.content.Context;

import com.aajachat.R;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.contact.ContactItem;
import com.elverix.aajachat.business.contact.ContactItemClickListener;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.navigation.ChatNavigator;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.chat.helper.ChatSorter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyGroupChatsPresenter extends BasePresenter implements ContactItemClickListener {

    private Context context2;
    private GroupChatsView view;

    public MyGroupChatsPresenter(Context context) {
        super(context);
        this.context2 = context;
        view = new GroupChatsView(context, this);
    }

    /**
     * Example: sessions A and B owned by the current user and C owned by another give [created
     * header, A, B, joined header, C]. B and C are marked selected as the last rows of their
     * sections. With no sessions the view gets an empty list and shows its empty panel.
     */
    private void loadChatSessions() {
        List<ChatSession> list = ChatSessionManager.getInstance().getSessionList();
        if (list.isEmpty()) {
            view.setData(Collections.emptyList());
        } else {
            ChatSorter.sortBySessionName(list);
            List<ContactItem> data = new ArrayList<>();
            List<ContactItem> myList = new ArrayList<>();
            List<ContactItem> joinedList = new ArrayList<>();
            // Sessions whose user id equals this code count as created by the current user; all
            // others go to the joined list.
            int uid = ChatManager.getInstance().getConfig().getCode();
            for (ChatSession session : list) {
                ContactItem item = new ContactItem(7);
                // Session fields are placed in the item fields that GroupItemView and
                // ChatNavigator.openContact read. Section headers hold their label in subtitle.
                item.setTitle(session.getIcon());
                item.setSubtitle(session.getName());
                item.setUid(session.getChatId());
                item.setTime((long) session.getUserId());
                item.setBadge(session.getChatProperty());
                if (session.getUserId() == uid) {
                    myList.add(item);
                } else {
                    joinedList.add(item);
                }
            }
            if (!myList.isEmpty()) {
                ContactItem item = new ContactItem(5);
                item.setSubtitle(context2.getResources().getString(R.string.my_created_group));
                data.add(item);
                data.addAll(myList);
                ContactItem lastItem = myList.get(myList.size() - 1);
                lastItem.setSelected(true);
            }
            if (!joinedList.isEmpty()) {
                ContactItem item = new ContactItem(5);
                item.setSubtitle(context2.getResources().getString(R.string.my_joined_group));
                data.add(item);
                data.addAll(joinedList);
                ContactItem lastItem = joinedList.get(joinedList.size() - 1);
                lastItem.setSelected(true);
            }
            view.setData(data);
        }
    }

    /**
     * Reloading on every resume refreshes the list after the user returns from another screen.
     */
    @Override
    public void onViewResumed() {
        loadChatSessions();
    }

    @Override
    public void onItemClick(ContactItem item) {
        ChatNavigator.openContact(context2, item);
    }

    @Override
    public GroupChatsView getContentView() {
        return view;
    }
}
