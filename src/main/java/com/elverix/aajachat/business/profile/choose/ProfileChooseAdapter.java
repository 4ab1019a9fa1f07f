/*
 * Shows a vertical list of choosable rows and keeps each row's chosen state in the `selected` flag
 * of the list it was given. Clicks change those flags in place, and getSelectedItems later reads
 * them back. In single-choice mode a click first clears every other flag.
 */
package com.elverix.aajachat.business.profile.choose;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;

import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.SelectableItemView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import java.util.ArrayList;
import java.util.List;

public class ProfileChooseAdapter extends RecyclerView.Adapter {
    private List<ProfileChooseItem> items;
    private boolean singleChoice;

    ProfileChooseAdapter(List<ProfileChooseItem> items, boolean singleChoice) {
        this.items = items;
        this.singleChoice = singleChoice;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout view = new SelectableItemView(parent.getContext());
        // Each row is as wide as the screen and has the fixed list-item height from the theme
        // tokens.
        view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ThemeTokens.listItemHeight));
        return new ItemViewHolder(view);
    }

    /**
     * Collects the flagged items in list order; for example A(false), B(true), C(true) gives [B,
     * C], and no flags gives an empty list.
     */
    public List<ProfileChooseItem> getSelectedItems() {
        List<ProfileChooseItem> selectedItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected) {
                selectedItems.add(items.get(i));
            }
        }
        return selectedItems;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SelectableItemView v = (SelectableItemView) holder.itemView;
        v.setDesc(items.get(position).name);
        v.setItemSelected(items.get(position).selected);
        // The listener is set again on every bind and keeps the position it was bound with.
        v.setOnClickListener(v1 -> {
            // In single-choice mode, tapping the row that is already selected leaves it selected,
            // so the choice can move but cannot drop to none.
            if(singleChoice){
                for (int j = 0; j < items.size(); j++) {
                    items.get(j).selected = false;
                }
                items.get(position).selected = true;
            }else{
                items.get(position).selected = !items.get(position).selected;
            }
            // The whole list is redrawn because a single-choice click can change two rows at once:
            // the old choice and the new one.
            notifyDataSetChanged();
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

}
