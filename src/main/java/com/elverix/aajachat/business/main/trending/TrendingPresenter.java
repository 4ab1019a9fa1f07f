/*
 * Fetches the trending feed, requested with the user's language as a parameter, and flattens its
 * JSON into one ordered row list: banner, chat-room card, group-rank carousel, then one titled
 * section for each category. It extends SimpleListLoader, which supplies the loading, caching and
 * paging; this class only provides the URL, parameters, cache path, page size and parsing. After
 * rows are loaded, the chat ids of the group rows go to ChatHistoryLoader. When the history
 * returns, the messages are attached to the matching rows and the view is told the first row that
 * changed. The adapter reads these same rows as its item source.
 */
package com.elverix.aajachat.business.main.trending;

import com.elverix.aajachat.business.category.CategoryData;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.language.LanguageUtils;
import com.elverix.aajachat.business.main.chathistory.ChatHistoryListener;
import com.elverix.aajachat.business.main.chathistory.ChatHistoryLoader;
import com.elverix.aajachat.business.main.group.model.GroupItem;
import com.elverix.aajachat.business.main.group.model.GroupRankHeaderItem;
import com.elverix.aajachat.business.main.group.model.GroupRankListItem;
import com.elverix.aajachat.business.main.group.model.ListItem;
import com.elverix.aajachat.business.main.group.model.SectionFooterItem;
import com.elverix.aajachat.business.main.n.s.model.BannerItem;
import com.elverix.aajachat.business.main.n.s.model.SpaceItem;
import com.elverix.aajachat.business.main.n.s.model.TextItem;

import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.list.loader.SimpleListLoader;
import com.elverix.aajachat.chat.network.UrlProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.network.upload.RequestParams;

public class TrendingPresenter extends SimpleListLoader<ListItem> implements ChatHistoryListener {

    private TrendingView trendingView;
    private ChatHistoryLoader chatStatusFetcher;

    public interface TrendingView extends ListCallback<ListItem> {
        void onFirstChatRoomFound(int position);
    }

    public TrendingPresenter(TrendingView view) {
        super(view);
        this.trendingView = view;
        this.chatStatusFetcher = new ChatHistoryLoader(this);
    }

    @Override
    public String getName() {
        // Returns the trending endpoint URL built by UrlProvider.
        return UrlProvider.apiUrl("/v1/officialchat/trending");
    }

    @Override
    public RequestParams getType() {
        RequestParams params = new RequestParams();
        // The language parameter is the name LanguageUtils gives for the language stored in
        // AppSettings.
        String language = LanguageUtils.getLanguageName(AppSettings.getLanguage());
        params.put("language", language);
        return params;
    }

    @Override
    public String getDescription() {
        // Returns a path under the home directory that ends in "Trending".
        return StoragePaths.getHomeDir() + "Trending";
    }

    @Override
    protected int getPageSize() {
        return 2;
    }

