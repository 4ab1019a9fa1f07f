/*
 * Renders a post's comments as a vertical stack of clickable text lines. bind clears old rows and
 * resolves each commenter from ChatUserManager, falling back to a ChatUser built from the
 * comment's sender fields. It also resolves the reply target, if any. addCommentItem then builds a
 * spannable line, either "name: text" or "name @ target: text". Tapping a row calls onReplyClick;
 * tapping a name span calls onUserClick for that user.
 */
package com.elverix.aajachat.business.main.moment.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverix.aajachat.business.main.callback.CommentReplyListener;
import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.chat.input.emoji.EmojiUtils;
import com.elverix.aajachat.chat.user.ChatUserFactory;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

//Comments Show here
class CommentListView extends LinearLayout {
    /**
     * Can be null; each callback checks it before use.
     */
    private CommentReplyListener listener;

    CommentListView(Context context, CommentReplyListener listener) {
        super(context);
        this.listener = listener;
        initLayout();
    }

    void bind(final MomentBean bean) {
        // Rows are rebuilt from scratch on every bind, so rebinding does not duplicate them.
        removeAllViews();
        if (bean.mPostComment == null || bean.mPostComment.isEmpty()) {
            return;
        }

        for (int i = 0; i < bean.mPostComment.size(); i++) {
            MomentBean.MomentComment oneComment = bean.mPostComment.get(i);
            // The cached profile is preferred; the comment's own sender fields are used only when
            // the cache has no entry.
            ChatUser postUser = ChatUserManager.getInstance().getUser(oneComment.mSender.mSenderId);
            if (postUser == null) {
                postUser = new ChatUser();
                postUser.setUserId(oneComment.mSender.mSenderId);
                postUser.setHeadUrl(oneComment.mSender.mSenderAvatar);
                postUser.setUserName(oneComment.mSender.mSenderName);
            }

            ChatUser toUser = null;
            // A target is looked up only for a positive id. If the cache has no such user, toUser
            // stays null and the line renders as a plain comment.
            if (oneComment.mReplyMsg != null && oneComment.mReplyMsg.mReplyUserId > 0) {
                toUser = ChatUserManager.getInstance().getUser(oneComment.mReplyMsg.mReplyUserId);
            }
            addCommentItem(bean.mPostFeed.mPostId, oneComment, postUser, toUser);
        }
    }

    private void initLayout() {
        setOrientation(VERTICAL);
    }

    void addCommentItem(final String postId, final MomentBean.MomentComment comment, final ChatUser fromUser, final ChatUser toUser) {
        // Rows with an empty sender name or empty text are skipped, so there can be fewer rows
        // than comments.
        if (TextUtils.isEmpty(ChatUserFactory.displayName(fromUser)) || TextUtils.isEmpty(comment.mCommentText)) {
            return;
        }

        TextView textView = new TextView(getContext());
        textView.setIncludeFontPadding(false);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(Color.BLACK);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.itemMarginTop;
        addView(textView, params);

        // A tap anywhere on the row passes the commenter and the comment to onReplyClick.
        textView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onReplyClick(postId, fromUser, comment);
            }
        });

        String commentStr = buildCommentText(comment, fromUser, toUser);
        SpannableString span = new SpannableString(commentStr);
        // The span covers exactly the sender name at the start; in "Ann: hi" it links characters 0
        // to 3.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onUserClick(fromUser);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ThemeTokens.linkColor);
            }
        },0, ChatUserFactory.displayName(fromUser).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The target name starts after the sender name plus the three characters " @ "; in "Ann @
        // Bo: hi" that span is 6 to 8.
        if (toUser != null && !TextUtils.isEmpty(ChatUserFactory.displayName(toUser))) {
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onUserClick(toUser);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ThemeTokens.linkColor);
                }
            }, ChatUserFactory.displayName(fromUser).length() + 3,
                    ChatUserFactory.displayName(fromUser).length() + ChatUserFactory.displayName(toUser).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Without this movement method the ClickableSpans would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Emoji replacement runs on the finished span before it is set on the view.
        EmojiUtils.applyEmoji(getContext(), ThemeTokens.emojiSize, span);
        textView.setText(span);
    }

    /**
     * This format must stay in sync with the span offsets in addCommentItem: the name, then " @ "
     * and the target when replying, then ": " and the text.
     */
    private String buildCommentText(final MomentBean.MomentComment comment, final ChatUser fromUser, final ChatUser toUser) {
        return toUser == null ? ChatUserFactory.displayName(fromUser) + ": " + comment.mCommentText :
                ChatUserFactory.displayName(fromUser) + " @ " + ChatUserFactory.displayName(toUser) + ": " + comment.mCommentText;
    }
}
