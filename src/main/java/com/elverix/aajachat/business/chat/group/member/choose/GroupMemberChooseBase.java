/*
 * Drives a member-chooser screen. It ties a GroupMemberChooseModel (data and selection) to a
 * GroupMemberChooseAdapter (rows) and to a layout that subclasses must assign. onViewReady starts
 * the single load, and onViewDestroyed clears the selection. Search text from the layout filters
 * the model's item list in place against a snapshot of the full list.
 */
package com.elverix.aajachat.business.chat.group.member.choose;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.elverix.aajachat.business.chat.group.member.GroupMemberBean;
import com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.ChooseFriendItemCallback;
import com.elverix.aajachat.data.Refreshable;
import com.elverix.aajachat.list.BaseListView;
import com.elverix.aajachat.list.loader.BaseListLoader;
import com.elverix.aajachat.list.view.ListStateView;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupMemberChooseBase extends BaseListView<GroupMemberBean>
        implements
            ChooseFriendItemCallback,
            Refreshable,
            GroupMemberChooseLayout.ChooseCallback {
    protected GroupMemberChooseModel dataModel;
    protected GroupMemberChooseAdapter adapter;
    protected GroupMemberChooseLayout layout;

    /**
     * Snapshot of the full member list, used as the source for every search filter.
     */
    private List<GroupMemberBean> originalDatas = new ArrayList<>();
    protected String chatId;

    public GroupMemberChooseBase(Context mContext, String chatId) {
        super(mContext);
        this.chatId = chatId;
        dataModel = new GroupMemberChooseModel(this.chatId, this);
        // The model is passed as the adapter's data source, and this object is passed as the row
        // callback. isMultiSelect decides whether rows show checkboxes.
        adapter = new GroupMemberChooseAdapter(dataModel, isMultiSelect(), this);
    }

    public abstract boolean isMultiSelect();

    @Override
    public View getView() {
        // Returns the layout field; it is null until a subclass assigns it.
        return layout;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        dataModel.loadNextPage();
    }

    @Override
    public void onViewDestroyed() {
        // The selection map is static, so clearing it here keeps a later chooser from starting
        // with these checks.
        dataModel.clearSelected();
    }

    @Override
    protected BaseListLoader getListView() {
        return dataModel;
    }

    @Override
    protected ListStateView createAdapter() {
        return layout.getFeedContainer();
    }

    // Full once more than 9 members are selected.
    @Override
    public boolean canSubmit() {
        return dataModel.getSelectedItems().size() > 9;
    }

    @Override
    public void onSearchTextChanged(String str) {
        // The snapshot is filled once, the first time text changes while the model has items. All
        // later filters run against that copy.
        str = str.trim();
        if (originalDatas.isEmpty())
            originalDatas.addAll(dataModel.getItems());
        // If nothing has loaded yet there is nothing to filter.
        if (originalDatas.isEmpty())
            return;
        if (TextUtils.isEmpty(str)) {
            // The model's own list is replaced, not just the shown list, so adapter positions keep
            // matching the rows that are visible.
            dataModel.getItems().clear();
            dataModel.getItems().addAll(originalDatas);
            createAdapter().showContent(originalDatas, true);

        } else {
            List<GroupMemberBean> list = new ArrayList<>();
            for (int i = 0; i < originalDatas.size(); i++) {
                GroupMemberBean data = originalDatas.get(i);
                // Matching ignores case and finds the text anywhere in the name. With names "Anna"
                // and "Ben", typing "AN" gives "an" and keeps only "Anna".
                if (data.userName.toLowerCase().contains(str.toLowerCase())) {
                    list.add(data);
                }
            }
            if (!list.isEmpty()) {
                dataModel.getItems().clear();
                dataModel.getItems().addAll(list);
                createAdapter().showContent(list, true);
            } else {
                // When nothing matches, the model's items are left unchanged and only the empty
                // state is shown.
                createAdapter().showEmpty();
            }
        }

    }
}
