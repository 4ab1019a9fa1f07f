/*
 * Sends a chat bean to the /v1/chat/httpmsg endpoint as request parameters, as the HTTP path used
 * by ChatSender when the socket does not deliver. It runs on the RequestQueue base class, which
 * calls createCall for each queued bean. buildParams flattens the bean into form parameters,
 * adding media fields by subclass and reply fields when a reply is attached. On success the
 * server's message_time, when positive, replaces the bean's time and the listener's onSent is
 * called. Failures that reach onItemFailed are passed on to the listener's onError.
 */
package com.elverix.aajachat.chat.entry;

import app.http.RequestMonitor;
import app.network.upload.RequestParams;
import app.netrequest.BaseRequest;

import com.elverix.aajachat.chat.network.RequestQueue;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.business.chat.core.net.bean.ChatDynamicImgBean;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.chat.core.net.bean.ChatStaticImgBean;
import com.elverix.aajachat.business.chat.core.net.bean.ChatVideoMsgBean;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

class HttpMsgSender extends RequestQueue<ChatMsgBean> {
    /**
     * ChatSender passes itself here, so both callbacks land back in the socket sender.
     */
    private HttpSendListener listener;

    HttpMsgSender(HttpSendListener listener) {
        this.listener = listener;
    }

    private RequestParams buildParams(ChatMsgBean msg){
        RequestParams params = new RequestParams();
        params.put("communication_type",String.valueOf(msg.mCommunicationType));
        params.put("chat_source",String.valueOf(msg.mChatSource));
        params.put("protocol_version",String.valueOf(msg.mProtocolVer));
        params.put("chat_id", msg.mChatId);
        params.put("chat_type",String.valueOf(msg.mChatType));
        params.put("sender_id",String.valueOf(msg.mSender.mSenderId));
        params.put("sender_name", msg.mSender.mSenderName);
        params.put("sender_thumbnail", msg.mSender.mSenderAvatar);
        params.put("sender_wish_thumbnail", msg.mSender.mSenderWishAvatar);
        // The local id travels as the token parameter, with message_id carrying the generated id.
        params.put("token",String.valueOf(msg.mMsgLocalId));
        params.put("message_id", msg.mMsgId);
        params.put("message_type",String.valueOf(msg.mMsgType));
        params.put("message_content", msg.mMsgContent);

        // Both image subclasses send their image URL as origin_img together with width and height;
        // for beans built by MsgBeanFactory that URL is the local path.
        if (msg instanceof ChatStaticImgBean){
            ChatStaticImgBean.StaticImgDetail detail = ((ChatStaticImgBean)msg).mStaticImgDetail;
            params.put("origin_img",detail.mImgUrl);
            params.put("width",String.valueOf(detail.mWidth));
            params.put("height",String.valueOf(detail.mHeight));
        }

        if (msg instanceof ChatDynamicImgBean){
            ChatDynamicImgBean.DynamicImgDetail detail = ((ChatDynamicImgBean)msg).detail;
            params.put("origin_img",detail.mImgUrl);
            params.put("width",String.valueOf(detail.mWidth));
            params.put("height",String.valueOf(detail.mHeight));
        }
        // Video adds origin_video and duration to the shared width and height fields.
        if (msg instanceof ChatVideoMsgBean){
            ChatVideoMsgBean.VideoDetail detail = ((ChatVideoMsgBean)msg).mVideoDetail;
            params.put("origin_video", detail.mVideoUrl);
            params.put("width",String.valueOf(detail.mWidth));
            params.put("height",String.valueOf(detail.mHeight));
            params.put("duration",String.valueOf(detail.mDuration));
        }

        // The receiver parameter is only sent when a reply is attached.
        if (msg.mReplyMsg != null){
            params.put("reply_to",String.valueOf(msg.mReplyMsg.mReplyUserId));
            params.put("reply_content",msg.mReplyMsg.mReplyContent);
            params.put("reply_name",msg.mReplyMsg.mReplyUserNickName);
            params.put("reply_message_type",String.valueOf(msg.mReplyMsg.mReplyMsgType));
            params.put("reply_msg_id",String.valueOf(msg.mReplyMsg.mReplyMsgId));
            params.put("reply_parent_msg_id",String.valueOf(msg.mReplyMsg.mReplyParentMsgId));
            params.put("receiver",String.valueOf(msg.mReceiverId));
            // Reply media fields are optional and sent only when the reply carries a detail.
            if (msg.mReplyMsg.mReplyDetail != null){
                params.put("reply_thumbnail",msg.mReplyMsg.mReplyDetail.mThumbnail);
                params.put("reply_origin",msg.mReplyMsg.mReplyDetail.mOrigin);
                params.put("reply_height",String.valueOf(msg.mReplyMsg.mReplyDetail.mHeight));
                params.put("reply_width",String.valueOf(msg.mReplyMsg.mReplyDetail.mWidth));
                params.put("reply_duration",String.valueOf(msg.mReplyMsg.mReplyDetail.mDuration));
            }
        }
        return params;
    }

    @Override
    protected Call createCall(final ChatMsgBean msg) {
        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setUrl(UrlProvider.apiUrl("/v1/chat/httpmsg"));
        builder.setParams(buildParams(msg));
        builder.setMethod(1);
        builder.setType(2);
        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(String response, int what, Map<String, Object> extra) {
                // The base queue is told the item finished before the bean is updated or the
                // listener is notified.
                HttpMsgSender.this.onFinished();
                long msgTime = parseMessageTime(response);
                // A missing key gives 0 from optLong and invalid JSON gives -1, so both keep the
                // time set when the bean was built.
                if (msgTime > 0) {
                    msg.mMessageTime = msgTime;
                }
                listener.onSent(msg);
            }

            @Override
            public void onError(int responseCode, Exception e, Map<String, Object> extra) {
                // Error handling is left to the base queue; the listener only hears about the
                // failure through onItemFailed.
                HttpMsgSender.this.handleError(e);
            }
        });
        // The call handle returned by execute is given back to the base queue.
        return builder.build().execute();
    }

    @Override
    protected void onItemFailed(ChatMsgBean msg, Exception e) {
        // The base class handles the failed item first, then ChatSender reports it and drops its
        // retry state.
        super.onItemFailed(msg, e);
        listener.onError(msg, e);
    }

    /**
     * Example: {"message_time":42} gives 42, a body without the key gives 0, and unparsable text
     * gives -1.
     */
    private long parseMessageTime(String result) {
        try {
            JSONObject object = new JSONObject(result);
            return object.optLong("message_time");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Both callbacks receive the same bean instance that was queued, with onSent seeing any
     * updated time.
     */
    interface HttpSendListener {
        void onSent(ChatMsgBean msg);

        void onError(ChatMsgBean msg, Exception e);
    }
}
