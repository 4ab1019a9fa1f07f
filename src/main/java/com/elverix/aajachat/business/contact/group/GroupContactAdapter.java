/*
 * Adapter for the group list that draws two kinds of row: type-5 items become short section
 * headers, and all other items become group rows that report clicks to the listener. It starts
 * with no rows; rows arrive later through setItems.
 */
package com.elverix.aajachat.business.contact.group;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;
import com.elverix.aajachat.business.contact.ContactAdapter;
import com.elverix.aajachat.business.contact.ContactItem;
import com.elverix.aajachat.business.contact.ContactItemClickListener;
import com.elverix.aajachat.business.contact.view.ContactSectionHeader;
import com.elverix.aajachat.business.contact.view.GroupItemView;
import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import java.util.Collections;

public class GroupContactAdapter extends ContactAdapter {
    public GroupContactAdapter(ContactItemClickListener listener) {
        super(Collections.emptyList(), listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Group rows are 52dp tall and section headers 24dp; every row is as wide as the screen.
        int height = ThemeTokens.dimen52dpAlt;
        if (viewType == 5) {
            itemView = new ContactSectionHeader(parent.getContext());
            height = ThemeTokens.dimen24dp;
        } else {
            itemView = new GroupItemView(parent.getContext(), listener);
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), height);
        itemView.setLayoutParams(params);
        return new ItemViewHolder(itemView);
    }

    /**
     * Any type other than 5 maps to view type 7, so onCreateViewHolder only ever receives these
     * two values.
     */
    @Override
    public int getItemViewType(int position) {
        ContactItem item = items.get(position);
        if (item.getType() == 5) {
            return 5;
        }
        return 7;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactItem item = items.get(position);
        View v = holder.itemView;
        // Binding is chosen by the view's class rather than by the item type, which matches the
        // view that onCreateViewHolder built for that type.
        if (v instanceof ContactSectionHeader) {
            ((ContactSectionHeader) v).bind(item);
        } else if (v instanceof GroupItemView) {
            ((GroupItemView) v).bind(item);
        }
    }
}
