/*
 * Renders a received text message that may quote an earlier message, with the quote shown above
 * the text. getContentView builds the views once, in this order in a vertical layout: the reply
 * block (with a ReplyImageView placed inside it), a divider, then the message text. Each bind
 * through onActionSelected fills the sender name and text. updateOwnerTag then shows the quote
 * either as text or as a thumbnail, or hides it. Taps on the avatar or name open the user, while a
 * tap on the reply media calls onTranslate.
 */
package com.elverix.aajachat.chat.view.receive;

import android.content.Context;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.aajachat.R;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.chat.reply.ReplyImageView;
import com.elverix.aajachat.chat.factory.ReceivedMessageItemView;
import com.elverix.aajachat.chat.media.UrlSpanHelper;
import com.elverix.aajachat.chat.helper.ReplyHelper;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.chat.input.emoji.EmojiUtils;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.chat.user.ChatUserFactory;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.widget.i18n.LanguageTextView;

public class ReceiveReplyTextView extends ReceivedMessageItemView implements View.OnClickListener, View.OnLongClickListener {
    private LanguageTextView contentText;
    private ReplyImageView replyMediaView;
    private LanguageTextView replyContent, replyUserName;
    private View verticalLine,replyLayout,dividerView;

    public ReceiveReplyTextView(Context context, ChatActionListener chatActionListener) {
        super(context, chatActionListener);
    }
    /**
     * Adds a thin full-width divider under the reply block. It stays hidden until updateOwnerTag
     * finds a quote to show.
     */
    private void addArrow(LinearLayout contentLayout) {
        dividerView = new View(getContext());
        dividerView.setBackgroundColor(ThemeTokens.colorEDEDED);
        LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ThemeTokens.dimen0_5dp);
        params.leftMargin=params.rightMargin=ThemeTokens.dimen10dp;
        params.topMargin=ThemeTokens.dimen3dp;
        contentLayout.addView(dividerView,params);
        dividerView.setVisibility(GONE);
    }
    private void addContentText(LinearLayout contentLayout) {
        contentText = new LanguageTextView(getContext());
        contentText.setLineSpacing(ThemeTokens.dimen2dp, 1);
        contentText.setMinWidth(ThemeTokens.dimen38dp);
        contentText.setPadding(ThemeTokens.dimen10dp, ThemeTokens.dimen10dp, ThemeTokens.dimen10dp, ThemeTokens.dimen10dp);
        contentText.setTextColor(ThemeTokens.color000000);
        contentText.setLinkTextColor(ThemeTokens.color0F95FA);
        contentText.setTextSize(14);
        // Web URLs are auto-linked here and linkified again by UrlSpanHelper after each setText in
        // bindMessage.
        contentText.setAutoLinkMask(Linkify.WEB_URLS);
        contentLayout.addView(contentText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    private void addReplyView(LinearLayout contentLayout) {
        replyLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_chat_item_text_reply, null);
        replyContent= replyLayout.findViewById(R.id.tv_reply_content);
        replyUserName = replyLayout.findViewById(R.id.tv_reply_user_name);
        verticalLine=replyLayout.findViewById(R.id.view_reply_vertical_line);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin=ThemeTokens.dimen5dp;
        params.topMargin=ThemeTokens.dimen4dp;
        contentLayout.addView(replyLayout,params);
        // Called after replyLayout is added so the divider sits below it, and before addNameViews,
        // which needs replyLayout's inner layout_reply_content.
        addArrow(contentLayout);
        addNameViews();
        replyLayout.setVisibility(GONE);
    }
    private void addReplyViews(LinearLayout contentLayout) {
        addReplyView(contentLayout);
        // Added last, so the message text always appears below the reply block and divider.
        addContentText(contentLayout);
    }
  private void    addNameViews(){
      LinearLayout layoutReplyContent =replyLayout.findViewById(R.id.layout_reply_content);
      replyMediaView = new ReplyImageView(getContext());
      LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
      params.topMargin=ThemeTokens.dimen5dp;
      layoutReplyContent.addView(replyMediaView,params);
      replyMediaView.setVisibility(GONE);
  }
private void addContentView(){
    // Each view is measured with no size limit to get its natural single-pass width.
    replyUserName.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    replyContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    int maxWidth  = Math.max(replyContent.getMeasuredWidth(), replyUserName.getMeasuredWidth());
    contentText.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    // For example, a reply name of 80px, reply content of 120px and text of 200px give
    // replyContent a width of 200px, so the quote spans the text. With text of 100px, the reply
    // block just wraps its content.
    if(maxWidth  < contentText.getMeasuredWidth()){
        replyContent.getLayoutParams().width =contentText.getMeasuredWidth();
    }else{
        replyLayout.getLayoutParams().width=ViewGroup.LayoutParams.WRAP_CONTENT;
        replyLayout.requestLayout();
    }
}
    private void initLayout() {
        contentText.setOnLongClickListener(this);
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        replyMediaView.setOnClickListener(this);
    }
    private void updateOwnerTag(){
        // The quote block is shown only when ReplyHelper.isReplyMediaType accepts the reply type;
        // otherwise both it and the divider are hidden.
        if (ReplyHelper.isReplyMediaType(message.getReplyMsgType())) {
            replyLayout.setVisibility(VISIBLE);
            dividerView.setVisibility(VISIBLE);
            replyUserName.setText(EmojiUtils.toEmojiSpannable(getContext(), replyUserName.getTextSize(), getReplyUserLabel(message)));
            // text replies and media replies without a thumbnail are shown as text
            if(message.getReplyMsgType() == 1|| (ReplyHelper.isMediaType(message.getReplyMsgType())&& TextUtils.isEmpty(message.getReplyMsgThumbnail()))){
                showReplyText();
                verticalLine.getLayoutParams().height=ThemeTokens.dimen28dp;
                verticalLine.setLayoutParams(verticalLine.getLayoutParams());
            }else if(ReplyHelper.isMediaType(message.getReplyMsgType())) {
                replyContent.setVisibility(GONE);
                replyMediaView.setVisibility(VISIBLE);
                replyMediaView.bindReply(message);
                // The vertical line grows by the thumbnail height so it runs beside the whole
                // image as well as the name.
                verticalLine.getLayoutParams().height=ThemeTokens.dimen28dp+replyMediaView.getShowHeight();
                verticalLine.setLayoutParams(verticalLine.getLayoutParams());
            }
        }else{
            replyLayout.setVisibility(GONE);
            dividerView.setVisibility(GONE);
        }
    }
    private void     showReplyText(){
        replyContent.setVisibility(VISIBLE);
        replyMediaView.setVisibility(GONE);
        replyContent.setText(EmojiUtils.toEmojiSpannable(getContext(),  replyContent.getTextSize(),message.getReplyContent()));
        // Widths are matched only after the reply text is set, because the measurement depends on
        // it.
        addContentView();
    }
    @Override
    protected int getContentRightMargin() {
        return ThemeTokens.dimen50dp;
    }

    @Override
    public void onClick(View v) {
        // Clicks before any message is bound are ignored, since every handler dereferences the
        // message.
        if (message == null) {
            return;
        }
       if (avatarView == v || nameView == v) {
            chatConfig.onUserClick(message.getUser());
        } else if (replyMediaView == v) {
            // A tap on the reply thumbnail calls onTranslate with the current message.
            chatConfig.onTranslate(message);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (message == null) {
            return true;
        }
        // The text view is always passed as the anchor, whichever view was long-pressed.
        chatConfig.onMessageLongPress(message, contentText);
        return true;
    }

    @Override
    protected LinearLayout getContentView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        addReplyViews(linearLayout);
        // Must run after addReplyViews, because it sets listeners on views that method creates.
        initLayout();
        return linearLayout;
    }

    private void bindMessage(@NonNull ChatMessage message) {
        if(message.isWishingTreeType()){
            nameView.setVisibility(GONE);
        }else{
            // The user's remark name is preferred. The user name is used when the remark is null
            // or empty.
            setNameText(message, !TextUtils.isEmpty(message.getUser().getRemarkName()) ? message.getUser().getRemarkName() : message.getUser().getUserName());
        }
        contentText.setText(EmojiUtils.toEmojiSpannable(getContext(), contentText.getTextSize(), message.getContent()));
        UrlSpanHelper.linkifyUrls(contentText, contentText.getText());
        contentText.setVisibility(View.VISIBLE);

        // Runs after the main text is set so the width matching in addContentView measures the
        // current content.
        updateOwnerTag();
    }

    @Override
    public void onActionSelected(int position, ChatMessage chatMessage) {
        // Returns before binding when the message or its user is null, because bindMessage reads
        // getUser() directly.
        if(chatMessage==null||chatMessage.getUser()==null){
            return;
        }
        super.onActionSelected(position, chatMessage);
        bindText(message.getShowTime());
        bindMessage(chatMessage);
    }
    private String getReplyUserLabel(@NonNull ChatMessage message) {
        // A member count of exactly 5 replaces the quoted author with the anonymous label.
        if (chatConfig.getMemberCount() == 5) {
            return getContext().getResources().getString(R.string.anonymous);
        }

        ChatUser replyUser = ChatUserManager.getInstance().getUser(message.getReplyUserId());
        // The remark name comes from the locally known user for the reply's user id. If that user
        // is unknown or has no remark, the name stored on the message is used.
        String remarkName = replyUser != null ? replyUser.getRemarkName() : null;
        if (!TextUtils.isEmpty(remarkName)) {
            return remarkName;
        }

        return message.getReplyUserName();
    }
}
