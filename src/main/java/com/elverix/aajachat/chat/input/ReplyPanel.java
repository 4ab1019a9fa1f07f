/*
 * Lays out the reply area as a keyboard-aware frame. A bottom-aligned vertical container holds the
 * reply preview above the input bar, and a content view as tall as the saved keyboard height sits
 * at the bottom. Most methods forward to the input bar or the reply preview. The container is
 * lifted by the saved keyboard height when the keyboard or the content view needs room, which
 * uncovers the content view beneath it.
 */
package com.elverix.aajachat.chat.input;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elverix.aajachat.base.contract.ContentViewProvider;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.widget.widget.KeyboardLayout;

public abstract class ReplyPanel extends KeyboardLayout {
    protected ReplyPanelListener listener;
    protected InputBarView inputBar;
    protected LinearLayout container;
    protected ReplyView replyView;

    protected abstract InputBarView createInputBar(Context context, InputBarView.InputBarListener listener);

    public ReplyPanel(Context context, ContentViewProvider contentProvider, ReplyPanelListener listener) {
        super(context);
        this.listener = listener;
        // The same listener receives keyboard, input bar and reply preview callbacks.
        setKeyboardListener(listener);
        initViews(contentProvider);
    }

    private void initContainer() {
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        addView(container, lp);
    }

    private void initInputBar() {
        inputBar = createInputBar(getContext(), listener);
        LinearLayout.LayoutParams inputLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        container.addView(inputBar, inputLp);
    }

    private void initReplyView() {
        replyView = new ReplyView(getContext(), listener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp0);
        container.addView(replyView, lp);
        replyView.setVisibility(GONE);
    }

    public void showReply(ChatMessage message) {
        replyView.setVisibility(VISIBLE);
        replyView.setReplyInfo(message);
        // The height comes from setReplyInfo, so that call must come first: the default height for
        // text, or the media height plus a fixed extra for other types.
        replyView.getLayoutParams().height = replyView.getRelayHeight();
        replyView.invalidate();
        // Opening a reply also raises the keyboard.
        inputBar.showKeyboard();
    }

    public interface ReplyPanelListener extends ReplyView.ReplyViewListener, InputBarView.InputBarListener, KeyboardLayout.KeyboardListener {
    }

    public void insertText(String emoji) {
        inputBar.insertText(emoji);
    }

    public void setKeyboardOffset(boolean keyboardActive) {
        // Moves the container up by the saved keyboard height or back to 0, writing only when the
        // value changes; with a saved height of 800 px it sits at -800.
        if (keyboardActive && container.getTranslationY() != -KeyboardLayout.getSavedKeyboardHeight(getContext())) {
            container.setTranslationY(-KeyboardLayout.getSavedKeyboardHeight(getContext()));
        } else if (!keyboardActive && container.getTranslationY() != 0) {
            container.setTranslationY(0);
        }
    }

    public void hideInput() {
        inputBar.hideKeyboard();
    }

    private void initViews(ContentViewProvider contentProvider) {
        initContainer();
        initReplyView();
        initInputBar();
        // Added last, so the content view is drawn above the container wherever they overlap.
        addContentView(contentProvider);
    }

    public void hideReply() {
        replyView.setVisibility(GONE);
        replyView.setReplyInfo(null);
    }

    public void showInput() {
        inputBar.showKeyboard();
    }

    public void showEmojiIcon() {
        inputBar.showEmojiIcon();
    }

    public void showKeyboardIcon() {
        inputBar.showKeyboardIcon();
    }

    public void deleteLastChar() {
        inputBar.deleteLastChar();
    }

    public String getInputContent() {
        return inputBar.getInputContent();
    }

    public int getReplyLayoutHeight() {
        // Returns 0 while the preview is hidden, otherwise its laid-out height.
        return replyView.getVisibility() == GONE ? 0 : replyView.getHeight();
    }

    public ChatMessage getReplyMessage() {
        return replyView.getReplyMessage();
    }

    private void addContentView(ContentViewProvider contentProvider) {
        View contentView = contentProvider.getContentView();
        FrameLayout.LayoutParams contentLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, KeyboardLayout.getSavedKeyboardHeight(getContext()));
        contentLp.gravity = Gravity.BOTTOM;
        addView(contentView, contentLp);
    }
}
