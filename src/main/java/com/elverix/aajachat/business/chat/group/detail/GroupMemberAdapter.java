/*
 * RecyclerView adapter that shows each group member in a GroupMemberView. Every bind reads the
 * current viewer role, viewer id and member from this adapter, so these must be set before rows
 * are drawn; the click listener is handed to each view only when that view is created.
 */
package com.elverix.aajachat.business.chat.group.detail;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.business.chat.group.member.GroupMemberBean;
import com.elverix.aajachat.group.setting.GroupMemberView;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GroupMemberBean> members = new ArrayList<>();
    private int viewerRole;
    private String viewerId;

    /**
     * Does not notify the adapter, so rows already bound keep the old role and id until they are
     * rebound, for example by a later setMembers.
     */
    public void setViewerInfo(int role, String userId) {
        this.viewerRole = role;
        this.viewerId = userId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The listener is captured here, so a setListener call after views exist leaves those
        // views with the earlier listener.
        return new MemberViewHolder(new GroupMemberView(parent.getContext(), listener));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only MemberViewHolder instances, so this check always passes.
        if (holder instanceof MemberViewHolder) {
            MemberViewHolder h = (MemberViewHolder) holder;
            h.view.bind(viewerRole, viewerId, members.get(position));
        }
    }

    public void setListener(GroupMemberView.MemberClickListener listener) {
        this.listener = listener;
    }

    private GroupMemberView.MemberClickListener listener;

    @Override
    public int getItemCount() {
        return members.size();
    }

    /**
     * A null list is ignored and the old rows stay; a non-null list is kept by reference rather
     * than copied, and every row is redrawn.
     */
    public void setMembers(List<GroupMemberBean> members) {
        if (members == null) {
            return;
        }
        this.members = members;
        notifyDataSetChanged();
    }

    private class MemberViewHolder extends RecyclerView.ViewHolder {
        public GroupMemberView view;

        public MemberViewHolder(@NonNull GroupMemberView itemView) {
            super(itemView);
            view = itemView;
        }
    }
}
