/*
 * Presenter that owns a CommentListView and acts as its listener. Navigation taps are forwarded to
 * a CommentPanelListener, while comment likes are handled here. A like updates the comment bean in
 * place, queues an InteractionRequest for the panel's chat id, and passes the comment id to
 * LikeStore.addLike. updateComments pushes fresh data into the view.
 */
package com.elverix.aajachat.business.resourcedetail.comments;

import android.content.Context;
import android.view.View;

import app.network.manager.NetworkHelper;

import lib.base.ui.toast.ToastUtils;

import com.aajachat.R;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.resourcedetail.InteractionRequest;
import com.elverix.aajachat.business.resourcedetail.bean.InteractionParams;
import com.elverix.aajachat.business.resourcedetail.bean.ResourceDetailBean;
import com.elverix.aajachat.business.resourcedetail.panel.LikeStore;

import java.util.List;

public class CommentPanel extends BasePresenter implements CommentListView.CommentListListener {

    private String chatId;
    private CommentPanel.CommentPanelListener listener;
    /**
     * One request queue is kept for the panel's lifetime and reused for every like.
     */
    private InteractionRequest interactionRequest;
    private CommentListView listView;

    public CommentPanel(Context context, String chatId, CommentPanel.CommentPanelListener listener) {
        super(context);

        this.listener = listener;
        this.chatId = chatId;

        listView = new CommentListView(context, this);

        interactionRequest = new InteractionRequest();
    }

    @Override
    public View getView() {
        return listView;
    }

    @Override
    public void onWriteComment() {
        listener.onWriteComment();
    }

    @Override
    public void onViewAllComments() {
        listener.onViewAllComments();
    }

    @Override
    public void onCommentClick(ResourceDetailBean.CommentBean chatBean) {
        // When the network is not connected, a tap only shows a toast and changes nothing.
        if (!NetworkHelper.getInstance().isConnected()) {
            ToastUtils.show(context, R.string.join_action_fail);
            return;
        }

        // Already-liked comments are skipped, so repeat taps never send a second request or raise
        // the count again.
        if (chatBean.isLiked == 1) {
            return;
        }

        // The bean is changed before the request is queued. CommentBodyView re-reads likeCount
        // right after this returns, so it shows the new count, for example 4 becoming 5.
        chatBean.isLiked = 1;
        chatBean.likeCount += 1;

        // The comment id fills the message id slot, and 1 is sent as inter_type.
        InteractionParams bean = new InteractionParams(chatId, chatBean.commentId, 1);
        interactionRequest.enqueue(bean);
        LikeStore.addLike(chatBean.commentId);
    }

    public void updateComments(int num, List<ResourceDetailBean.CommentBean> comments) {
        listView.bindComments(num, comments);
    }

    @Override
    public void onSenderClick(ChatMsgBean.Sender sender) {
        listener.onSenderClick(sender);
    }

    public interface CommentPanelListener {
        void onWriteComment();

        void onViewAllComments();

        void onSenderClick(ChatMsgBean.Sender sender);
    }
}
