/*
 * Shows one image page in the preview pager by wrapping an ImagePreviewContainer that is bound to
 * a PreviewItem. On bind it registers with ResourceUpdater, and when the item's path resolves to a
 * storage path it rewrites the path and reloads the image. The container calls back into this
 * object: a download request first goes through a storage-permission prompt, while the other
 * callbacks save a gif, open forwarding, or ask the navigation listener to move the pager. The
 * pager's show and hide calls load the image or reset the action bar. currentItem is shared by
 * bind, onUpdated and onViewDestroyed.
 */
package com.elverix.aajachat.business.preview.pager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.preview.DownloadLauncher;
import com.elverix.aajachat.business.preview.PreviewMessageListener;
import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.business.preview.overlay.ImagePreviewContainer;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.gif.collect.GifCollectManager;
import com.elverix.aajachat.gif.collect.GifItemConverter;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.resource.ResourceUpdater;
import com.elverix.aajachat.resource.UpdateListener;
import app.permission.PermissionHelper;

public class ImagePagerItem extends PagerItemBase implements PreviewMessageListener, UpdateListener {

    /**
     * The container is given this object as its listener, so its user actions arrive in the
     * PreviewMessageListener methods below.
     */
    private ImagePreviewContainer imageView;
    private PagerNavigationListener listener;
    /**
     * Null until the first bind. Its path is the key of the ResourceUpdater registration, and
     * onUpdated rewrites that path.
     */
    private PreviewItem currentItem;

    public ImagePagerItem(Context context, PagerNavigationListener listener) {
        super(context);
        imageView = new ImagePreviewContainer(context, this);
        this.listener = listener;
    }

    @Override
    public View getView() {
        return imageView;
    }

    /**
     * Only the listener for the last bound path is left to remove; bind removes earlier ones.
     */
    @Override
    public void onViewDestroyed() {
        if (currentItem != null) {
            ResourceUpdater.getInstance().removeListener(currentItem.path, this);
        }
    }

    @Override
    void onPageShown() {
        // Runs when the pager makes this page current, either from page selection or from the
        // adapter's first bind.
        imageView.loadImage();
    }

    @Override
    void onPageHidden() {
        imageView.initActionBar();
    }

    /**
     * The listener for the previous item is removed first. The listener is keyed by the path as it
     * is now; onUpdated later replaces item.path, after ResourceUpdater has dropped the old path's
     * listeners.
     */
    @Override
    void bind(PreviewItem item, int position, int total) {
        if (currentItem != null) {
            ResourceUpdater.getInstance().removeListener(currentItem.path, this);
        }
        this.currentItem = item;
        imageView.bind(item, position, total);
        ResourceUpdater.getInstance().requestUpdate(item.path, this);
    }

    @Override
    public void onDownloadStatus(int type, String fileType, String downloadUrl) {
        //download
        MobclickAgent.onEvent(AajaChatApplication.getAppContext(),"chat_downl_pic");
        // The context must be an Activity or this cast throws ClassCastException. The download
        // runs only from the permission callback, and the denial message is empty.
        PermissionHelper.requestStoragePermission((Activity) context, () -> downloadImage(type, fileType, downloadUrl), "");
    }

    private void downloadImage(int type, String fileType, String downloadUrl) {
        // The container's resource dimensions are sent with the download request.
        DownloadLauncher.startDownload(type, fileType, downloadUrl, imageView.getResourceWidth(), imageView.getResourceHeight());
        EventTracker.sendEvent("photo_normal_download");
    }

    @Override
    public void onDataChanged() {
        if (listener != null) {
            // Moves the pager back one page. PagerPresenter ignores this on the first page.
            listener.onPrevious();
        }
    }

    @Override
    public void onMessageAdded(ChatMessage chatMessage) {
        //save gif

        GifCollectManager.add(GifItemConverter.toGifItem(chatMessage));
    }

    @Override
    public void onMessageUpdated(ChatMessage chatMessage) {
        // Opens the forwarding screen for this message, then records a share event.
        ActivityNavigator.openChatForward(context, chatMessage);
        EventTracker.sendEvent("normal_share");
    }

    @Override
    public void onRefreshComplete() {
        if (listener != null) {
            listener.onNext();
        }
    }

    @Override
    public void onUpdated(String path, String storagePath) {
        // TextUtils.equals accepts nulls. An update whose path is not the bound item's current
        // path is dropped.
        if (currentItem != null && TextUtils.equals(path, currentItem.path)) {
            // The path is overwritten on the bound item object itself, so any later removeListener
            // call uses the storage path.
            currentItem.path = storagePath;
            imageView.setResource(currentItem);
            imageView.loadImage();
        }
    }
}
