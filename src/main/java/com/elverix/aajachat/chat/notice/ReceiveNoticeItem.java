/*
 * Renders a received group notice as a receive-styled bubble. The bubble holds a bold title, the
 * notice text capped at five lines with an ellipsis, and a grey "more" line shown only when the
 * text reaches five lines. getContentView builds root and then the bubble, in that order because
 * the bubble is added to root, and then wires clicks. onActionSelected fills the text afterwards.
 * Taps on the bubble select the message, and taps on the avatar report its user, both through
 * chatConfig.
 */
package com.elverix.aajachat.chat.notice;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.chat.factory.ReceivedMessageItemView;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.chat.input.emoji.EmojiUtils;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class ReceiveNoticeItem extends ReceivedMessageItemView implements View.OnClickListener {

    /**
     * Outer container returned by getContentView; it is null until that call, and addNameViews
     * depends on it being set first.
     */
    private FrameLayout root;
    private LinearLayout bubble;

    private LanguageTextView contentText;
    private LanguageTextView moreText;

    public ReceiveNoticeItem(Context context, ChatActionListener listener) {
        super(context, listener);
    }

    /**
     * Needs root already created, because the bubble is added to it; only updateOwnerTag calls
     * this, and it runs addContentView first.
     */
    private void addNameViews() {
        bubble = new LinearLayout(getContext());
        bubble.setOrientation(LinearLayout.VERTICAL);
        bubble.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_chat_item_receive));
        bubble.setPadding(ThemeTokens.dimen12dp, ThemeTokens.dimen8dp, ThemeTokens.dimen12dp, ThemeTokens.dimen8dp);

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(bubble, params);

        LanguageTextView title = new LanguageTextView(getContext());
        title.setText(getResources().getString(R.string.group_notice));
        title.setTextColor(ThemeTokens.color3C3C3C);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        bubble.addView(title, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        contentText = new LanguageTextView(getContext());
        contentText.setTextColor(ThemeTokens.color3C3C3C);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        contentText.setMaxLines(5);
        contentText.setEllipsize(TextUtils.TruncateAt.END);

        // One params object with an 8dp top margin serves both contentText and moreText, so
        // changing it moves both.
        FrameLayout.LayoutParams bubbleParams1 =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bubbleParams1.topMargin = ThemeTokens.dimen8dp;
        bubble.addView(contentText, bubbleParams1);

        moreText = new LanguageTextView(getContext());
        moreText.setTextColor(ThemeTokens.color979797);
        moreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        moreText.setText(getResources().getString(R.string.group_notice_more));
        bubble.addView(moreText, bubbleParams1);
        // Stays hidden until onActionSelected measures the text and finds five lines.
        moreText.setVisibility(View.GONE);
    }

    private void addContentView() {
        root = new FrameLayout(getContext());
    }

    /**
     * Must run after addNameViews, otherwise bubble is still null here.
     */
    private void initLayout() {
        bubble.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    private void updateOwnerTag() {
        addContentView();
        addNameViews();
    }

    @Override
    public void onClick(View view) {
        if (view == bubble) {
            chatConfig.onSelectMessage(message);
        } else if (view == avatarView) {
            chatConfig.onUserClick(message.getUser());
        }
    }

    @Override
    public void onActionSelected(int action, ChatMessage message) {
        super.onActionSelected(action, message);
        contentText.setText(
                EmojiUtils.toEmojiSpannable(
                        getContext(), contentText.getTextSize(), message.getContent()));
        // Posting defers the check until the view has been laid out, when getLineCount reflects
        // the wrapped text. Because maxLines is 5, a seven-line notice reports 5 and shows the
        // more line, while a three-line one reports 3 and hides it. A notice of exactly five lines
        // also shows it.
        contentText.post(
                new Runnable() {
                    @Override
                    public void run() {
                        boolean visible = contentText.getLineCount() >= 5;
                        moreText.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public FrameLayout getContentView() {
        // Each call creates a new root and bubble and overwrites the fields, so onActionSelected
        // fills the views from the latest call.
        updateOwnerTag();
        initLayout();
        return root;
    }
}
