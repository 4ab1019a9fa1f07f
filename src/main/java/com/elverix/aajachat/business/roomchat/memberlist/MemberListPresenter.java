/*
 * Wires the member screen together: the constructor creates the loader with this presenter as its
 * callback, an adapter over the loader and a view over the adapter. On the first resume it builds
 * a LoadActionController over the view's StatusLayout and shows the preloaded members. It then
 * refreshes the loader.
 */
package com.elverix.aajachat.business.roomchat.memberlist;

import android.content.Context;
import android.view.View;

import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.list.BaseListView;
import com.elverix.aajachat.list.action.LoadActionController;
import com.elverix.aajachat.list.loader.BaseListLoader;
import com.elverix.aajachat.list.view.ListStateView;

class MemberListPresenter extends BaseListView<GroupBean.UserInfo>
        implements ListCallback<GroupBean.UserInfo> {

    private MemberListLoader memberList;
    private MemberListView contentView;

    MemberListPresenter(Context context, GroupBean group) {
        super(context);
        memberList = new MemberListLoader(group, this);
        MemberListAdapter adapter = new MemberListAdapter(memberList);
        contentView = new MemberListView(context, adapter);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void onViewResumed() {
        // Because dataHelper is only null at first, this setup runs once and later resumes do
        // nothing.
        if (dataHelper == null) {
            dataHelper = new LoadActionController(createAdapter());
            // The members taken from the GroupBean are shown at once, before any network result
            // arrives.
            createAdapter().showContent(memberList.getItems(), false);
            // The next load is handled as a refresh, so it replaces the preloaded members.
            dataHelper.setCurrentAction(dataHelper.getRefreshAction());
            getListView().refresh();
        }
    }

    @Override
    protected BaseListLoader getListView() {
        return memberList;
    }

    @Override
    protected ListStateView<GroupBean.UserInfo> createAdapter() {
        // Returns the same StatusLayout on every call, so both createAdapter() calls in
        // onViewResumed refer to one object.
        return contentView.getFeedMultiContainer();
    }
}
