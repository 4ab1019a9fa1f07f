/*
 * Loads room members page by page through PagedListLoader, seeding its items with the members the
 * GroupBean already holds before any request is made. getName gives the endpoint URL, and getType
 * builds request parameters from the group's chat id. queryItems parses a JSON array response into
 * UserInfo objects.
 */
package com.elverix.aajachat.business.roomchat.memberlist;

import app.network.upload.RequestParams;

import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.list.loader.PagedListLoader;
import com.elverix.aajachat.chat.network.UrlProvider;

import java.util.List;

class MemberListLoader extends PagedListLoader<GroupBean.UserInfo> {

    private GroupBean group;

    MemberListLoader(GroupBean group, ListCallback<GroupBean.UserInfo> listCallback) {
        super(listCallback);
        this.group = group;
        // Runs after super(listCallback) so the inherited items list exists, and after group is
        // assigned because it reads group.mUserList.
        buildPageParams();
    }

    private void buildPageParams() {
        // first page comes from the group's user list
        items.addAll(this.group.mUserList);
    }

    @Override
    public String getName() {
        return UrlProvider.apiUrl("/v1/chatroom/getchatroommember");
    }

    @Override
    public RequestParams getType() {
        RequestParams params = new RequestParams();
        params.put("chat_id", group.mChatId);
        return params;
    }

    @Override
    public List<GroupBean.UserInfo> queryItems(String data) {
        // The parsed list is returned as is, with no filtering or merging.
        List<GroupBean.UserInfo> items = com.alibaba.fastjson.JSON.parseArray(data, GroupBean.UserInfo.class);
        return items;
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    protected int getPageSize() {
        // Reports a page size of 2 to PagedListLoader.
        return 2;
    }
}
