/*
 * Shows one outgoing text message with an optional quoted reply. The constructor inflates the
 * layout, caps the text width from the screen width, adds a ReplyImageView to the reply container
 * and wires the listeners. onActionSelected stores the message, then refreshes the send-state
 * icon, the emoji- and link-formatted text, the reply block and the avatar. The reply block shows
 * either quoted text or the card, depending on reply type and thumbnail, and sizes its vertical
 * line to match.
 */
package com.elverix.aajachat.chat.message.item;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.chat.reply.ReplyImageView;
import com.elverix.aajachat.chat.factory.WishingTreeMessageItemView;
import com.elverix.aajachat.chat.media.UrlSpanHelper;
import com.elverix.aajachat.chat.helper.ReplyHelper;
import com.elverix.aajachat.chat.input.emoji.EmojiUtils;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import app.util.ScreenUtils;
import com.elverix.aajachat.business.chat.session.ui.widget.CrownRoundImageView;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.widget.i18n.LanguageTextView;

public class SendTextItemView extends WishingTreeMessageItemView {
    private ReplyImageView replyCard;
    private LanguageTextView replyUserName;
    private LanguageTextView replyContent;
    private LanguageTextView chatContent;
    private ImageView sendStateIcon;
    /**
     * Loaded on the first sending state and reused after that.
     */
    private Animation sendAnimation;
    private View replyLayout;
    private View replyLine;
    private View replyVerticalLine;


