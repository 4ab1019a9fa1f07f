/*
 * Comment row for the current user's own comments: the base avatar and the mirrored bubble, with
 * no name or time row. bindComment fills the bubble, loads the sender's avatar when a sender is
 * present, and hands the sender to the listener when the avatar is tapped.
 */
package com.elverix.aajachat.business.resourcedetail.comments;

import android.content.Context;

import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.resourcedetail.bean.ResourceDetailBean;
import com.elverix.aajachat.common.imageloader.ImageLoader;

public class SelfCommentView extends CommentItemView {

    private CommentBodyView.CommentClickListener listener;

    public SelfCommentView(Context context, CommentBodyView.CommentClickListener listener) {
        super(context);

        this.listener = listener;
        bindView(listener);
    }

    @Override
    public void bindView(CommentBodyView.CommentClickListener listener) {
        // Adds nothing beyond the base layout.
        super.bindView(listener);
    }

    @Override
    public void bindComment(ResourceDetailBean.CommentBean chatBean) {
        body.setViewInfo(chatBean);

        ChatMsgBean.Sender sender = chatBean.mSender;
        if (sender != null) {
            ImageLoader.load(avatar, sender.mSenderAvatar);
        }

        // The handler reads chatBean.mSender at tap time, so a null sender is passed on as it is.
        avatar.setOnClickListener(view -> listener.onSenderClick(chatBean.mSender));
    }

    @Override
    boolean isSelf() {
        return true;
    }
}
