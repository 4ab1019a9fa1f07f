/*
 * Drives the downloads tab. It builds a DownloadTabView around a DownloadListAdapter, starts
 * LocalFileLoader on the first resume, and shows the list or the empty view when the loader
 * reports back. Between onViewReady and onViewDestroyed it listens to DownloadManager2 and patches
 * the matching adapter row whenever a task changes, updates or is removed. Row callbacks from the
 * adapter start, cancel or play tasks, and selectedItems collects rows for bulk deletion while
 * edit mode is on. A popup menu per row offers rename, share, save, delete and play.
 */
package com.elverix.aajachat.business.offlinefile.download;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.offlinefile.FileType;
import com.elverix.aajachat.common.dao.DownloadTask;
import com.elverix.aajachat.common.widget.menu.PopupMenu;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.download.DownloadListener;
import com.elverix.aajachat.download.DownloadManager2;

import java.util.ArrayList;
import java.util.List;

public class DownloadTabPresenter extends BasePresenter implements DownloadItemListener, DownloadListener, LocalFileLoader.LocalFileListener {
    private DownloadTabView view;
    private DownloadActions actionHandler;
    private List<ListItem> selectedItems = new ArrayList<>();
    private LocalFileLoader loader;
    /**
     * Created with this presenter as its DownloadItemListener, so row events come back here; the
     * view built in the constructor shares this same adapter.
     */
    private DownloadListAdapter adapter = new DownloadListAdapter(this);
    /**
     * Set on the first onViewResumed so later resumes do not reload the local file list.
     */
    private boolean loaded = false;

    public DownloadTabPresenter(Context context, FileType fileType) {
        super(context);
        this.view = new DownloadTabView(context, adapter);
        loader = new LocalFileLoader(context, fileType, this);
        actionHandler = new DownloadActions(this.context);
    }

    @Override
    public View getView() {
        return view;
    }


    @Override
    public void onViewReady() {
        // Registered here and removed in onViewDestroyed; between these calls task events arrive
        // through onTaskChanged, onTaskUpdated and onTaskRemoved.
        DownloadManager2.getInstance().addListener(this);
    }

    @Override
    public void onViewDestroyed() {
        DownloadManager2.getInstance().removeListener(this);
        // Hides the spinner in case the view is torn down while LocalFileLoader is still working.
        view.hideLoading();
    }

    @Override
    public void onViewResumed() {
        super.onViewResumed();
        if (!loaded) {
            loaded = true;
            view.showLoading();
            loader.load();
        }
        // Runs on every resume, unlike the load above.
        DownloadManager2.getInstance().setAutoDownload(true);
    }

    @Override
    public void onNoPermission() {
        view.showPermissionDenied();
    }

    public boolean isListEmpty() {
        return adapter.getItems().isEmpty();
    }

    /**
     * Passes the selection to updateItems and removeTasks, shows the empty view when nothing
     * remains, then always leaves edit mode, which clears the selection.
     */
    public void deleteSelected() {
        // With nothing selected there is nothing to remove, so it only leaves edit mode.
        if (selectedItems.size() == 0) {
            setEditMode(false);
            return;
        }
        this.adapter.updateItems(selectedItems);
        // Collects the tasks behind the selected rows so DownloadManager2 removes them in one
        // call.
        List<DownloadTask> tasks = new ArrayList<>(selectedItems.size());
        for (ListItem item : selectedItems) {
            tasks.add(item.task);
        }
        DownloadManager2.getInstance().removeTasks(tasks);
        if (adapter.getItems().isEmpty()) {
            view.showEmpty();
        }
        setEditMode(false);
        EventTracker.sendEvent("downloads_delete");
    }

    @Override
    public void onItemAction(ListItem item) {
        // Status 2 and 4 both resume the task and 1 cancels it; any other status makes the action
        // button do nothing.
        if (2 == item.task.getStatus()) {
            DownloadManager2.getInstance().resumeTask(item.task);
        } else if (1 == item.task.getStatus()) {
            DownloadManager2.getInstance().cancelTask(item.task);
        } else if (4 == item.task.getStatus()) {
            DownloadManager2.getInstance().resumeTask(item.task);
        }
    }

    public void setEditMode(boolean active) {
        // Leaving edit mode drops the selection and clears every row's flag before the adapter is
        // told, so rows redraw unflagged; entering keeps whatever is selected.
        if (!active) {
            selectedItems.clear();
            for (ListItem item : adapter.getItems()) {
                item.flagged = false;
            }
        }
        adapter.setEditMode(active);
    }

