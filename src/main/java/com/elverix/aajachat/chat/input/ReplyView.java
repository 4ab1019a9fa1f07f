/*
 * Shows the message being replied to: the sender's name (or an anonymous label when the listener
 * asks for one), then either its text or a media preview, plus a cancel button that reports to the
 * listener. setReplyInfo stores the message and records the height the preview needs, which the
 * reply panel reads back through getRelayHeight.
 */
package com.elverix.aajachat.chat.input;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.chat.reply.ReplyImageView;
import com.elverix.widget.i18n.LanguageTextView;

public class ReplyView extends FrameLayout {
    private static final int defaultHeight = ThemeTokens.dimen44dp0;
    private LanguageTextView contentView;
    private LanguageTextView userNameView;
    private ChatMessage replyMessage;
    private int replyHeight = defaultHeight;
    private ReplyImageView mediaView;
    private ReplyViewListener listener;

    public ReplyView(Context context, ReplyViewListener listener) {
        super(context);
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_chat_reply, this, true);
        // Runs after inflation because it looks up the inflated content layout that holds the
        // media preview.
        initMediaView();
        contentView = (LanguageTextView) findViewById(R.id.tv_reply_content);
        userNameView = (LanguageTextView) findViewById(R.id.tv_reply_user_name);
        findViewById(R.id.iv_reply_cancel_button).setOnClickListener(v -> listener.onCancelReply());
    }

    public interface ReplyViewListener {
        void onCancelReply();

        boolean isAnonymous();
    }

    public int getRelayHeight() {
        return replyHeight;
    }

    public ChatMessage getReplyMessage() {
        return replyMessage;
    }

    public void setReplyInfo(ChatMessage message) {
        replyMessage = message;
        // A null message, or one without a user, only replaces the stored message; the shown name,
        // content and height stay from before.
        if (replyMessage != null && message.getUser() != null) {
            userNameView.setText(listener.isAnonymous() ? getContext().getString(R.string.anonymous) : message.getUser().getUserName());
            // type 1 is a plain text message
            if (message.getType() == 1) {
                mediaView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(message.getContent());
                replyHeight = defaultHeight;
            } else {
                mediaView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                mediaView.bindMessage(message);
                // Non-text messages need the media preview's height plus a fixed extra instead of
                // the default height.
                replyHeight = mediaView.getShowHeight() + ThemeTokens.replyExtraHeight;
            }
        }
    }

    private void initMediaView() {
        LinearLayout contentView = (LinearLayout) findViewById(R.id.layout_reply_content);
        mediaView = new ReplyImageView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = ThemeTokens.dimen5dp;
        contentView.addView(mediaView, lp);
        // Hidden until a non-text reply is bound.
        mediaView.setVisibility(GONE);
    }
}
