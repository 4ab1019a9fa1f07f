/*
 * Maps the forward list's rows to views: section headers (SortNameBean) become plain text rows,
 * and ForwardItem rows pick one of four item views by their type. getItemViewType decides the type
 * from the row object, onCreateViewHolder builds a screen-width view for it, and onBindViewHolder
 * casts the holder's view back to that class and hands it the row. The row list is shared by
 * reference with its owner, which must call notifyDataSetChanged after setItems. Every item view
 * gets the same SelectionCallback.
 */
package com.elverix.aajachat.business.chat.session.ui.forward;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;
import com.elverix.aajachat.business.chat.session.ui.forward.item.SelectContactItem;
import com.elverix.aajachat.business.chat.session.ui.forward.item.SelectGroupItem;
import com.elverix.aajachat.business.chat.session.ui.forward.item.ContactItemView;
import com.elverix.aajachat.business.chat.session.ui.forward.item.InviteFriendsItem;
import com.elverix.aajachat.common.bean.SortNameBean;
import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.cache.sort.SortableItem;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Data adapter for the forward list.
 */
public class ForwardAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty so getItemCount is 0 until setItems is called.
     */
    private List<SortableItem> items = new ArrayList<>();
    private SelectionCallback listener;

    public ForwardAdapter(SelectionCallback listener) {
        this.listener = listener;
    }

    /**
     * Stores the caller's list itself, not a copy, and notifies nothing; ForwardView follows each
     * call with notifyDataSetChanged.
     */
    public void setItems(List<SortableItem> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // View types: 0 invite row, 1 contact row, 2 section header, 3 select-contact row, 4
        // select-group row; every width is the screen width, and only the invite row wraps its
        // content height.
        switch (viewType) {
            case 0: {
                InviteFriendsItem itemView = new InviteFriendsItem(parent.getContext(), listener);
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
                view = itemView;
                break;
            }
            case 1: {
                ContactItemView itemView = new ContactItemView(parent.getContext(), listener);
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ThemeTokens.listItemHeight));
                view = itemView;
                break;
            }
            case 2: {
                LanguageTextView textView = createTextItem(parent.getContext());
                textView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ThemeTokens.sectionHeaderHeight));
                view = textView;
                break;
            }
            case 3: {
                SelectContactItem itemView = new SelectContactItem(parent.getContext(), listener);
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ThemeTokens.listItemHeight));
                view = itemView;
                break;
            }
            case 4: /* falls through */
            // Type 4 and every unknown type land here, so a type outside 0 to 4 throws instead of
            // returning a null view.
            default: {
                if (viewType == 4) {
                    SelectGroupItem itemView = new SelectGroupItem(parent.getContext(), listener);
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ThemeTokens.listItemHeight));
                    view = itemView;
                    break;
                }
                throw new RuntimeException("view type invalid " + viewType);
            }
        }
        return new ItemViewHolder(view);
    }

    /**
     * Returns the live list, so ForwardView's select-all changes the same rows the adapter binds.
     */
    public List<SortableItem> getItems() {
        return items;
    }

    /**
     * Section headers are built in code: 14 sp text, section colours, left padding only, text
     * centred vertically.
     */
    private LanguageTextView createTextItem(Context context) {
        LanguageTextView textView = new LanguageTextView(context);
        textView.setBackgroundColor(ThemeTokens.sectionBackgroundColor);
        textView.setTextSize(14);
        textView.setTextColor(ThemeTokens.sectionTextColor);
        textView.setPadding(ThemeTokens.horizontalPadding, 0, 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }

    @Override
    public int getItemViewType(int position) {
        SortableItem item = items.get(position);
        if (item instanceof SortNameBean) {
            return 2;
        }
        if (!(item instanceof ForwardItem)) {
            throw new RuntimeException("data invalid");
        }
        return ((ForwardItem) item).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed per bind, so each cast matches the view onCreateViewHolder made
        // for that type; headers bind only their sort name as text.
        switch (getItemViewType(position)) {
            case 0: {
                InviteFriendsItem itemView = (InviteFriendsItem) holder.itemView;
                itemView.setItem((ForwardItem) items.get(position));
                return;
            }
            case 1: {
                ContactItemView itemView = (ContactItemView) holder.itemView;
                ForwardItem item = (ForwardItem) items.get(position);
                itemView.setItem(item);
                return;
            }
            case 2: {
                LanguageTextView textView = (LanguageTextView) holder.itemView;
                textView.setTextWithString(items.get(position).getSortName());
                return;
            }
            case 3: {
                SelectContactItem itemView = (SelectContactItem) holder.itemView;
                itemView.setItem((ForwardItem) items.get(position));
                return;
            }
            case 4: {
                SelectGroupItem itemView = (SelectGroupItem) holder.itemView;
                itemView.setItem((ForwardItem) items.get(position));
                return;
            }
            default:
                return;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
