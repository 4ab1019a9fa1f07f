/*
 * Renders a sent group notice as a send-styled bubble pinned to the right, with a bold title,
 * notice text capped at five lines with an ellipsis, and a hidden grey "more" line. getContentView
 * makes root, then the bubble inside it, then wires the bubble and avatar clicks. onActionSelected
 * fills the notice text and, after layout, shows the more line when the text reaches five lines.
 * Bubble taps select the message and avatar taps report its user through clickListener.
 */
package com.elverix.aajachat.chat.notice;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.chat.factory.SentMessageItemView;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.chat.input.emoji.EmojiUtils;
import com.elverix.widget.i18n.LanguageTextView;

public class SendNoticeItem extends SentMessageItemView implements View.OnClickListener {

    private FrameLayout root;
    private LinearLayout bubble;

    private LanguageTextView contentText;
    private LanguageTextView moreText;

    public SendNoticeItem(Context context, ChatActionListener listener) {
        super(context, listener);
    }

    /**
     * Adds the bubble to root, so root must already exist; addSendStatusIcon guarantees that order
     * by calling addContentLayout first.
     */
    private void addOfficialIcon() {
        bubble = new LinearLayout(getContext());
        bubble.setOrientation(LinearLayout.VERTICAL);
        bubble.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_chat_item_send));
        bubble.setPadding(ThemeTokens.dimen12dp, ThemeTokens.dimen8dp, ThemeTokens.dimen12dp, ThemeTokens.dimen8dp);

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Right gravity plus a 66dp right margin keeps the bubble against the right side while
        // leaving that much space free at the edge.
        params.rightMargin = ThemeTokens.dimen66dp;
        params.gravity = Gravity.RIGHT;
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

        // The same params object, with its 8dp top margin, is reused for moreText below, so both
        // children share one spacing.
        FrameLayout.LayoutParams bubbleParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bubbleParams.topMargin = ThemeTokens.dimen8dp;

        bubble.addView(contentText, bubbleParams);

        moreText = new LanguageTextView(getContext());
        moreText.setTextColor(ThemeTokens.color979797);
        moreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        moreText.setText(getResources().getString(R.string.group_notice_more));
        bubble.addView(moreText, bubbleParams);
        // Starts hidden; only the posted check in onActionSelected can make it visible.
        moreText.setVisibility(View.GONE);
    }

    private void addContentLayout() {
        root = new FrameLayout(getContext());
    }

    /**
     * Both bubble and avatarView must already be set here, so this runs only after
     * addSendStatusIcon has built the bubble.
     */
    private void addAvatar() {
        bubble.setOnClickListener(this::onClick);
        avatarView.setOnClickListener(this::onClick);
    }

    private void addSendStatusIcon() {
        addContentLayout();
        addOfficialIcon();
    }

    @Override
    protected View getContentView() {
        // Order matters: root and bubble must exist before the click listeners are attached. Each
        // call rebuilds them and overwrites the fields.
        addSendStatusIcon();
        addAvatar();
        return root;
    }

    @Override
    public void onClick(View view) {
        if (view == bubble) {
            clickListener.onSelectMessage(message);
        } else if (view == avatarView) {
            clickListener.onUserClick(message.getUser());
        }
    }

    @Override
    public void onActionSelected(int action, ChatMessage message) {
        super.onActionSelected(action, message);
        contentText.setText(
                EmojiUtils.toEmojiSpannable(
                        getContext(), contentText.getTextSize(), message.getContent()));
        // The line count is read in a posted task because it is only reliable once the text has
        // been laid out. With maxLines 5, a two-line notice reports 2 and keeps the more line
        // gone, while a long notice is capped at 5 and shows it.
        contentText.post(
                new Runnable() {
                    @Override
                    public void run() {
                        boolean visible = contentText.getLineCount() >= 5;
                        moreText.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
