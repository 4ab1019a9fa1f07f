/*
 * Hosts the media picker page for one chat and media type. The constructor wires it together: the
 * loader reports to this list view, the adapter reads the loader and asks this object for edit
 * mode, and the grid view shows the adapter and calls back here for refresh. Edit mode, selection
 * and numbering live in the loader's beans and in the shared ResourceSelection. Each change is
 * followed by an adapter notification so the cells rebind from those beans.
 */
package com.elverix.aajachat.business.chat.resource.picker;

import android.content.Context;
import android.view.View;

import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.list.BaseListView;
import com.elverix.aajachat.list.loader.BaseListLoader;
import com.elverix.aajachat.list.view.ListStateView;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.business.chat.resource.ResourceSelection;
import com.elverix.aajachat.business.chat.resource.bean.ResourceMediaBean;
import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.business.resourcedetail.helper.MediaItemConverter;

import java.util.ArrayList;
import java.util.List;

public class ResourcePickerFragment extends BaseListView implements ResourceGridView.GridCallback, ResourceAdapter.EditModeProvider {

    private ResourceGridView gridView;
    private ResourceAdapter adapter;
    private ResourceListLoader listLoader;
    private boolean editMode;

    public ResourcePickerFragment(Context context, String chatId, int mediaType) {
        super(context);
        // The order matters: the adapter needs the loader as its data source, and the grid needs
        // the adapter.
        listLoader = new ResourceListLoader(chatId, mediaType, this);
        adapter = new ResourceAdapter(listLoader, this);
        gridView = new ResourceGridView(context, adapter, this);
    }

    @Override
    public View getView(){
        return gridView;
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // Stops the network request in flight once the page's view is gone.
        listLoader.cancelPendingRequest();
    }

    @Override
    public void onViewResumed() {
        super.onViewResumed();
        int mediaType = listLoader.getMediaType();
        switch (mediaType) {
            case 0:
            case 2:
                EventTracker.groupSourcePhotoShow();
                break;
            case 1:
                EventTracker.groupSourceVideoShow();
                break;
            case 100:
                EventTracker.groupSourceAllShow();
                break;
        }

        // Rebinds the items that are currently in ResourceSelection, so their badges match the
        // shared selection when the page comes back.
        refreshSelectedItems();
    }

    @Override
    protected BaseListLoader getListView() {
        return listLoader;
    }

    @Override
    protected ListStateView createAdapter() {
        return gridView;
    }

    public String getPageName() {
        switch (listLoader.getMediaType()) {
            case 0:
            case 2:
                return "resource_image";
            case 1:
                return "resource_video";
            default:
                return "resource_all";
        }
    }

    public void enterEditMode() {
        editMode = true;
        // Sets the flag before notifying, because the adapter reads isEditMode while rebinding.
        listLoader.buildPageParams();
        if (listLoader.getItems().size() > 0) {
            adapter.notifyItemRangeChanged(0, listLoader.getCount());
        }
    }

    @Override
    public boolean isEditMode(){
        return editMode;
    }

    public void exitEditMode() {
        editMode = false;
        listLoader.clearSelection();
        if (listLoader.getItems().size() > 0) {
            adapter.notifyItemRangeChanged(0, listLoader.getCount());
        }
    }

    public void removeSelectedItems() {
        List<Integer> indexes = listLoader.indexesOf(ResourceSelection.getSelectedMedia());
        // Removes from the highest index down so earlier removals do not shift the later indexes.
        // For [1, 4], index 4 goes first, then 1. intValue() selects List.remove(int) rather than
        // remove(Object).
        for (int i = indexes.size() - 1; i >= 0; i--) {
            listLoader.getItems().remove(indexes.get(i).intValue());
            adapter.notifyItemRemoved(indexes.get(i).intValue());
        }
    }

    private void refreshSelectedItems() {
        List<Integer> indexes = listLoader.indexesOf(ResourceSelection.getSelectedMedia());
        for (int i : indexes) {
            adapter.notifyItemRangeChanged(i, 1);
        }
    }

    /**
     * When enabled, it numbers every loaded item 1, 2, 3 and so on and makes the whole list the
     * selection. When disabled, it resets every number to -1 and clears the selection, then
     * rebinds everything.
     */
    public void applyNumbering(boolean currentEdit) {
        List<ResourceMediaBean> list = listLoader.getItems();
        int number = 1;
        for (ResourceMediaBean media : list) {
            media.mNumber = currentEdit ? number++ : -1;
        }
        if (currentEdit) {
            ResourceSelection.setSelectedMedia(list);
        } else {
            ResourceSelection.clearSelected();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Matches by identity and returns 0 when the bean is missing, so the preview then opens at the
     * first item.
     */
    private int indexOf(ResourceMediaBean media, List<ResourceMediaBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == media) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onItemClick(ResourceMediaBean media) {
        List<ResourceMediaBean> list = listLoader.getItems();
        // The preview gets every loaded item, not just the tapped one, so the viewer can page
        // through them starting at the tapped position.
        ArrayList<PreviewItem> previewList = MediaItemConverter.toMediaPreviewItems(getPageName(), list);
        int position = indexOf(media, list);
        // The preview screen opens only when the current user has this chat; otherwise the
        // resource detail screen gets the same list.
        if (ChatUserManager.getInstance().hasChat(listLoader.getChatId())) {
            ActivityNavigator.openPreview(context, previewList, position);
        } else {
            ActivityNavigator.openResourceDetail(context, (List) previewList, position);
        }
    }

    @Override
    public void onSelectionChanged() {
        refreshSelectedItems();
    }
}
