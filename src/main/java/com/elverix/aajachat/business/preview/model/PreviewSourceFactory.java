/*
 * Picks a PreviewSource implementation from the extra item's source string. Ids, messages and one
 * bound come from extra, and the first item's progress, path or user come from item. An
 * unrecognized source yields null. extra must be non-null, the chat and resource cases also need
 * extra.message, and the moment case needs item.user.
 */
package com.elverix.aajachat.business.preview.model;

import android.text.TextUtils;

import com.elverix.aajachat.business.preview.feed.ChatMessagePreviewSource;
import com.elverix.aajachat.business.preview.feed.DownloadPreviewSource;
import com.elverix.aajachat.business.preview.feed.LocalFilePreviewSource;
import com.elverix.aajachat.business.preview.feed.MomentPreviewSource;
import com.elverix.aajachat.business.preview.feed.PreviewSource;
import com.elverix.aajachat.business.preview.feed.ResourcePreviewSource;

/**
 * 可供预览的数据工厂
 */

public class PreviewSourceFactory {
    public static PreviewSource createPreviewSource(PreviewItem item, PreviewItem extra) {
        PreviewSource source = null;
        // TextUtils.equals accepts a null source, which matches no branch and leaves source null.
        if (TextUtils.equals("download_manager", extra.source)) {
            source = new DownloadPreviewSource(extra.taskId, item.progress, extra.progress);
        } else if (TextUtils.equals("chat", extra.source)) {
            source = new ChatMessagePreviewSource(extra.message.getChatId(), item.progress, extra.progress);
        } else if (TextUtils.equals("resource_all", extra.source) ||
                TextUtils.equals("resource_video", extra.source) ||
                TextUtils.equals("resource_image", extra.source)) {
            source = new ResourcePreviewSource(extra.message.getChatId(), extra.source, item.progress, extra.progress);
        } else if (TextUtils.equals("local_file", extra.source)) {
            source = new LocalFilePreviewSource(item.path, extra.path);
        } else if (TextUtils.equals("moment_profile", extra.source)) {
            source = new MomentPreviewSource((int) item.user.getUserId(), extra.progress);
        }
        return source;
    }
}