    public void selectAll(boolean active) {
        selectedItems.clear();
        for (ListItem item : adapter.getItems()) {
            item.flagged = active;
            // Rows without a task still get the flag but never enter selectedItems, so
            // deleteSelected never meets a null task from here.
            if (active && item.task != null) {
                selectedItems.add(item);
            }
        }
        adapter.refresh();
    }

    @Override
    public void onItemSelected(ListItem item) {
        // Reads the flag the row has already set on the item: flagged adds it to the selection,
        // unflagged removes it.
        if (item.flagged) {
            selectedItems.add(item);
        } else {
            selectedItems.remove(item);
        }
    }

    @Override
    public void onDataLoaded(List<ListItem> items) {
        // A null or empty result shows the empty view and leaves the adapter's current items in
        // place.
        if (items != null && !items.isEmpty()) {
            view.showList();
            adapter.setItems(items);
        } else {
            view.showEmpty();
        }
    }

    @Override
    public void onTaskChanged(DownloadTask task) {
        updateTask(adapter, task);
    }

    @Override
    public void onItemOpen(ListItem item) {
        // Status 3 plays the item with the whole list passed along, 1 cancels, and any other
        // status resumes.
        if (3 == item.task.getStatus()) {
            actionHandler.play(item, adapter.getItems());
        } else if (1 == item.task.getStatus()) {
            DownloadManager2.getInstance().cancelTask(item.task);
        } else {
            DownloadManager2.getInstance().resumeTask(item.task);
        }
    }

    @Override
    public void onTaskRemoved(DownloadTask task) {
        updateTask(adapter, task);
        adapter.setItems(adapter.getItems());
    }

    @Override
    public void onTaskUpdated(DownloadTask task) {
        updateTask(adapter, task);
    }

    private void updateTask(DownloadListAdapter adapter, DownloadTask task) {
        // Counts every row, task or not, so it matches the adapter position passed to
        // notifyItemChanged.
        int position = 0;
        for (ListItem item : adapter.getItems()) {
            // only rows of view type 0 hold a task
            if (item.viewType == 0 && item.task.getId() == task.getId()) {
                item.task = task;
                // Percent done; 100L makes the product long before dividing, e.g. 512 of 2048
                // bytes gives 51200 / 2048 = 25, and a size of 0 gives 0 instead of dividing by
                // zero.
                item.task.progress = task.getSize() > 0 ? (int) (task.getProgressSize() * 100L / task.getSize()) : 0;
                item.task.setStatus(task.getStatus());
                adapter.notifyItemChanged(position);
                // Stops at the first row with a matching id.
                break;
            }
            position++;
        }
    }

    @Override
    public void showItemMenu(final View anchor, final ListItem item) {
        PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissal, whether after a choice or not, clears the row's checked mark and
                // redraws just that row.
                item.checked = false;
                adapter.refreshItem(item);
            }
        };
        PopupMenu.OnItemClickListener<DownloadTask> onItemClick = new PopupMenu.OnItemClickListener<DownloadTask>() {
            @Override
            public void onItemClick(View menu, int info, DownloadTask task) {
                // Menu codes 3 to 7 pick rename, share, save to album, delete and play; other
                // codes are ignored.
                switch (info) {
                    case 3: {
                        actionHandler.rename(task);
                        break;
                    }
                    case 4: {
                        actionHandler.share(task);
                        break;
                    }
                    case 5: {
                        actionHandler.saveToAlbum(task);
                        break;
                    }
                    case 6: {
                        deleteItem(item);
                        break;
                    }
                    case 7: {
                        actionHandler.play(item, adapter.getItems());
                        break;
                    }
                }
            }
        };
        // The popup is placed using the last ACTION_DOWN point recorded by the view.
        MenuHelper.showMenu(context, item.task, view.getTouchDownPoint(), anchor, onItemClick, dismissListener);
    }

    private void deleteItem(ListItem item) {
        EventTracker.sendEvent("downloaded_delete");
        // Deletes one task right away, without edit mode, and switches to the empty view when it
        // was the last row.
        DownloadManager2.getInstance().deleteTask(item.task);
        adapter.removeItem(item);
        if (adapter.getItems().isEmpty()) {
            view.showEmpty();
        }
    }

}
