package com.elverix.aajachat.business.search;

import android.os.Bundle;
import android.text.TextUtils;

import com.elverix.aajachat.base.BaseActivity;
import com.elverix.aajachat.business.search.model.GenericItem;
import com.elverix.aajachat.business.search.model.GroupItem;
import com.elverix.aajachat.business.search.model.HeaderItem;
import com.elverix.aajachat.business.search.model.ResultItem;
import com.elverix.aajachat.business.search.model.UserItem;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.dao.ChatUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lib.shared.base.util.thread.scheduler.TaskScheduler;

/**
 * Searches the user's own group chats and contacts by name (contacts also by id) as the text
 * changes. Opened by ActivityNavigator.openSearch; extra "search_type" 1 limits it to groups.
 */
public class SearchActivity extends BaseActivity implements SearchBarView.SearchBarListener {

    private SearchListView listView;
    private int searchType;
    private String pendingQuery = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchType = getIntent().getIntExtra("search_type", 0);
        listView = new SearchListView(this, this);
        setContentView(listView);
        listView.hideResults();
    }

    @Override
    public void onTextChanged(String text) {
        final String query = text == null ? "" : text.trim();
        pendingQuery = query;
        if (TextUtils.isEmpty(query)) {
            listView.hideLoading();
            listView.hideResults();
            return;
        }
        listView.showLoading();
        // Posted to the main queue, where the session and user stores are changed, so the search
        // reads them consistently; only the latest text is searched.
        TaskScheduler.post(2, () -> {
            if (isFinishing() || !query.equals(pendingQuery)) {
                return;
            }
            List<ResultItem> results = search(query);
            listView.hideLoading();
            listView.showResults(results);
            listView.scrollToTop();
        });
    }

    @Override
    public void onCancel() {
        finish();
    }

    List<ResultItem> search(String query) {
        String key = query.toLowerCase(Locale.getDefault());
        List<ResultItem> results = new ArrayList<>();

        List<ResultItem> groups = new ArrayList<>();
        List<ChatSession> sessions = ChatSessionManager.getInstance().getSessionList();
        if (sessions != null) {
            for (ChatSession session : sessions) {
                if (session.getChatType() == 0 && contains(session.getName(), key)) {
                    GroupItem item = new GroupItem();
                    item.group = toGroupBean(session);
                    groups.add(item);
                }
            }
        }
        if (!groups.isEmpty()) {
            results.add(new HeaderItem());
            results.addAll(groups);
        }

        if (searchType != 1) {
            List<ResultItem> users = new ArrayList<>();
            List<ChatUser> chatUsers = ChatUserManager.getInstance().getAllUsers();
            if (chatUsers != null) {
                for (ChatUser user : chatUsers) {
                    if (contains(user.getUserName(), key) || contains(user.getRemarkName(), key)
                            || String.valueOf(user.getUserId()).equals(key)) {
                        UserItem item = new UserItem();
                        item.userInfo = toUserInfo(user);
                        users.add(item);
                    }
                }
            }
            if (!users.isEmpty()) {
                results.add(new GenericItem(SearchResultAdapter.TYPE_USER_HEADER));
                results.addAll(users);
            }
        }

        if (results.isEmpty()) {
            results.add(new GenericItem(SearchResultAdapter.TYPE_EMPTY));
        }
        return results;
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase(Locale.getDefault()).contains(key);
    }

    private static GroupBean toGroupBean(ChatSession session) {
        GroupBean group = new GroupBean();
        group.mChatId = session.getChatId();
        group.mGroupName = session.getName();
        group.mGroupCover = session.getIcon();
        group.mMasterUid = session.getUserId();
        group.mChatType = 2;
        return group;
    }

    private static GroupBean.UserInfo toUserInfo(ChatUser user) {
        GroupBean.UserInfo info = new GroupBean.UserInfo();
        info.mUserId = (int) user.getUserId();
        info.mUserName = TextUtils.isEmpty(user.getRemarkName()) ? user.getUserName() : user.getRemarkName();
        info.mUserAvatar = user.getHeadUrl();
        return info;
    }
}
