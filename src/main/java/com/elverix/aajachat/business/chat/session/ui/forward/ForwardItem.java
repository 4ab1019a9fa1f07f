/*
 * Row model for the forward list: a type fixed at construction picks the row kind the adapter
 * draws, chat rows carry a chat id, name and icon, and a selected flag that ForwardView resets
 * from its own selection map whenever a new list is set. The name doubles as the sort name used
 * for indexing.
 */
package com.elverix.aajachat.business.chat.session.ui.forward;

import com.elverix.aajachat.cache.sort.SortableItem;

/**
 * Item model for the forward list.
 */
public class ForwardItem implements SortableItem {

    private String chatId;
    private String icon;
    private boolean selected = false;
    /**
     * Set only by the constructor, so a row never changes kind.
     */
    private int type;

    public ForwardItem(int type) {
        this.type = type;
    }
    private String name;
    private boolean lastOne;


    public String getChatId() {
        return chatId;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    @Override
    public String getSortName() {
        return name;
    }

    public boolean isLastOne() {
        return lastOne;
    }

    @Override
    public void setLastOne(boolean isLastOne) {
        lastOne = isLastOne;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
