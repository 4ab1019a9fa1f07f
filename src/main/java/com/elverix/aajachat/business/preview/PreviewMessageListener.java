/*
 * Callbacks a preview screen receives for download status, chat messages added or updated, data
 * changes and finished refreshes.
 */
package com.elverix.aajachat.business.preview;

import com.elverix.aajachat.common.dao.ChatMessage;

public interface PreviewMessageListener {
    void onDownloadStatus(int status, String url, String path);

    void onMessageAdded(ChatMessage chatMessage);

    void onMessageUpdated(ChatMessage chatMessageEntity);

    void onDataChanged();

    void onRefreshComplete();
}
