package com.elverix.aajachat.business.contact;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.business.contact.view.ContactCountFooter;
import com.elverix.aajachat.business.contact.view.ContactItemView;
import com.elverix.aajachat.business.contact.view.ContactSectionHeader;
import com.elverix.aajachat.business.contact.view.GroupEntryItemView;
import com.elverix.aajachat.business.contact.view.NewFriendsItemView;
import com.elverix.aajachat.business.contact.view.NewGroupItemView;
import com.elverix.aajachat.business.contact.view.WhatsAppInviteItemView;
import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ContactAdapter - 通讯录列表适配器
 * <p>
 * 列表项视图类型(getItemViewType):
 * 0: WhatsAppInviteItemView
 * 1: NewFriendsItemView
 * 2: GroupEntryItemView
 * 3: ContactItemView
 * 4: NewGroupItemView
 * 5: ContactSectionHeader
 * 6: ContactCountFooter
 */
public class ContactAdapter extends RecyclerView.Adapter {

    // 联系人列表项
    protected List<ContactItem> items = new ArrayList<>();
    // 分组标题项的位置索引
    private HashMap<String, Integer> indexMap = new HashMap<>();
    // 列表项点击监听器
    protected ContactItemClickListener listener;

    /**
     * Column meaning: data type 1 maps to view 0, 2 to 1, 3 to 2, 4 and 5 and 6 map to themselves,
     * and anything else maps to view 3 (contact).
     */
    public ContactAdapter(List<ContactItem> items, ContactItemClickListener listener) {
        this.listener = listener;
        setItems(items);
    }

    /**
     * 设置列表数据并记录分组标题位置
     */
    public void setItems(List<ContactItem> items) {
        // A null or empty list is ignored, so the previous items stay. indexMap is never cleared,
        // so old section positions persist between calls.
        if (items == null || items.isEmpty()) return;
        this.items = items;
        for (int i = 0; i < this.items.size(); i++) {
            ContactItem item = this.items.get(i);
            // 类型为分组标题的项：记录其位置索引
            if (item.getType() == 5) {
                // Keyed by subtitle; a repeated subtitle keeps the last position it was seen at.
                indexMap.put(item.getSubtitle(), i);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Every row uses the contact height except section headers. Width is the full screen
        // width.
        int height = ThemeTokens.contactItemHeight;
        if (viewType == 0) {
            itemView = new WhatsAppInviteItemView(parent.getContext(), listener);
        } else if (viewType == 4) {
            itemView = new NewGroupItemView(parent.getContext(), listener);
        } else if (viewType == 1) {
            itemView = new NewFriendsItemView(parent.getContext(), listener);
        } else if (viewType == 2) {
            itemView = new GroupEntryItemView(parent.getContext(), listener);
        } else if (viewType == 6) {
            itemView = new ContactCountFooter(parent.getContext());
        } else if (viewType == 5) {
            itemView = new ContactSectionHeader(parent.getContext());
            height = ThemeTokens.sectionHeaderHeight;
        } else {
            itemView = new ContactItemView(parent.getContext(), listener);
        }
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), height));
        return new ItemViewHolder(itemView);
    }

    public List<ContactItem> getItems() {
        return items;
    }

    /**
     * 获取分组标题位置，不存在时返回-1
     */
    public int getPosition(String key) {
        if (indexMap.containsKey(key)) {
            // The containsKey check avoids unboxing a null for a missing key.
            return indexMap.get(key);
        }
        return -1;
    }

    /**
     * 根据数据项类型映射到视图类型
     */
    @Override
    public int getItemViewType(int position) {
        ContactItem item = items.get(position);
        switch (item.getType()) {
            case 1: return 0;
            case 2: return 1;
            case 3: return 2;
            case 4: return 4;
            case 5: return 5;
            case 6: return 6;
            default: return 3;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactItem item = items.get(position);
        View view = holder.itemView;
        // Only contact, section header and footer rows are bound; the entry rows bind nothing per
        // position.
        if (view instanceof ContactItemView) {
            ((ContactItemView) view).bind(item);
        } else if (view instanceof ContactSectionHeader) {
            ((ContactSectionHeader) view).bind(item);
        } else if (view instanceof ContactCountFooter) {
            ((ContactCountFooter) view).bind(item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
