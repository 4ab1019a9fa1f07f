/*
 * Shows group notices as RecyclerView rows; each row is a new NoticeItemView in an ItemViewHolder,
 * filled by position from the held list.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.notice;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.business.chat.bean.GroupInfoBean.GroupNotice;
import com.elverix.aajachat.common.ui.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter {
    private List<GroupNotice> notices = new ArrayList<>();

    /**
     * Keeps the caller's list itself and does not notify, so later changes to that list appear
     * once the caller calls notifyDataSetChanged.
     */
    public void setNotices(List<GroupNotice> notices) {
        this.notices = notices;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(new NoticeItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupNotice notice = notices.get(position);
        View view = holder.itemView;
        // Only NoticeItemView rows are bound; any other item view is left unchanged.
        if (view instanceof NoticeItemView)
            ((NoticeItemView) view).bindNotice(notice);
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }
}
