/*
 * Fetches pages of comments on one previewed message from the commentlist endpoint and parses each
 * JSON page into CommentBean rows. After each non-empty page, the first item's createTime is kept
 * and sent as check_time on the next request; refresh clears it so the next fetch starts without a
 * cursor. Parsing also stamps each bean with the row type the adapter reads (isDisliked) and with
 * its liked state from LikeStore.
 */
package com.elverix.aajachat.business.resourcedetail.panel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import app.network.upload.RequestParams;
import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.business.resourcedetail.bean.ResourceDetailBean.CommentBean;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.list.loader.PagedListLoader;

import java.util.Collections;
import java.util.List;

class CommentListLoader extends PagedListLoader<CommentBean> {

    private PreviewItem previewData;
    /**
     * Zero means no cursor yet; only positive values are sent as check_time.
     */
    private long lastCheckTime;

    CommentListLoader(PreviewItem previewData, ListCallback<CommentBean> callback) {
        super(callback);
        this.previewData = previewData;
    }

    @Override
    public String getName() {
        return UrlProvider.apiUrl("/v1/message/commentlist");
    }

    @Override
    public RequestParams getType() {
        final RequestParams params = new RequestParams();
        params.put("app_uid", String.valueOf(UserAccountManager.getInstance().getAppUid()));
        params.put("chat_id", previewData.message.getChatId());
        params.put("message_id", previewData.message.getMsgId());
        if (lastCheckTime > 0) {
            params.put("check_time", String.valueOf(lastCheckTime));
        }
        return params;
    }

    @Override
    public String getDescription() {
        // Path under the video comment directory, keyed by the chat id of the current preview.
        return StoragePaths.getVideoCommentDir() + previewData.message.getChatId();
    }

    @Override
    public void refresh() {
        // Cleared before super.refresh so the first request of the new cycle goes out without
        // check_time.
        lastCheckTime = 0;
        super.refresh();
    }

    @Override
    public boolean hasPage() {
        return super.hasPage();
    }

    @Override
    public List<CommentBean> queryItems(String data) {
        if (TextUtils.isEmpty(data)) {
            // A null or empty response yields an empty list and leaves the cursor unchanged.
            return Collections.emptyList();
        }
        List<CommentBean> list = JSON.parseArray(data, CommentBean.class);
        if (list != null && !list.isEmpty()) {
            // The first element's createTime becomes the cursor for the following request.
            lastCheckTime = list.get(0).createTime;
            for (int i = 0; i < list.size(); i++) {
                CommentBean bean = list.get(i);
                // 1 marks comments whose sender id equals the signed-in app uid and 2 marks all
                // others; CommentAdapter uses this value as the view type.
                bean.isDisliked = bean.mSender.mSenderId == UserAccountManager.getInstance().getAppUid() ? 1 : 2;
                // 1 if LikeStore currently holds this comment id, else 0, so the ids must already
                // be loaded for a match.
                bean.isLiked = LikeStore.isLiked(bean.commentId) ? 1 : 0;
            }
        }
        return list;
    }

    /**
     * Used when the panel is rebound to another preview; later requests read chat and message ids
     * from this item.
     */
    void setPreviewData(PreviewItem item) {
        previewData = item;
    }

    @Override
    protected int getPageSize() {
        // Two comments per page.
        return 2;
    }
}
