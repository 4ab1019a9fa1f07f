/*
 * Pages chat messages for a preview screen in both directions from two time cursors, ten per
 * query, through ChatMessageManager.loadHistory. Each direction keeps its own cursor, loading flag
 * and has-more flag. An older request and a newer request can therefore be in flight at once,
 * while a second call in the same direction is ignored. ChatMessageOpener turns each page into
 * preview items, which go to the caller's callback.
 */
package com.elverix.aajachat.business.preview.feed;

import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.chat.helper.ChatMessageOpener;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.chat.db.callback.Callback2;
import com.elverix.aajachat.chat.db.model.PageQuery;

import java.util.Collections;
import java.util.List;

public class ChatMessagePreviewSource implements PreviewSource {

    /**
     * Each cursor holds the time of the last message of the latest page in its direction, starting
     * from the constructor values.
     */
    private long olderCursor;
    private long newerCursor;
    private String chatId;
    private boolean hasMoreOlder = true;
    private boolean loadingOlder = false;
    private boolean hasMoreNewer = true;
    private boolean loadingNewer = false;

    public ChatMessagePreviewSource(String chatId, long newer, long older) {
        this.chatId = chatId;
        this.olderCursor = older;
        this.newerCursor = newer;
    }

    @Override
    public void loadNewer(final PreviewCallback callback) {
        if (loadingNewer) {
            return;
        }
        if (!hasMoreNewer) {
            return;
        }
        // Only onResult clears this flag, so every further loadNewer call returns at once until
        // the result arrives.
        loadingNewer = true;
        PageQuery query = buildRequest();
        query.isBefore =  true;
        query.time = newerCursor;
        ChatMessageManager.getInstance().loadHistory(query, new Callback2<List<ChatMessage>>() {
            @Override
            public void onResult(List<ChatMessage> messageList) {
                loadingNewer = false;
                // A full page of 10 means more may follow; a page of 7 sets this false, and later
                // loadNewer calls return without querying.
                hasMoreNewer = messageList.size() == 10;
                if (messageList.isEmpty()) {
                    callback.onNewerLoaded(Collections.emptyList());
                } else {
                    // The cursor takes the time of the last message in the page as returned,
                    // before the items are reversed for delivery.
                    newerCursor = messageList.get(messageList.size() - 1).getTime();
                    List<PreviewItem> previewItems = ChatMessageOpener.buildPreviewList(messageList);
                    // Newer items are delivered in reverse of the query order, while loadOlder
                    // delivers its page unreversed.
                    Collections.reverse(previewItems);
                    callback.onNewerLoaded(previewItems);
                }
            }
        });
    }

    @Override
    public void loadOlder(final PreviewCallback callback) {

        if (loadingOlder) {
            return;
        }
        if (!hasMoreOlder) {
            return;
        }
        loadingOlder = true;
        PageQuery query = buildRequest();
        query.isBefore =  false;
        query.time = olderCursor;
        ChatMessageManager.getInstance().loadHistory(query, new Callback2<List<ChatMessage>>() {
            @Override
            public void onResult(List<ChatMessage> list) {
                loadingOlder = false;
                hasMoreOlder = list.size() == 10;
                if (list.isEmpty()) {
                    callback.onOlderLoaded(Collections.emptyList());
                } else {
                    // Same paging rule as loadNewer: a full page keeps hasMoreOlder true, and the
                    // cursor advances to the last returned message's time.
                    olderCursor = list.get(list.size() - 1).getTime();
                    callback.onOlderLoaded(ChatMessageOpener.buildPreviewList(list));
                }
            }
        });
    }

    @Override
    public void cancel() {

    }

    /**
     * The limit of 10 matches the size checks that set hasMoreNewer and hasMoreOlder, so changing
     * one means changing the others.
     */
    private PageQuery buildRequest() {
        PageQuery query = new PageQuery();
        query.chatId = chatId;
        query.limit = 10;
        return query;
    }
}
