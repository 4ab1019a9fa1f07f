/*
 * Drives the moment composer. It owns the input view, the picker wrapper, and two lists of the
 * current selection: selectedFiles feeds posting and the draft cache, and mSelectMedia feeds the
 * preview screen. When the view is ready it registers with MomentPostManager and fills the screen
 * from the post being edited or from a per-user JSON draft. Picker results replace the selection.
 * A text-only post waits for the publish or failure callback behind a loading dialog, while a post
 * with media is handed to the manager and the screen closes at once.
 */
package com.elverix.aajachat.business.main.moment.post;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.aajachat.R;
import com.alibaba.fastjson.JSON;
import elverix.file.FileUtils;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import app.thread.task.ThreadTask;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.chat.bean.message.ChatMediaBean;
import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.business.main.momentfeed.post.MomentPost;
import com.elverix.aajachat.business.main.momentfeed.post.MomentPostListener;
import com.elverix.aajachat.business.main.momentfeed.post.MomentPostManager;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.chat.media.ChatPhotoSender;
import com.elverix.aajachat.feature.media.picker.model.MediaItem;
import com.elverix.aajachat.dialog3.CommonDialogBinder;
import com.elverix.aajachat.dialog3.DialogPresets;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.config.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MomentPostPresenter extends BasePresenter implements ChatPhotoSender.ImageCallback, PostInputView.PostInputListener, MomentPostListener {

    /**
     * Draft file under the moment publish directory, one per user id, named cache.json.
     */
    private String cachePath;
    private Dialog cancelDialog;
    private boolean fromCamera;
    private PostInputView inputView;
    /**
     * Blocks repeated onPost calls; only onUploadFailed resets it.
     */
    private boolean isPosting;
    /**
     * Above 0 on entry means editing that post. After a text post it holds the id from
     * createTextPost. It is set to -1 once the post is published, fails or is cancelled, so later
     * callbacks for that id are ignored.
     */
    private int momentId;
    private ChatPhotoSender picker;
    private Dialog sendingDialog;
    private ArrayList<MediaItem> mSelectMedia = new ArrayList<>();
    private List<ChatMediaBean> selectedFiles = new ArrayList<>();
    private Dialog successDialog;

    public MomentPostPresenter(Context context, int momentId, boolean fromCamera) {
        super(context);
        this.momentId = momentId;
        this.fromCamera = fromCamera;
        // 9 is the grid capacity, the same limit onAddClick passes to the picker.
        this.inputView = new PostInputView(context, 9, this);
        this.picker = new ChatPhotoSender(((Activity) context), this);
        this.cachePath = StoragePaths.getMomentPublishDir() + UserAccountManager.getInstance().getAppUid() + File.separator + "cache.json";
    }

    private void clearDraftCache() {
        ThreadTask.fromRunnable(() -> FileUtils.deleteFile(cachePath)).execute();
    }

    private void closeAndFinish() {
        this.inputView.hideKeyboard();
        ((Activity)this.context).finish();
    }

    /**
     * Each dialog is closed through DialogManager and directly, then its reference is cleared, so
     * repeat calls do nothing.
     */
    private void dismissDialogs() {
        this.dismissSendingDialog();
        if(this.successDialog != null && this.successDialog.isShowing()) {
            DialogManager.dismissView(((Activity) this.context));
            this.successDialog.dismiss();
        }

        this.successDialog = null;
        if(this.cancelDialog != null && this.cancelDialog.isShowing()) {
            DialogManager.dismissFail(((Activity) this.context));
            this.cancelDialog.dismiss();
        }

        this.cancelDialog = null;
    }

    private void dismissSendingDialog() {
        if(this.sendingDialog != null && this.sendingDialog.isShowing()) {
            DialogManager.dismissLoading(((Activity) this.context));
            this.sendingDialog.dismiss();
        }

        this.sendingDialog = null;
    }

    /**
     * Reads and parses the draft in the background. An empty or missing file yields null, and
     * nothing is restored.
     */
    private void loadDraft() {
        ThreadTask.TaskBuilder<PostCacheBean> builder = ThreadTask.newBuilder(new ThreadTask<PostCacheBean>() {
            @Override
            protected PostCacheBean doInBackground() {
                String json = FileUtils.readFileToString(MomentPostPresenter.this.cachePath);
                if(TextUtils.isEmpty(json)) {
                    return null;
                }

                PostCacheBean bean = JSON.parseObject(json, PostCacheBean.class);
                // Drop cached media whose files no longer exist.
                if(bean.mChooseFile != null && (!bean.mChooseFile.isEmpty())) {
                    // Walks backwards so a removal does not shift entries not yet visited.
                    // Example: with three files where the second is gone, index 2 is kept, index 1
                    // is removed and index 0 is kept, leaving two.
                    int index = bean.mChooseFile.size() - 1;
                    while(index >= 0) {
                        if(!FileUtils.exists((bean.mChooseFile.get(index)).localPath)) {
                            bean.mChooseFile.remove(index);
                        }

                        --index;
                    }
                }

                return bean;
            }
        });
        builder.setCallback(bean -> {
            if (bean != null) {
                inputView.setInputText(bean.mContent);
                if (bean.mChooseFile != null) {
                    for (ChatMediaBean chatMediaBean : bean.mChooseFile) {
                        selectedFiles.add(chatMediaBean);
                        mSelectMedia.add(toMediaItem(chatMediaBean));
                        inputView.addMedia(chatMediaBean.localPath);
                    }
                }
            }
        });
        builder.build().execute();
    }

    /**
     * If the manager has no post for this id, nothing is loaded.
     */
    private void loadMomentForEdit() {
        MomentPost post = MomentPostManager.getInstance().getPost(this.momentId);
        if(post != null) {
            // An edit without attached media loads only the text.
            this.inputView.setInputText(post.text);
            if(post.chats == null) {
                return;
            }

            if(post.chats.isEmpty()) {
                return;
            }

            for (ChatMediaBean chatMediaBean : post.chats) {
                this.selectedFiles.add(chatMediaBean);
                this.mSelectMedia.add(toMediaItem(chatMediaBean));
                this.inputView.addMedia(chatMediaBean.localPath);
            }
        }
    }

    // A restored pick carries only its file, so the preview reads it by path.
    private static MediaItem toMediaItem(ChatMediaBean chatMediaBean) {
        MediaItem item = new MediaItem();
        item.path = chatMediaBean.localPath;
        // The mime type is derived from the local path.
        item.mimeType = FileUtils.getMimeTypeFromUrl(chatMediaBean.localPath);
        item.width = chatMediaBean.width;
        item.height = chatMediaBean.height;
        return item;
    }

    /**
     * The bean references selectedFiles itself, and the text is already trimmed; serializing and
     * writing happen in the background.
     */
    private void saveDraft() {
        PostCacheBean bean = new PostCacheBean();
        bean.mChooseFile = this.selectedFiles;
        bean.mContent = this.inputView.getInputText();
        ThreadTask.fromRunnable(() -> FileUtils.writeString(cachePath, JSON.toJSONString(bean))).execute();
    }

    /**
     * Either button closes the activity: discard deletes the draft file, and save writes the
     * current one first.
     */
    private void showDraftDialog() {
        Dialog dialog = CommonDialogBinder.create(this.context);
        CommonDialogBinder.bind(dialog, DialogPresets.twoButtonDialog(dialog, R.string.save_moment_draft, R.string.discard, view -> {
            MomentPostPresenter.this.clearDraftCache();
            ((Activity) MomentPostPresenter.this.context).finish();
        }, R.string.save, view -> {
            this.saveDraft();
            ((Activity) this.context).finish();
        }));
        dialog.show();
    }

    @Override
    public void onAddClick() {
        // Gives the picker the limit of 9 and the local paths already selected.
        List<String> paths = new ArrayList<>();
        for(ChatMediaBean file: this.selectedFiles) {
            paths.add(file.localPath);
        }

        this.picker.pickImages(9, paths);
        this.inputView.hideKeyboard();
    }

    // Returns true when the back press was consumed by the draft dialog.
    boolean handleBack() {
        if(this.selectedFiles.isEmpty()) {
            if(TextUtils.isEmpty(this.inputView.getInputText())) {
                this.clearDraftCache();
                return false;
            }

            this.showDraftDialog();
            return true;
        }

        this.showDraftDialog();
        return true;
    }

    @Override
    public View getContentView() {
        return this.inputView;
    }

    @Override
    public void onPost(String text) {
        if(this.isPosting) {
            return;
        }
        this.isPosting = true;
        // The draft is dropped before sending, so a later back press finds nothing cached.
        this.clearDraftCache();
        if (this.selectedFiles.isEmpty()) {
            this.momentId = MomentPostManager.getInstance().createTextPost(text);
            // The callback passed here cancels the post only while momentId is 0 or above. It sets
            // momentId to -1 before cancelPost, so publish or failure callbacks for that id are
            // dropped.
            this.sendingDialog = DialogManager.showLoadingDialog((Activity) this.context, R.string.sending, false, () -> {
                if (this.momentId >= 0) {
                    this.dismissSendingDialog();
                    this.cancelDialog = DialogManager.showFailText((Activity) this.context, R.string.post_cancel);
                    int id = this.momentId;
                    this.momentId = -1;
                    MomentPostManager.getInstance().cancelPost(id);
                }
            });
            this.inputView.hideKeyboard();
        } else {
            // The returned id is not kept, so no publish or failure callback matches this post;
            // the screen closes right away.
            MomentPostManager.getInstance().createPostWithChats(text, this.selectedFiles);
            this.isPosting = true;
            this.closeAndFinish();
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Registration comes first so publish and failure callbacks reach this presenter.
        MomentPostManager.getInstance().addListener(this);
        if(this.momentId > 0) {
            this.loadMomentForEdit();
        }
        else {
            this.loadDraft();
        }

        // Opened from the camera, the picker opens at once; otherwise the keyboard is shown.
        if(this.fromCamera) {
            this.onAddClick();
        }
        else {
            this.inputView.requestInput();
        }
    }

    @Override
    public void onViewDestroyed() {
        // Unregisters and closes any open dialog so neither outlives the view.
        super.onViewDestroyed();
        MomentPostManager.getInstance().removeListener(this);
        this.dismissDialogs();
    }

    @Override
    public void onViewResumed() {
        super.onViewResumed();
    }

    @Override
    public void onViewPaused() {
        super.onViewPaused();
    }

    @Override
    public void onUploadProgress(int postId, int progress) {
    }

    @Override
    public void onUploadFailed(int id, int error) {
        // The flag is cleared for any id, which allows a new post; only the current post shows the
        // failure text.
        this.isPosting = false;
        if(id != this.momentId) {
            return;
        }

        this.momentId = -1;
        this.dismissSendingDialog();
        this.cancelDialog = DialogManager.showFailText(((Activity) this.context), R.string.post_fail);
    }

    @Override
    public void onChatAttached(int postId, ChatMediaBean chatMediaBean) {
    }

    @Override
    public void onMediaClick(String path) {
        // An unmatched path falls back to 0, so the preview opens at the first item. Request code
        // 29 is the one the activity handles.
        int index = 0;
        for (int i = 0; i < this.mSelectMedia.size(); i++) {
            if (path.equals(this.mSelectMedia.get(i).getPath())) {
                index = i;
                break;
            }
        }
        ActivityNavigator.openSelectedPreview(this.context, this.mSelectMedia, index, 29);
    }

    /**
     * Each removed item leaves both lists and then the grid, and the grid removal refreshes the
     * post button.
     */
    void removeMedia(List<MediaItem> removeMediaList) {
        for (MediaItem mediaItem : removeMediaList) {
            onMediaDelete(mediaItem.getPath());
            this.inputView.removeMedia(mediaItem.getPath());
        }
    }

    /**
     * Removes the first entry with this path from each list; a path that isn't present leaves both
     * unchanged.
     */
    @Override
    public void onMediaDelete(String path) {
        int index = 0;
        int i = 0;
        while (true) {
            if (i >= this.selectedFiles.size()) {
                break;
            } else if (path.equals(this.selectedFiles.get(i).localPath)) {
                this.selectedFiles.remove(i);
                break;
            } else {
                i++;
            }
        }
        while (true) {
            if (index < this.mSelectMedia.size()) {
                if (path.equals(this.mSelectMedia.get(index).getPath())) {
                    this.mSelectMedia.remove(index);
                    return;
                }
                index++;
            } else {
                return;
            }
        }
    }

    /**
     * A picker result replaces the whole selection. Beans already in selectedFiles by equals are
     * skipped, but mediaItems are added unfiltered.
     */
    @Override
    public void onImagesReady(List<ChatMediaBean> mediaBeans, List<MediaItem> mediaItems) {
        this.selectedFiles.clear();
        this.mSelectMedia.clear();
        this.inputView.clearMedia();
        for (ChatMediaBean mediaBean : mediaBeans) {
            if(this.selectedFiles.contains(mediaBean)) {
                continue;
            }

            this.selectedFiles.add(mediaBean);
            this.inputView.addMedia(mediaBean.localPath);
        }

        this.mSelectMedia.addAll(mediaItems);
    }

    /**
     * A single file replaces the whole selection; only selectedFiles and the grid receive it.
     */
    @Override
    public void onImageReady(ChatMediaBean file) {
        this.selectedFiles.clear();
        this.mSelectMedia.clear();
        this.inputView.clearMedia();
        if(this.selectedFiles.contains(file)) {
            return;
        }

        this.selectedFiles.add(file);
        this.inputView.addMedia(file.localPath);
    }

    /**
     * Reacts only to the current text post: it shows success, then closes after 1000ms through
     * TaskScheduler.
     */
    @Override
    public void onPostPublished(int id, MomentBean moment) {
        if(id != this.momentId) {
            return;
        }

        this.momentId = -1;
        this.dismissSendingDialog();
        this.successDialog = DialogManager.showSuccess(((Activity) this.context));
        TaskScheduler.schedule(2, new Runnable() {
            @Override
            public void run() {
                MomentPostPresenter.this.closeAndFinish();
            }
        }, 1000L);
    }

    /**
     * Hands the picker's intent to ChatPhotoSender, which was constructed with this presenter as
     * its ImageCallback.
     */
    void onPickerResult(Intent data) {
        this.picker.sendSelectedMedia(data);
    }

    /**
     * Back from the title bar: unlike the system back press, this path finishes the activity
     * itself when the dialog isn't shown.
     */
    @Override
    public void onBack() {
        this.inputView.hideKeyboard();
        if(!this.handleBack()) {
            ((Activity)this.context).finish();
        }
    }
}
