/*
 * Loads a group's members page by page through PagedListLoader and keeps a cached copy in a
 * per-chat file. getName gives the request URL, getType gives the chat id and a page size of 30,
 * and getDescription gives the cache path. queryItems parses either a response or the cached text.
 * removeMembersFromCache rewrites that file without the given uids, in the same users-array shape
 * that queryItems reads.
 */
package com.elverix.aajachat.business.chat.group.member;

import android.text.TextUtils;

import app.network.upload.RequestParams;
import elverix.file.FileUtils;
import app.thread.task.ThreadTask;

import com.alibaba.fastjson.JSON;

import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.list.loader.PagedListLoader;
import com.elverix.aajachat.chat.network.UrlProvider;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupMemberDataSource extends PagedListLoader<GroupMemberBean> {

    // 当前进入的chatId
    protected String chatId;

    public GroupMemberDataSource(String chatId, ListCallback callback) {
        super(callback);
        this.chatId = chatId;
    }
    
    @Override
    public String getName() {
        return UrlProvider.apiUrl("/v1/officialchat/getchatmembers");
    }

    @Override
    public RequestParams getType() {
        RequestParams params = new RequestParams();
        params.put("chat_id", chatId);
        params.put("page_size", String.valueOf(30));
        return params;
    }

    @Override
    public String getDescription() {
        return StoragePaths.getGroupMemberDir() + "member_" + chatId;
    }

    @Override
    public boolean isCacheFresh() {
        // The cache never counts as fresh here.
        return false;
    }

    @Override
    public List<GroupMemberBean> queryItems(String data) {
        try {
            JSONObject json = new JSONObject(data);
            JSONArray feedsArray = json.optJSONArray("users");
            if (null != feedsArray) {
                return JSON.parseArray(feedsArray.toString(), GroupMemberBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Collections.EMPTY_LIST cannot be modified, which is why removeMembersFromCache checks
        // isEmpty before removing anything.
        return Collections.EMPTY_LIST;
    }

    void removeMembersAsync(List<Integer> appIds) {
        // The file read and rewrite run on a ThreadTask so they do not block the caller.
        ThreadTask.fromRunnable(()->{ removeMembersFromCache(appIds); }).execute();
    }

    void removeMembersFromCache(List<Integer> appIds) {
        String data = FileUtils.readFileToString(getDescription());
        // An empty or missing cache leaves nothing to rewrite, so no file is written.
        if (TextUtils.isEmpty(data)) {
            return;
        }

        List<GroupMemberBean> members = queryItems(data);
        if (null != members && !members.isEmpty()) {
            // Walking backwards lets remove(i), which removes by index, drop entries without
            // skipping the one that shifts into the freed slot.
            for (int i = members.size() - 1; i >= 0; i--) {
                if (appIds.contains(members.get(i).userId)) {
                    members.remove(i);
                }
            }
        }

        saveCache("{\"users\":" + JSON.toJSONString(members) + "}");
    }
}
