/*
 * Drives the group resource screen. It owns the pager adapter and panel view, and passes lifecycle
 * events only to the page at currentTab. It switches select mode on and off, and runs download and
 * delete against the static selection kept in ResourceSelection. deleteCall holds an in-flight
 * delete request so it can be cancelled when the view is destroyed.
 */
package com.elverix.aajachat.business.chat.resource;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.chat.resource.bean.ResourceMediaBean;
import com.elverix.aajachat.business.chat.resource.picker.ResourcePickerFragment;
import com.elverix.aajachat.common.dao.DownloadTask;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.dialog3.CommonDialogBinder;
import com.elverix.aajachat.dialog3.DialogPresets;
import com.elverix.aajachat.download.DownloadManager2;
import com.elverix.aajachat.download.DownloadTaskFactory;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.analytics.EventTracker;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ResourcePresenter extends BasePresenter
        implements ResourcePanelView.PanelListener, ResourceSelection.DeleteCallback {

    private String chatId;

    private ResourcePagerAdapter pageAdapter;
    private ResourcePanelView resourceView;
    /**
     * Index of the page that receives lifecycle and selection events; only onPageSelected changes
     * it.
     */
    private int currentTab = 0;
    /**
     * Non-null while a delete request is outstanding; both delete callbacks set it back to null.
     */
    private Call deleteCall;

    public ResourcePresenter(Context context, String chatId) {
        super(context);
        this.chatId = chatId;
        pageAdapter = new ResourcePagerAdapter(chatId);
        resourceView = new ResourcePanelView(context, pageAdapter, chatId, this);
    }

    @Override
    public View getView() {
        return resourceView;
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // Cancels an unfinished delete request when the view goes away.
        if (deleteCall != null && !deleteCall.isCanceled()) {
            deleteCall.cancel();
        }
        if (pageAdapter.getPageView(currentTab) != null) {
            pageAdapter.getPageView(currentTab).onViewDestroyed();
        }
    }

    @Override
    public void onViewResumed() {
        if (pageAdapter.getPageView(currentTab) != null) {
            pageAdapter.getPageView(currentTab).onViewResumed();
        }
    }

    @Override
    public void onViewPaused() {
        if (pageAdapter.getPageView(currentTab) != null) {
            pageAdapter.getPageView(currentTab).onViewPaused();
        }
    }

    /**
     * Returns true when back was consumed. It leaves select mode on every created page, not just
     * the current one.
     */
    public boolean handleBack() {
        if (resourceView.isBottomPanelShown()) {
            resourceView.exitSelectMode();
            for (int i = 0; i < pageAdapter.getCount(); i++) {
                ResourcePickerFragment pageView = pageAdapter.getPageView(i);
                if (pageView != null) {
                    pageView.exitEditMode();
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The old page is paused before currentTab moves, then the new page is resumed; the index is
     * the lookup key, so this order matters.
     */
    @Override
    public void onPageSelected(int position) {
        if (pageAdapter.getPageView(currentTab) != null) {
            pageAdapter.getPageView(currentTab).onViewPaused();
        }
        currentTab = position;
        if (pageAdapter.getPageView(currentTab) != null) {
            pageAdapter.getPageView(currentTab).onViewResumed();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSelectAll(boolean selected) {
        if (pageAdapter.getPageView(currentTab) != null) {
            // Passes the select-all state to the current page only; the other tabs are not
            // touched.
            pageAdapter.getPageView(currentTab).applyNumbering(selected);
        }
        EventTracker.sendEvent("groupfiles_selectall");
    }

    @Override
    public void onDeleteFail() {
        deleteCall = null;
    }

    @Override
    public void onDownload() {
        // Works on the shared static selection, which may include items picked on any tab.
        List<ResourceMediaBean> selectedMedia = ResourceSelection.getSelectedMedia();
        List<DownloadTask> tasks = new ArrayList<>();
        for (ResourceMediaBean bean : selectedMedia) {
            tasks.add(DownloadTaskFactory.createTask(bean));
            // -1 marks the bean as unselected, the same value removeMedia uses.
            bean.mNumber = -1;
        }
        // All selected items go to the download manager in one batch; after that the selection is
        // cleared and select mode ends.
        DownloadManager2.getInstance().restoreTasks(tasks);
        ResourceSelection.clearSelected();
        resourceView.exitSelectMode();
        ResourcePickerFragment pageView = pageAdapter.getPageView(currentTab);
        if (pageView != null) {
            pageView.exitEditMode();
        }
    }

    @Override
    public void onSelect() {
        if (pageAdapter.getPageView(currentTab) != null) {
            pageAdapter.getPageView(currentTab).enterEditMode();
        }
        // The current page enters edit mode first, then the bottom action panel is shown.
        resourceView.showBottomPanel();
    }

    @Override
    public boolean isDeletable() {
        // Delete is offered only when the logged-in account owns this chat.
        return ChatSessionManager.getInstance().isOwnedBy(UserAccountManager.getInstance().getAccountRaw().mAppUid,
                chatId);
    }

    @Override
    public void onCancel() {
        if (pageAdapter.getPageView(currentTab) != null) {
            pageAdapter.getPageView(currentTab).exitEditMode();
        }
        resourceView.hideBottomPanel();
    }

    @Override
    public void onDeleteSuccess(String md5s) {
        deleteCall = null;
        // Each created page removes its selected items before the shared selection is cleared.
        for (int i = 0; i < pageAdapter.getCount(); i++) {
            ResourcePickerFragment pageView = pageAdapter.getPageView(i);
            if (pageView != null) {
                pageView.removeSelectedItems();
            }
        }
        ResourceSelection.clearSelected();
    }

    @Override
    public void onDelete() {
        Dialog dialog = CommonDialogBinder.create(context);
        // Two-button confirmation; the cancel button has no listener, and the delete request is
        // sent only from the confirm button.
        CommonDialogBinder.bind(dialog, DialogPresets.twoButtonDialog(dialog, R.string.resource_delete_dialog_content, R.string.cancel, null, R.string.sure, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The returned call is kept so onViewDestroyed can cancel it.
                deleteCall = ResourceSelection.deleteResources(context, chatId, ResourcePresenter.this);
            }
        }));
        dialog.show();
    }

    /**
     * Casts context to Activity, so the presenter must be built with the hosting activity.
     */
    @Override
    public void onBack() {
        ((Activity) context).finish();
    }
}