    @Override
    public List<ListItem> queryItems(String cacheData) {
        ArrayList<ListItem> list = new ArrayList<>();
        try {
            // Only this constructor throws JSONException, because the section builders use the opt
            // accessors; invalid JSON therefore yields an empty list.
            JSONObject jsonObject = new JSONObject(cacheData);

            // The call order fixes the order of the sections in the list and on screen.
            addBannerSection(jsonObject, list);
            addChatRoomSection(jsonObject, list);
            addGroupRankSection(jsonObject, list);
            addCategorySections(jsonObject, list);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    @Override
    protected void onItemsLoaded(List<ListItem> items) {
        super.onItemsLoaded(items);
        if (!items.isEmpty()) {
            // The chat-room card uses the n.s.model GroupItem class, so collectChatIds leaves it
            // out and only category group rows are fetched.
            chatStatusFetcher.enqueueBatches(collectChatIds(items));
        }
    }

    @Override
    protected void onItemsAppended(List<ListItem> items) {
        super.onItemsAppended(items);
        // After an append, history is fetched only when the cache is fresh.
        if (!items.isEmpty() && isCacheFresh()) {
            chatStatusFetcher.enqueueBatches(collectChatIds(items));
        }
    }

    @Override
    public void onHistoryLoaded(Map<String, List<ChatMsgBean>> result) {
        int firstIndex = -1;
        List<ListItem> items = getItems();
        for (int i = 0; i < items.size(); i++) {
            // Only group.model GroupItem rows are matched. A group whose chat id is missing from
            // the result keeps the messages it already had.
            if (items.get(i) instanceof GroupItem) {
                GroupItem groupItem = (GroupItem) items.get(i);
                List<ChatMsgBean> messages = result.get(groupItem.group.mChatId);
                if (messages != null) {
                    groupItem.messages = messages;
                    if (firstIndex < 0) {
                        // Records the lowest matching index. If rows 0 to 4 are headers and row 5
                        // is the first group in the result, firstIndex becomes 5 even when later
                        // groups also match.
                        firstIndex = i;
                    }
                }
            }
        }
        if (trendingView != null && firstIndex >= 0) {
            // firstIndex stays -1 when no group got history; then no row changed and the view is
            // not told.
            trendingView.onFirstChatRoomFound(firstIndex);
        }
    }

    private void addBannerSection(JSONObject jsonObject, List<ListItem> list) {
        JSONObject bannerObj = jsonObject.optJSONObject("Banner");
        if (bannerObj != null) {
            // The org.json object is turned back into a string so fastjson can map it onto
            // BannerData.
            BannerItem.BannerData bannerBean = com.alibaba.fastjson.JSON.parseObject(bannerObj.toString(), BannerItem.BannerData.class);
            list.add(new BannerItem(bannerBean));
        }
    }

    private void addChatRoomSection(JSONObject jsonObject, List<ListItem> list) {
        JSONArray chatRoomData = jsonObject.optJSONArray("ChatRoom");
        // The non-empty check guarantees that addTopGroup finds an element at index 0.
        if (chatRoomData != null && chatRoomData.length() > 0) {
            list.add(new SpaceItem());

            addTopGroup(chatRoomData, list);

            list.add(new SectionFooterItem());
        }
    }

    private void addGroupRankSection(JSONObject jsonObject, List<ListItem> list) {
        JSONArray rankListArray = jsonObject.optJSONArray("GroupRank");
        if (rankListArray != null && rankListArray.length() > 0) {
            list.add(new GroupRankHeaderItem());
            // All ranked groups go into a single row, which the adapter shows as one carousel.
            addGroupRankList(rankListArray, list);
            list.add(new SectionFooterItem());
        }
    }

    private void addCategorySections(JSONObject jsonObject, List<ListItem> list) {
        // Sections follow the order returned by buildCategories, and each category's name is used
        // both as the JSON key and as the section title. Categories that are missing or empty add
        // no rows.
        for (CategoryBean category : CategoryData.buildCategories()) {
            JSONArray array = jsonObject.optJSONArray(category.categoryName);
            if (array != null && array.length() > 0) {
                list.add(new TextItem(category.categoryName));
                addTrendingGroups(array, list);
                list.add(new SectionFooterItem());
            }
        }
    }

    private void addTopGroup(JSONArray jsonArray, List<ListItem> list) {
        // Only the first chat-room entry is used; any further entries are ignored.
        JSONObject jsonObject = jsonArray.optJSONObject(0);
        GroupBean group = com.alibaba.fastjson.JSON.parseObject(jsonObject.toString(), GroupBean.class);
        list.add(new com.elverix.aajachat.business.main.n.s.model.GroupItem(group));
    }

    private void addGroupRankList(JSONArray jsonArray, List<ListItem> list) {
        List<GroupBean> groups = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            GroupBean group = com.alibaba.fastjson.JSON.parseObject(jsonObject.toString(), GroupBean.class);
            // Each parsed group is tagged with the same source type as the category groups.
            group.mGroupSourceType = "explore_trending";
            groups.add(group);
        }

        list.add(new GroupRankListItem(groups));
    }

    private void addTrendingGroups(JSONArray jsonArray, List<ListItem> list) {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            GroupBean group = com.alibaba.fastjson.JSON.parseObject(jsonObject.toString(), GroupBean.class);
            group.mGroupSourceType = "explore_trending";
            list.add(new GroupItem(group));
        }
    }

    private List<String> collectChatIds(List<ListItem> items) {
        List<String> chatIds = new ArrayList<>();
        for (ListItem item : items) {
            if (item instanceof GroupItem) {
                // Duplicate chat ids are kept as they are, so a group that appears in two sections
                // is requested twice.
                chatIds.add(((GroupItem) item).group.mChatId);
            }
        }
        return chatIds;
    }
}
