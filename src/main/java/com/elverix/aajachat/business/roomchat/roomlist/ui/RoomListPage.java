/*
 * Ties one room-list tab together. It builds the paged RoomListRequest, an adapter that reads from
 * that request, and the RoomListContent that displays it. It then exposes the content as the
 * page's view and the request as its loader.
 */
package com.elverix.aajachat.business.roomchat.roomlist.ui;

import android.content.Context;
import android.view.View;

import com.elverix.aajachat.list.BaseListView;
import com.elverix.aajachat.list.loader.BaseListLoader;
import com.elverix.aajachat.list.view.ListStateView;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import java.util.Collections;
import java.util.List;

public class RoomListPage extends BaseListView<GroupBean> {
    private RoomListContent contentView;
    private RoomListRequest listRequest;

    public RoomListPage(Context context, String roomType) {
        super(context);

        listRequest = new RoomListRequest(roomType, this);
        RoomListAdapter adapter = new RoomListAdapter(listRequest);
        contentView = new RoomListContent(context, roomType, adapter, this);
    }

    @Override
    public View getView() {
        return contentView;
    }

    @Override
    protected BaseListLoader getListView() {
        return listRequest;
    }

    @Override
    protected ListStateView createAdapter() {
        return contentView;
    }

    @Override
    public void onLoaded(List<GroupBean> list) {
        // On the "My" tab, while account storage is not ready, the loaded list is replaced by an
        // empty list reported through dataHelper, so the page shows its empty state instead of the
        // rooms.
        if (!UserAccountManager.getInstance().isStorageReady() &&
                listRequest.getRoomType().equals("My")) {
            dataHelper.onSuccess(Collections.emptyList());
        } else {
            super.onLoaded(list);
        }
    }

}
