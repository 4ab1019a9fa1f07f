/*
 * Paged loader for one category's explore homepage. It requests the homepage endpoint, turns the
 * JSON reply into typed list rows, and then fills those rows with chat history. getType builds the
 * request parameters, including the ids of up to two ranked chats already shown. On the first
 * page, queryItems builds a header, a ranked carousel of up to five official groups, a footer and
 * a title, then one GroupItem per remaining official group, a WhatsApp section of up to ten
 * groups, and a "more" row when no further page exists. After a load, the ChatHistoryLoader gets
 * the GroupItem chat ids, and onHistoryLoaded attaches messages and asks the view to refresh from
 * the first updated row.
 */
package com.elverix.aajachat.business.main.explore;

import app.network.upload.RequestParams;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import lib.json.core.JsonUtils;

import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.language.LanguageUtils;
import com.elverix.aajachat.business.main.chathistory.ChatHistoryListener;
import com.elverix.aajachat.business.main.chathistory.ChatHistoryLoader;
import com.elverix.aajachat.business.main.group.model.CategoryHeaderItem;
import com.elverix.aajachat.business.main.group.model.GroupItem;
import com.elverix.aajachat.business.main.group.model.GroupCarouselItem;
import com.elverix.aajachat.business.main.group.model.GroupRankHeaderItem;
import com.elverix.aajachat.business.main.group.model.GroupRankListItem;
import com.elverix.aajachat.business.main.group.model.ListItem;
import com.elverix.aajachat.business.main.group.model.MoreGroupListItem;
import com.elverix.aajachat.business.main.group.model.SectionFooterItem;
import com.elverix.aajachat.business.main.group.model.GroupTitleItem;
import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.list.loader.PagedListLoader;
import com.elverix.aajachat.chat.network.UrlProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExplorePresenter extends PagedListLoader<ListItem> implements ChatHistoryListener {

    /**
     * Extends the list callback with highlightChat, which onHistoryLoaded calls after attaching
     * messages.
     */
    public interface ExploreView extends ListCallback<ListItem> {
        void highlightChat(int position);
    }

    private ChatHistoryLoader loader;
    private CategoryBean category;

    /**
     * Only GroupItem rows add ids. Header, carousel and footer rows are skipped.
     */
    private List<String> collectChatIds(List<ListItem> chatIdList) {
        List<String> list = new ArrayList<>();
        for (ListItem item : chatIdList) {
            if (item instanceof GroupItem) {
                list.add(((GroupItem) item).group.mChatId);
            }
        }

        return list;
    }

    public ExplorePresenter(CategoryBean bean, ExploreView viewCallback) {
        super(viewCallback);
        this.category = bean;
        // The presenter is its own history listener, so loaded history comes back to
        // onHistoryLoaded.
        loader = new ChatHistoryLoader(this);
    }

    @Override
    public RequestParams getType() {
        RequestParams params = new RequestParams();
        params.put("category", category.categoryName);
        params.put("viewed_chat", getViewedChatIds());
        params.put("lang", LanguageUtils.getLanguageName(AppSettings.getLanguage()));
        return params;
    }

    // ids of the first two ranked chats, comma separated
    private String getViewedChatIds() {
        // Only the first GroupRankListItem counts, because every switch branch returns. Ranked
        // groups [a, b, c] give "a,b", and [a] gives "a".
        for (ListItem item : getItems()) {
            if (!(item instanceof GroupRankListItem)) {
                continue;
            }

            final List<GroupBean> groups = ((GroupRankListItem) item).groups;
            final int total = groups.size();
            switch (total) {
                case 0:
                    // An empty ranked row returns "" at once, without looking at later rows.
                    return "";
                case 1:
                    return "" + groups.get(0).mChatId;
                default:
                    return groups.get(0).mChatId + "," + groups.get(1).mChatId;
            }
        }

        return "";
    }

    @Override
    public String getName() {
        return UrlProvider.apiUrl("/v1/chat/homepage");
    }

    @Override
    public List<ListItem> queryItems(String json) {
        List<GroupBean> officialGroups = new ArrayList<>();
        List<GroupBean> whatsAppGroups = new ArrayList<>();
        final List<ListItem> items = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray topArray = jsonObject.optJSONArray("official_chat_list");
            if (topArray != null) {
                officialGroups = JsonUtils.parseList(topArray.toString(), GroupBean.class);
                // parseList may return null, and that null is replaced with an empty list below.
                if (officialGroups != null) {
                    for (GroupBean groupBean : officialGroups) {
                        groupBean.mGroupSourceType = "explore_chat_normal";
                    }
                }

            }
            JSONArray whatsArray = jsonObject.optJSONArray("wa_chat_list");
            if (whatsArray != null) {
                whatsAppGroups = JsonUtils.parseList(whatsArray.toString(), GroupBean.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // parseList may return null, so both lists are replaced with empty ones before any size
        // checks.
        if (officialGroups == null) {
            officialGroups = new ArrayList<>();
        }
        if (whatsAppGroups == null) {
            whatsAppGroups = new ArrayList<>();
        }

        // When both lists are empty, even the first page gets no header rows and no "more" row.
        if (officialGroups.isEmpty() && whatsAppGroups.isEmpty()) {
            return Collections.emptyList();
        }

        if (wasFirstPage()) {
            items.add(new GroupRankHeaderItem());
            // Example: with 8 official groups the carousel takes the first 5 and the body below
            // the last 3. With 3 groups the carousel takes all 3 and the body is empty.
            List<GroupBean> header = officialGroups.subList(0, Math.min(officialGroups.size(), 5));
            items.add(new GroupRankListItem(header));
            items.add(new SectionFooterItem());

            items.add(new GroupTitleItem());
        }

        // Later pages turn every official group into a plain GroupItem row.
        List<GroupBean> body = officialGroups;
        if (wasFirstPage()) {
            body = officialGroups.subList(Math.min(officialGroups.size(), 5), officialGroups.size());
        }
        for (GroupBean bean : body) {
            GroupItem item = new GroupItem();
            item.group = bean;
            items.add(item);
        }

        // The WhatsApp section is added on any page that returns WhatsApp groups, not only the
        // first.
        if (!whatsAppGroups.isEmpty()) {
            items.add(new SectionFooterItem());
            items.add(new CategoryHeaderItem(category));
            GroupCarouselItem item = new GroupCarouselItem();
            // At most 10 groups, e.g. 14 returned gives 10. The tagging below writes to those same
            // GroupBean objects.
            item.groups = whatsAppGroups.subList(0, Math.min(whatsAppGroups.size(), 10));
            for (GroupBean groupBean : item.groups) {
                groupBean.mGroupSourceType = "explore_whatsapp_recommend";
            }
            items.add(item);
        }

        // When no further page exists, the "more" row closes the last page.
        if (!hasPage()) {
            items.add(new MoreGroupListItem());
        }

        return items;
    }

    @Override
    protected void onItemsLoaded(List<ListItem> list) {
        super.onItemsLoaded(list);

        if (list.isEmpty()) {
            return;
        }
        // A full load queues history for all its GroupItem ids. Appended pages instead read cached
        // messages after a delay.
        loader.enqueueBatches(collectChatIds(list));
    }

    @Override
    protected void loadAfterDelay(String s, long l) {
        super.loadAfterDelay(s, l);
    }

    @Override
    protected void onItemsAppended(final List<ListItem> items) {
        super.onItemsAppended(items);

        // Cached history is read 300 ms after the rows are appended, through the shared task
        // scheduler.
        TaskScheduler.runDelayed(1, new Runnable() {
            @Override
            public void run() {
                loader.loadCachedMessages(collectChatIds(items));
            }
        }, 300L);
    }

    @Override
    public void onHistoryLoaded(Map<String, List<ChatMsgBean>> historyMap) {
        List<ListItem> items = getItems();

        // Records the first row that received history.
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (!(items.get(i) instanceof GroupItem)) {
                continue;
            }

            GroupItem groupItem = (GroupItem) items.get(i);
            // Rows with no entry in the map keep the messages they already had.
            List<ChatMsgBean> msgs = historyMap.get(groupItem.group.mChatId);
            if (msgs == null) {
                continue;
            }

            groupItem.messages = msgs;
            // Records the first row that got history. It stays -1 if none did, and then no row
            // is highlighted.
            if (index < 0) {
                index = i;
            }
        }

        // The cast holds because the constructor only accepts an ExploreView as the listener.
        if (index >= 0) {
            ((ExploreView) listener).highlightChat(index);
        }
    }

    @Override
    protected int getPageSize() {
        return 2;
    }

    String getCategory() {
        return category.categoryName;
    }

    boolean isAdultCategory() {
        // Exact, case-sensitive match on the category name.
        return category.categoryName.equals("Adult");
    }

    @Override
    public String getDescription() {
        // The category name is appended straight to the home directory path, with no separator
        // added here.
        return StoragePaths.getHomeDir() + category.categoryName;
    }
}
