/*
 * Queue of comment submissions, sending one addcomment request per CommentRequest. Callers
 * register a MomentBean with cacheBean first. On success, the comment_id from the response
 * replaces the placeholder id of the matching comment in that bean, and the feed is then marked
 * refreshed. Error codes 506 and 599 set the retry count to its maximum before handleError. When
 * the base reports an item as failed, a toast is shown.
 */
package com.elverix.aajachat.business.main.comment;

import com.elverix.aajachat.chat.network.RequestQueue;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.business.main.momentfeed.MomentUtils;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.RequestMonitor;
import app.netrequest.BaseRequest;
import app.network.upload.RequestParams;
import lib.base.ui.toast.ToastUtils;

public class PostCommentTask extends RequestQueue<CommentRequest> {
    /**
     * Maps the temporary id a comment carries until the server assigns one to the bean that holds
     * that comment.
     */
    private Map<String, MomentBean> pendingBeans = new HashMap<>();

    /**
     * The constructor is package-private, so instances come from code in this package.
     */
    PostCommentTask() {}

    @Override
    protected Call createCall(CommentRequest item) {
        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setUrl(UrlProvider.apiUrl("/v1/moment/addcomment"));
        builder.setParams(buildParams(item));
        builder.setMethod(1);
        builder.setType(2);
        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(String data, int code, Map<String, Object> extras) {
                // onFinished comes first, so the item counts as done even if no id can be parsed.
                onFinished();
                // If parsing yields "", the matching comment's id becomes empty.
                updateCommentId(item.extraInfo, parseCommentId(data));
                MomentUtils.markRefreshed();
            }

            @Override
            public void onError(int code, Exception e, Map<String, Object> extras) {
                // Setting retryCount to maxRetries before handleError makes the base queue see the
                // retries as used up for these two codes.
                if (code == 506 || code == 599) {
                    retryCount = maxRetries;
                }
                handleError(e);
            }
        });
        return builder.build().execute();
    }

    void cacheBean(String key, MomentBean momentBean) {
        pendingBeans.put(key, momentBean);
    }

    private RequestParams buildParams(final CommentRequest comment) {
        RequestParams params = new RequestParams();
        // The sender is taken from UserAccountManager at build time, not from the request.
        params.put("app_uid", String.valueOf(UserAccountManager.getInstance().getAppUid()));
        params.put("post_id", comment.postId);
        // For a plain comment this sends "0", together with an empty reply_comment_id.
        params.put("reply_app_uid", String.valueOf(comment.replyUserId));
        params.put("reply_comment_id", comment.replyCommentId);
        params.put("content", comment.content);
        params.put("comment_type", String.valueOf(comment.commentType));
        return params;
    }

    @Override
    protected void onItemFailed(CommentRequest item, Exception e) {
        super.onItemFailed(item, e);
        ToastUtils.show(AajaChatApplication.getAppContext(), "comment post fail");
    }

    /**
     * Example: a bean cached under "t1" holds a comment whose mCommentId is "t1"; given "c9", that
     * comment's id becomes "c9". Only the first match changes, and a key with no cached bean does
     * nothing.
     */
    private void updateCommentId(String timestampId, String commentId) {
        final MomentBean bean = pendingBeans.get(timestampId);
        if (bean != null) {
            for (MomentBean.MomentComment item : bean.mPostComment) {
                if (item.mCommentId.equals(timestampId)) {
                    item.mCommentId = commentId;
                    break;
                }
            }
        }
    }

    private String parseCommentId(String data) {
        try {
            // optString returns "" when comment_id is absent, which matches the fallback used for
            // malformed JSON.
            return new JSONObject(data).optString("comment_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
