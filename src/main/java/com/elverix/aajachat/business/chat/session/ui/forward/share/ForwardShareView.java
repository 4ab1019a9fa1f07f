/*
 * Runs the forward screen for one ChatMessage. It owns a ForwardView list and a ForwardDataSource
 * that filters entries; loaded items go into the list, and on confirmation the selected items, the
 * message and the remark go to ForwardHelper. Special rows arrive through onInvalidType: type 0
 * shares the message outside the app, while types 3 and 4 open the contact or group picker. For an
 * outside share it uses a local file if one exists; otherwise it downloads the content URL after
 * storage permission is granted. It then shares the resulting Uri and finishes the host activity.
 */
package com.elverix.aajachat.business.chat.session.ui.forward.share;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.chat.session.ui.forward.ForwardDataSource;
import com.elverix.aajachat.business.chat.session.ui.forward.ForwardHelper;
import com.elverix.aajachat.business.chat.session.ui.forward.ForwardItem;
import com.elverix.aajachat.business.chat.session.ui.forward.ForwardView;
import com.elverix.aajachat.business.taskcenter.action.DailyTaskStore;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.download.DownloadPaths;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.router.ShareMediaHelper;
import com.elverix.aajachat.common.router.WhatsAppSharer;
import com.elverix.aajachat.share.ShareLauncher;
import com.elverix.aajachat.cache.sort.SortableItem;
import com.elverix.aajachat.analytics.EventTracker;
import elverix.file.FileUtils;
import app.permission.PermissionHelper;
import lib.base.ui.toast.ToastUtils;
import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;

import java.io.File;
import java.util.List;

