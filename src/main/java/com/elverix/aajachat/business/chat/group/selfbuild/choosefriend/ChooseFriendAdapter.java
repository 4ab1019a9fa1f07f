/*
 * Backs the friend list with one flat list of sortable items that mixes section headers and friend
 * rows. getItemViewType maps each entry to a view type, onCreateViewHolder builds either a plain
 * header text view or a multi-select row view for that type, and onBindViewHolder fills it from
 * the same entry. Every row view gets the callback passed to the constructor, so taps go straight
 * from the row to that callback and never pass through the adapter.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.choosefriend;

public class ChooseFriendAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
    /**
     * Starts empty, so getItemCount is zero until setItems runs; setItems stores the caller's list
     * itself rather than a copy.
     */
    private java.util.List<com.elverix.aajachat.cache.sort.SortableItem> items = new java.util.ArrayList();
    private com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.ChooseFriendItemCallback listener;

    public ChooseFriendAdapter(com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.ChooseFriendItemCallback listener) {
        super();
        this.listener = listener;
    }

    public void setItems(java.util.List<com.elverix.aajachat.cache.sort.SortableItem> items) {
        // Makes no notify call itself, so the shown rows change only once the adapter is told to
        // redraw.
        this.items = items;
    }

    @java.lang.Override
    public int getItemCount() {
        return this.items.size();
    }

    @java.lang.Override
    public int getItemViewType(int position) {
        java.lang.Object obj = this.items.get(position);
        // Headers are checked first: SortNameBean gives type 1 and a friend row gives type 0. Any
        // other entry throws, so the list may hold only these two kinds.
        if (obj instanceof com.elverix.aajachat.common.bean.SortNameBean) {
            return 1;
        }
        if (!(obj instanceof com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.ChooseFriendItemBean)) {
            throw new java.lang.RuntimeException("data invalid");
        }
        return 0;
    }

    @java.lang.Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        java.lang.Object obj = this.items.get(position);
        int itemViewType = this.getItemViewType(position);
        // Types other than 0 and 1 are left unbound; getItemViewType never returns them.
        if (itemViewType != 0) {
            if (itemViewType == 1) {
                ((com.elverix.widget.i18n.LanguageTextView) holder.itemView).setTextWithString(
                        ((com.elverix.aajachat.cache.sort.SortableItem) obj).getSortName());
            }
        } else {
            ((com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.ChooseFriendItemView) holder.itemView).bind(
                    (com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.ChooseFriendItemBean) obj);
        }
    }

    @java.lang.Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        android.view.View view;
        if (viewType == 1) {
            view = this.createHeaderView(parent.getContext());
            // Headers are screen-wide and 24dp tall and rows are 64dp, both fixed, so a long
            // header or name cannot make its row taller.
            view.setLayoutParams(new android.view.ViewGroup.LayoutParams(app.util.ScreenUtils.getScreenWidth(),
                    com.elverix.aajachat.common.ui.dimens.ThemeTokens.dimen24dp));
        } else {
            // The false flag picks the multi-select layout, with the check icon at the left edge.
            view = new com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.ChooseFriendItemView(
                    parent.getContext(),
                    this.listener,
                    false);
            view.setLayoutParams(new android.view.ViewGroup.LayoutParams(app.util.ScreenUtils.getScreenWidth(),
                    com.elverix.aajachat.common.ui.dimens.ThemeTokens.dimen64dp));
        }
        return new com.elverix.aajachat.common.ui.ItemViewHolder(view);
    }

    public java.util.List<com.elverix.aajachat.cache.sort.SortableItem> getItems() {
        return this.items;
    }

    private com.elverix.widget.i18n.LanguageTextView createHeaderView(android.content.Context context) {
        com.elverix.widget.i18n.LanguageTextView view = new com.elverix.widget.i18n.LanguageTextView(context);
        view.setBackgroundColor(com.elverix.aajachat.common.ui.dimens.ThemeTokens.colorF1F1F1);
        // This setTextSize call uses the default scaled-pixel unit, unlike the explicit dip sizes
        // in the bottom bar.
        view.setTextSize(14.0f);
        view.setTextColor(com.elverix.aajachat.common.ui.dimens.ThemeTokens.colorB8B8BF);
        view.setPadding(com.elverix.aajachat.common.ui.dimens.ThemeTokens.dimen16dp, 0, 0, 0);
        view.setGravity(android.view.Gravity.CENTER_VERTICAL);
        return view;
    }
}