    public SendTextItemView(Context context, ChatActionListener listener) {
        super(context, listener);

        LayoutInflater.from(context).inflate(R.layout.chat_default_content_send_itemview, this);
        replyLayout = findViewById(R.id.view_reply_layout);
        replyContent = (LanguageTextView) findViewById(R.id.tv_reply_content);
        replyUserName = (LanguageTextView) findViewById(R.id.tv_reply_user_name);
        replyVerticalLine = findViewById(R.id.view_reply_vertical_line);
        avatarView = (CrownRoundImageView) findViewById(R.id.iv_author_icon);
        sendStateIcon = (ImageView) findViewById(R.id.iv_send_state);
        chatContent = (LanguageTextView) findViewById(R.id.tv_chat_content);
        replyLine = findViewById(R.id.viewReplyLine);
        // The cap is screen width minus three tokens; with tokens of 120, 84 and 270 px on a 1080
        // px screen it is 606 px.
        setMaxContentWidth();

        // Makes the URL spans added in updateContent respond to taps.
        chatContent.setMovementMethod(LinkMovementMethod.getInstance());

        // initView must come before bindListeners, which sets a click listener on the replyCard
        // that initView creates.
        initView();
        bindListeners();
    }
    private void setMaxContentWidth() {
        int width = ScreenUtils.getScreenWidth() - ThemeTokens.dimen40dp - ThemeTokens.dimen28dp - ThemeTokens.dimen90dp;
        chatContent.setMaxWidth(width);
    }
    private void bindListeners() {
        sendStateIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only status 1 resends; taps in other states do nothing.
                if (message.getSendStatus() == 1) {
                    chatConfig.onResendFailed(message);
                }
            }
        });

        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                chatConfig.onUserClick(message.getUser());
            }
        });

        chatContent.setOnLongClickListener(this::onLongClick);

        // Tapping the reply card calls onTranslate with the current message.
        replyCard.setOnClickListener(view -> chatConfig.onTranslate(message));
    }

    /**
     * The block appears only when isReplyMediaType accepts the reply type. Type 1, or a media type
     * with no thumbnail, gets quoted text and a 28dp line; a media type with a thumbnail gets the
     * card.
     */
    private void updateReplyView() {
        if (ReplyHelper.isReplyMediaType(message.getReplyMsgType())) {
            replyLayout.setVisibility(VISIBLE);
            replyLine.setVisibility(VISIBLE);
            replyUserName.setTextWithString(getReplyUserName(message) + ":");
            if (message.getReplyMsgType() == 1 ||
                    (ReplyHelper.isMediaType(message.getReplyMsgType()) && TextUtils.isEmpty(message.getReplyMsgThumbnail()))) {
                showReplyContent();
                this.replyVerticalLine.getLayoutParams().height = ThemeTokens.dimen28dp;
                // Setting the same params object again makes the view lay out with the new height.
                replyVerticalLine.setLayoutParams(replyVerticalLine.getLayoutParams());
            } else if (ReplyHelper.isMediaType(message.getReplyMsgType())) {
                replyContent.setVisibility(GONE);
                replyCard.setVisibility(VISIBLE);
                replyCard.bindReply(message);
                // The line spans the card too; for example a 120 px card with an 84 px token gives
                // 204 px.
                this.replyVerticalLine.getLayoutParams().height = ThemeTokens.dimen28dp + replyCard.getShowHeight();
                replyVerticalLine.setLayoutParams(replyVerticalLine.getLayoutParams());
            }
        } else {
            replyLayout.setVisibility(GONE);
            replyLine.setVisibility(GONE);
        }
    }

    private void updateSendState() {
        // Clears any rotation and hides the icon first, so every state starts from the same base.
        sendStateIcon.clearAnimation();
        sendStateIcon.setVisibility(INVISIBLE);
        if (message.getSendStatus() == 1) {
            sendStateIcon.setVisibility(VISIBLE);
            sendStateIcon.setImageResource(R.drawable.chat_send_fail);
        } else if (message.getSendStatus() == 2) {
            sendStateIcon.setVisibility(VISIBLE);
            startSendingAnimation();
        } else {
            sendStateIcon.setVisibility(GONE);
        }
    }

    private void updateContent() {
        // Emoji images are sized from the view's text size, then links are added to the text
        // already set.
        chatContent.setText(EmojiUtils.toEmojiSpannable(getContext(), chatContent.getTextSize(), message.getContent()));
        UrlSpanHelper.linkifyUrls(chatContent,chatContent.getText());
        chatContent.setVisibility(VISIBLE);
    }

    private void showReplyContent() {
        replyContent.setVisibility(VISIBLE);
        replyCard.setVisibility(GONE);
        replyContent.setTextWithString(EmojiUtils.toEmojiSpannable(getContext(), replyContent.getTextSize(), message.getReplyContent()));
        // Runs after the quoted text is set, because the widths are measured from it.
        measureReplyWidth();
    }

    private void startSendingAnimation() {
        sendStateIcon.setImageResource(R.drawable.chat_send_ing);
        if (sendAnimation == null) {
            sendAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_auto);
            sendAnimation.setInterpolator(new LinearInterpolator());
        }
        sendStateIcon.startAnimation(sendAnimation);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onLongClick(View view) {
        chatConfig.onMessageLongPress(message, view);
        return true;
    }

    private String getReplyUserName(ChatMessage message) {
        // A member count of 5 shows the anonymous string in place of the reply author's name.
        if (chatConfig.getMemberCount() == 5) {
            return getContext().getResources().getString(R.string.anonymous);
        } else {
            return message.getReplyUserName();
        }
    }

    private void initView() {
        LinearLayout contentView = (LinearLayout) findViewById(R.id.layout_reply_content);
        // The card is built in code and added under the reply content with a 5dp top margin,
        // hidden until updateReplyView shows it.
        replyCard = new ReplyImageView(getContext());
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p.topMargin = ThemeTokens.dimen5dp;
        contentView.addView(replyCard, p);
        replyCard.setVisibility(GONE);
    }

    private void measureReplyWidth() {
        // UNSPECIFIED specs give each text its natural width, ignoring the current parent limits.
        replyUserName.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        replyContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int r = Math.max(replyContent.getMeasuredWidth(), replyUserName.getMeasuredWidth());
        chatContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int t = chatContent.getMeasuredWidth();

        // If the message text is wider, the quoted text gets its width plus 16dp; for example 200
        // against 300 gives 300 px plus 16dp. Otherwise the reply block wraps its content.
        if (r < t) {
            replyContent.getLayoutParams().width = t + (int) getResources().getDimension(R.dimen.size_16dp);
        } else {
            replyLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            replyLayout.requestLayout();
        }
    }

    @Override
    public void onActionSelected(int position, ChatMessage msg) {
        // A null message returns at once and leaves the previous binding on screen.
        if (msg == null) {
            return;
        }
        message = msg;
        bindText(message.getShowTime());
        updateSendState();
        updateContent();
        updateReplyView();
        bindAvatar(msg);
    }
}