public class ForwardShareView extends BasePresenter implements ForwardView
        .Listener, ForwardDataSource.Callback {

    protected ForwardView listView;
    private ForwardDataSource presenter = new ForwardDataSource(this);
    protected ChatMessage chatMessage;
    private String remark;

    public ForwardShareView(final Context context) {
        super(context);
        this.listView = new ForwardView(context, this);
    }

    @Override
    public boolean isExcluded(String id) {
        // Only type 7 messages exclude anything. For such a message with chat id "u1", the entry
        // with id "u1" is left out, and every id is allowed for other types or a null message.
        return chatMessage != null && chatMessage.getType() == 7
                && TextUtils.equals(chatMessage.getChatId(), id);
    }

    @Override
    public void onViewReady() {
        // An empty filter loads the full list when the view becomes ready.
        onSearchTextChanged("");
    }

    @Override
    public void onSearchTextChanged(String text) {
        presenter.filter(text);
    }

    @Override
    public void onItemsLoaded(List<SortableItem> list) {
        listView.setDataList(list);
    }

    @Override
    public void onSelectionConfirmed(List<ForwardItem> list) {
        ForwardHelper.forwardMessages(context, chatMessage, list, remark);
    }

    @Override
    public void onInvalidType(final int type) {
        // Any type other than 0, 3 or 4 is ignored.
        if (type == 0) {
            openMessage();
        } else if (type == 3) {
            ActivityNavigator.openSelectContact(context, chatMessage, remark);
        } else if (type == 4) {
            ActivityNavigator.openSelectGroup(context, chatMessage, remark);
        }
    }

    @Override
    public void onViewPaused() {
        super.onViewPaused();
        listView.showKeyboard();
    }

    protected void finishActivity() {
        // With a non-Activity context this does nothing.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public void setMessage(final ChatMessage message) {
        this.chatMessage = message;
        // Tracking runs every time a message is set, not once per screen.
        trackShareType();
    }

    public void setListTitle(final String title) {
        this.listView.setTitle(title);
    }

    @Override
    public ForwardView getContentView() {
        return listView;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    private void openMessage() {
        if (chatMessage == null) {
            return;
        }
        // Type 1 shares with a null Uri. Types 2 and 3 are opened as non-video files and type 4 as
        // video. Type 7 shares the chat id instead of a file, and any other type does nothing.
        if (chatMessage.getType() == 1) {
            shareFileAndFinish(null);
        } else if (chatMessage.getType() == 2) {
            openLocalFile(false);
        } else if (chatMessage.getType() == 3) {
            openLocalFile(false);
        } else if (chatMessage.getType() == 4) {
            openLocalFile(true);
        } else if (chatMessage.getType() == 7) {
            ShareLauncher.shareUserToWhatsApp(context, chatMessage.getChatId());
        }
    }

    private void openLocalFile(boolean isVideo) {
        // Checked in this order: the ext1 path first, then a cached copy in the private dir named
        // after the last segment of originDetail, and last a download of the content URL.
        if (FileUtils.exists(chatMessage.getExt1())) {
            shareFileAndFinish(ShareMediaHelper.toShareUri(new File(chatMessage.getExt1())));
        } else {
            File savedCompressPath = new File(DownloadPaths.getPrivateDir(isVideo)
                    + FileUtils.getFileNameFromUrl(
                    chatMessage.getOriginDetail()));
            if (FileUtils.fileExists(savedCompressPath)) {
                shareFileAndFinish(ShareMediaHelper.toShareUri(savedCompressPath));
            } else {
                requestPermissionAndDownload(isVideo, chatMessage.getContent());
            }
        }
    }

    private void requestPermissionAndDownload(boolean isVideo, String url) {
        // A null or empty URL fails at once with a toast and no permission prompt.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(AajaChatApplication.getAppContext(), TagStyles.getString(R.string.share_fail));
            return;
        }
        // The context has to be an Activity for this cast. The download starts only from the
        // callback that runs when permission is granted.
        PermissionHelper.requestStoragePermission((Activity) context, () -> {
            downloadFile(isVideo, url);
        }, TagStyles.getString(R.string.share_fail));
    }

    private void downloadFile(boolean isVideo, String url) {
        final String fileName = getFileName(url);
        // This joins the same directory and file name that are passed to the downloader, so the
        // completion callback shares exactly the file that was written.
        final String localPath = DownloadPaths.getPrivateDir(isVideo) + fileName;
        PRDownloader.download(url, DownloadPaths.getPrivateDir(isVideo), fileName).build().start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                Uri shareUri = ShareMediaHelper.toShareUri(new File(localPath));
                shareFileAndFinish(shareUri);
            }

            @Override
            public void onError(Error e) {
                // On a failed download only the toast appears; the activity stays open.
                ToastUtils.show(AajaChatApplication.getAppContext(), TagStyles.getString(R.string.share_fail));
            }
        });
    }

    // file name after the last '/', cut at the query string if present, or "" if there is none
    private String getFileName(String path) {
        String name = "";
        try {
            // Example: "/media/clip.mp4?sig=1" has "?" at index 15 and its last "/" at 6, which
            // gives substring(7, 15) = "clip.mp4". A null path, or a "?" placed before the last
            // "/", throws inside the try, so "" is returned.
            int end = path.lastIndexOf("?");
            name = path.substring(path.lastIndexOf("/") + 1, end < 0 ? path.length() : end);
        } catch (Exception e) {
        }
        return name;
    }

    private void trackShareType() {
        if (chatMessage == null) {
            return;
        }
        // Type 2 is tracked as image and type 4 as video; every other type counts as text.
        if (chatMessage.getType() == 2) {
            EventTracker.forwardShow("image");
        } else if (chatMessage.getType() == 4) {
            EventTracker.forwardShow("video");
        } else {
            EventTracker.forwardShow("text");
        }
    }

    private void shareFileAndFinish(Uri shareUri) {
        // finishShare runs only when the share call returns true, but the activity is finished
        // either way.
        if (WhatsAppSharer.shareImageToWhatsApp(context, shareUri)) {
            finishShare();
        }
        finishActivity();
    }

    private void finishShare() {
        // startWaiting is called only while DailyTaskStore reports sharing available.
        if (DailyTaskStore.isShareAvailable()) {
            UserManager.getInstance().startWaiting();
        }
    }
}
