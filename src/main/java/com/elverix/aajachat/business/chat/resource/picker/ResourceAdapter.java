/*
 * Feeds a three-column grid of chat media thumbnails from an ItemSource, choosing the cell view
 * from each item's mType and putting a loading footer at the last position. At bind time it reads
 * the current edit mode from the EditModeProvider and copies it into the bean. The same provider
 * also receives the cells' item clicks and selection changes through ItemListener, so one object
 * both answers "are we editing" and reacts to taps.
 */
package com.elverix.aajachat.business.chat.resource.picker;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;

import com.elverix.aajachat.data.ItemSource;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.business.chat.resource.bean.ResourceMediaBean;
import com.elverix.aajachat.business.chat.resource.bean.ResourceVideoBean;
import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.LoadingFooterView;

public class ResourceAdapter extends RecyclerView.Adapter {

    private ItemSource<ResourceMediaBean> mediaList;
    /**
     * Cell height for square cells: the screen width minus the two 2dp column gaps, split three
     * ways. For example, a 1080 px screen with a 6 px gap gives (1080 - 12) / 3 = 356 px.
     */
    private static final int itemSize = (ScreenUtils.getScreenWidth() - 2 * ThemeTokens.dimen2dp) / 3;
    private EditModeProvider editModeProvider;

    /**
     * The raw ItemSource is the list loader, so getItem and getCount reflect whatever that loader
     * currently holds.
     */
    ResourceAdapter(ItemSource mediaList, EditModeProvider editModeProvider) {
        this.mediaList = mediaList;
        this.editModeProvider = editModeProvider;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Types 0 and 2 share the image cell and type 1 gets the video cell. Any other type
        // throws, so the data may only carry these three values plus the footer type.
        switch (viewType) {
            case 0:
            case 2:
                view = new ResourceItemView(parent.getContext(), editModeProvider);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
                break;
            case 1:
                view = new ResourceVideoItemView(parent.getContext(), editModeProvider);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
                break;
            // The footer gets a fixed height here, and ResourceGridView's span lookup makes it
            // take all three columns.
            case 10000:
                view = new LoadingFooterView(parent.getContext());
                view.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen40dp));
                break;
            default:
                throw new RuntimeException("view type invalid " + viewType);
        }
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
            case 2:
                bindImageItem(holder, position);
                break;
            case 1:
                bindVideoItem(holder, position);
                break;
            // The footer shows only a loading state and has no bean to bind.
            case 10000:
                break;
            default:
                throw new RuntimeException("view type invalid " + viewType);
        }
    }

    private void bindVideoItem(RecyclerView.ViewHolder holder, int position) {
        // This cast only succeeds if every item with mType 1 was parsed as a ResourceVideoBean.
        ResourceVideoBean media = (ResourceVideoBean) mediaList.getItem(position);
        // The bean takes its edit flag from the provider at bind time, so the view and its click
        // handler see the current mode. A mode change shows only after the items are rebound.
        media.mIsEdit = editModeProvider.isEditMode();
        ResourceVideoItemView videoItem = (ResourceVideoItemView) holder.itemView;
        videoItem.bindVideo(media);
        videoItem.bindVideoClick(media);
    }

    private void bindImageItem(RecyclerView.ViewHolder holder, int position) {
        ResourceMediaBean media = mediaList.getItem(position);
        media.mIsEdit = editModeProvider.isEditMode();
        ResourceItemView item = (ResourceItemView) holder.itemView;
        item.bind(media);
        item.bindClick(media);
    }

    @Override
    public int getItemCount(){
        return mediaList.getCount();
    }

    // the last position is always the load-more footer
    @Override
    public int getItemViewType(int position){
        // The footer position never reaches getItem, so the footer needs no bean.
        return position != (getItemCount() - 1) ? mediaList.getItem(position).mType : 10000;
    }

    /**
     * Combines the edit-mode query with the cell click callbacks, so the cell views can take the
     * provider directly as their ItemListener.
     */
    public interface EditModeProvider extends ResourceItemView.ItemListener {
        boolean isEditMode();
    }
}
