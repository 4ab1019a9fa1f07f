/*
 * Wires a category chat list together. The request loads GroupBean pages and reports back to this
 * presenter, and the adapter reads its rows from the same request. The view hosts the list in a
 * status layout whose retry buttons call refresh here.
 */
package com.elverix.aajachat.business.whatsappclassify;

import android.content.Context;
import android.view.View;

import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.data.Refreshable;
import com.elverix.aajachat.list.BaseListView;
import com.elverix.aajachat.list.loader.BaseListLoader;
import com.elverix.aajachat.list.view.ListStateView;

class CategoryChatPresenter extends BaseListView<GroupBean> implements ListCallback<GroupBean>, Refreshable {

    private CategoryChatRequest request;
    private ClassifyContentView view;

    CategoryChatPresenter(Context context, String categoryId, String localType) {
        super(context);
        // The request is built first because the adapter takes it as its item source.
        request = new CategoryChatRequest(categoryId, localType, this);
        GroupListAdapter adapter = new GroupListAdapter(request);
        view = new ClassifyContentView(context, categoryId, adapter, this);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    protected BaseListLoader<GroupBean> getListView() {
        return request;
    }

    @Override
    protected ListStateView<GroupBean> createAdapter() {
        return view.getFeedMultiContainer();
    }
}
