/*
 * Shares a user profile from the contact card sheet. Besides the outside-app and copy-link items,
 * its extra items add share-to-friends (type 5) and save-image (type 4); there are no session
 * items. Type 5 goes straight to the forward screen. Type 4 asks for storage permission, then
 * saves a capture of the contact card view as a JPEG in the DCIM directory on a background task.
 * Other types use the base dispatcher. In-app targets get the user JSON, and outside and copy
 * targets get the profile URL.
 */
package com.elverix.aajachat.share.target;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import lib.base.ui.toast.ToastUtils;
import framework.core.base.util.bitmap.BitmapUtils;
import sdk.base.common.util.app.AppInfoUtils;
import app.files.MediaScanner;
import app.permission.PermissionHelper;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import app.thread.task.ThreadTask;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.jump.link.ShareUrls;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.share.ShareItem;
import com.elverix.aajachat.share.ShareTextBuilder;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.a.a.c.ChatMessageFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserShareHandler extends BaseShareHandler {

    private ChatUser user;
    /**
     * The contact card view passed in by ShareLauncher, which is captured as the saved image.
     */
    private View view;

    public UserShareHandler(Context context, ChatUser user, View view) {
        super(context, 1);
        this.user = user;
        this.view = view;
    }

    /**
     * The bitmap is captured on the calling thread before the task starts; only the file write,
     * the media scan and the toast scheduling run in the task.
     */
    private void saveImageToGallery() {

        Bitmap bmp = BitmapUtils.captureView(view);
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {

                // The name is built from the user's name and the hash of the avatar URL, so the
                // same profile always maps to the same path. getHeadUrl must not be null, or
                // hashCode throws.
                String fileName = "Snapshot_" + user.getUserName() + "_" + user.getHeadUrl().hashCode();
                String filePath = StoragePaths.getDcimDir() + fileName + ".jpg";
                boolean succ = BitmapUtils.saveBitmap(bmp, filePath);
                // The media scanner is told about the file only when the save succeeded, but a
                // result toast is posted in both cases.
                if (succ) {
                    MediaScanner.scanFile(context, new File(filePath));
                }
                TaskScheduler.schedule(2,
                        () -> ToastUtils.show(context,
                                TagStyles.getString(succ ? R.string.share_save_success : R.string.share_save_fail), 0));
            }
        }).execute();
    }


    @Override
    ChatMessage createChatMessage(ShareItem item) {
        return ChatMessageFactory.createMediaMessage(item.chatId, getShareText(item), System
                .currentTimeMillis());
    }

    @Override
    public void handleShare(ShareItem item) {
        // Type 4 only starts the permission request; it still reaches super.handleShare, whose
        // default branch ignores it.
        if (item.type == 4) {
            // 保存图片到相册
            requestStoragePermission();
        }

        // Type 5 bypasses the base dispatcher, which has no case for it.
        if (item.type == 5) {
            shareToFriends(item);
        } else {
            super.handleShare(item);
        }
    }

    @Override
    protected String getShareText(ShareItem item) {
        // Type 5 returns the same user JSON as the in-app targets, so the forwarded message
        // carries the user card.
        switch (item.type) {
            case 0:
            case 2:
            case 5:
                return ShareTextBuilder.buildUserShareText(user);
            case 1:
                // The URL combines the sharer's app uid with the shared user's id cast to int.
                String url = ShareUrls.userUrl(
                        UserAccountManager.getInstance().getAccountRaw().mAppUid, (int)
                                user.getUserId());
                return context.getString(R.string.share_user_to_outside_content) + url;
            case 3:
                return ShareUrls.userUrl(
                        UserAccountManager.getInstance().getAccountRaw().mAppUid, (int)
                                user.getUserId());
        }

        return "";
    }

    /**
     * context is cast to Activity, so saving needs an Activity context. Saving runs only from the
     * granted callback, and a denial shows the permission-denied text.
     */
    private void requestStoragePermission() {
        PermissionHelper.requestStoragePermission((Activity) context,
                ()-> saveImageToGallery(),
                TagStyles.getString(R.string.permission_request_denied));
    }

    @Override
    public List<ShareItem> getExtraItems() {
        List<ShareItem> items = new ArrayList<>();

        List<ChatSession> sessions = ChatSessionManager.getInstance().getDirectSessions();

        // The friends entry appears only when at least one direct session exists, and copy link
        // and save are always added, so the list holds two to four items.
        if (sessions != null && !sessions.isEmpty()) {
            items.add(new ShareItem(5, R.drawable.share_new_group, TagStyles.getString(R.string.share_friends)));
        }

        if (AppInfoUtils.isAppInstalled(AajaChatApplication.getAppContext(), "com.whatsapp")) {
            items.add(new ShareItem("com.whatsapp", R.drawable.share_new_whatsapp, TagStyles
                    .getString(R.string.whatsapp)));
        }
        items.add(new ShareItem(3, R.drawable.share_new_link, TagStyles.getString(R.string.copy_link)));
        items.add(new ShareItem(4, R.drawable.share_save, TagStyles.getString(R.string.share_save)));

        return items;
    }

    /**
     * Returns null; the profile sheet is built from getExtraItems alone.
     */
    @Override
    public List<ShareItem> getSessionItems() {
        return null;
    }

    @Override
    String getShareLink(ShareItem item) {
        return null;
    }
}
