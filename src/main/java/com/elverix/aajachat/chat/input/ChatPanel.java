/*
 * Coordinates the chat input area, which holds an emoji panel and a reply panel. A saved height
 * state records whether the keyboard, the emoji panel or neither is up, and while either is up the
 * reply container is lifted by the saved keyboard height. The emoji panel is built first because
 * the reply panel takes it as the view placed beneath the input row. Back presses, emoji icon
 * taps, keyboard events and short taps on chat content (received as local broadcasts) all act on
 * that shared state and the keyboardPending flag. The receiver is registered in onViewReady and
 * unregistered in onViewDestroyed.
 */
package com.elverix.aajachat.chat.input;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.contract.ContentViewProvider;
import com.elverix.aajachat.emoji.pager.EmojiPanel;
import com.elverix.aajachat.common.dao.ChatMessage;

public abstract class ChatPanel extends BasePresenter implements EmojiPanel.PanelListener, ReplyPanel.ReplyPanelListener {
    protected ChatPanelListener listener;
    protected EmojiPanel inputBar;
    protected ReplyPanel replyPanel;
    /**
     * Set when a switch between keyboard and emoji panel will raise a keyboard event of its own;
     * onKeyboardStateChanged consumes it once, so that event does not undo the switch.
     */
    protected boolean keyboardPending = false;
    protected ReplyClickReceiver receiver;

    protected abstract EmojiPanel createInputBar(Context context, EmojiPanel.PanelListener listener);

    protected abstract ReplyPanel createReplyPanel(Context context, ContentViewProvider contentProvider, ReplyPanel.ReplyPanelListener listener);

    public ChatPanel(Context context, ChatPanelListener listener) {
        super(context);
        this.listener = listener;
        inputBar = createInputBar(context, this);
        replyPanel = createReplyPanel(context, inputBar, this);
    }

    public interface ChatPanelListener extends ChatActionListener {
    }

    private void registerReceiver() {
        receiver = new ReplyClickReceiver();
        IntentFilter filter = new IntentFilter("com.elverix.aajachat.chat_content_click");
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).registerReceiver(receiver, filter);
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).unregisterReceiver(receiver);
    }

    public boolean isBackHandled() {
        return handleBack();
    }

    @Override
    public View getContentView() {
        return replyPanel;
    }

    /**
     * A down (0) followed by an up (1) within 600 ms counts as a tap on chat content and collapses
     * the keyboard or emoji panel. For example, down at 1000 and up at 1400 calls handleBack,
     * while an up at 1700 does nothing. A missing extra reads -1 and is ignored.
     */
    private class ReplyClickReceiver extends BroadcastReceiver {
        private long downTime;

        @Override
        public void onReceive(Context context, Intent intent) {
            int action = intent.getIntExtra("chat_content_click", -1);
            if (action == 0) {
                downTime = System.currentTimeMillis();
            } else if (action == 1) {
                if ((System.currentTimeMillis() - downTime < 600)) {
                    handleBack();
                }
            }
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        registerReceiver();
        inputBar.onViewReady();
    }

    @Override
    public void onViewDestroyed() {
        unregisterReceiver();
        inputBar.onViewDestroyed();
        super.onViewDestroyed();
    }

    @Override
    public void onViewResumed() {
        super.onViewResumed();
        inputBar.onViewResumed();
    }

    @Override
    public void onViewPaused() {
        // Collapses any open keyboard or emoji panel before the emoji panel is paused.
        handleBack();
        inputBar.onViewPaused();
    }

    // saved height states: 0 = nothing shown, 1 = soft keyboard, 2 = emoji panel
    public boolean handleBack() {
        // Closes the keyboard first, otherwise an open emoji panel, whose state drops to 0 and
        // whose button returns to the emoji icon. It returns true when it closed something; false
        // means nothing was open and the caller should handle back itself.
        if (replyPanel.isKeyboardActive()) {
            replyPanel.hideInput();
            replyPanel.setKeyboardOffset(false);
            listener.onKeyboardVisibility(false);
            return true;
        } else if (inputBar.getSavedHeight() == 2) {
            inputBar.hide();
            inputBar.setSavedHeight(0);
            replyPanel.setKeyboardOffset(false);
            replyPanel.showEmojiIcon();
            listener.onKeyboardVisibility(false);
            return true;
        }
        return false;
    }

    @Override
    public void onKeyboardStateChanged(boolean active, int realKeyboardHeight) {
        inputBar.adjustHeight();
        // Consumes keyboardPending. The event caused by a keyboard/emoji switch is reported as
        // visible, keeps the offset and skips the rest, so the emoji panel just chosen is not
        // hidden. For example, with the keyboard up (state 1), tapping the emoji icon sets state 2
        // and closes the keyboard, and the resulting event with active false returns here.
        if (keyboardPending && inputBar.getSavedHeight() != 0) {
            keyboardPending = false;
            listener.onKeyboardVisibility(true);
            replyPanel.setKeyboardOffset(true);
            return;
        }
        listener.onKeyboardVisibility(active);
        replyPanel.setKeyboardOffset(active);
        // A real keyboard close resets everything to state 0; a keyboard opening while state 2 is
        // recorded moves the state to 1.
        if (!active) {
            inputBar.hide();
            inputBar.setSavedHeight(0);
            replyPanel.showEmojiIcon();
        } else {
            if (replyPanel.isKeyboardActive() && inputBar.getSavedHeight() == 2) {
                inputBar.setSavedHeight(1);
            }
            replyPanel.showEmojiIcon();
        }
    }

    @Override
    public void onEmojiClick(int category, String emoji) {
        replyPanel.insertText(emoji);
    }

    @Override
    public void onEmojiIconClick() {
        // Cycles the input mode: 0 opens the emoji panel, 1 swaps the keyboard for the emoji
        // panel, and 2 swaps the emoji panel for the keyboard. Cases that open or close the
        // keyboard set keyboardPending, so the resulting keyboard event keeps the container
        // lifted.
        switch (inputBar.getSavedHeight()) {
            case 0: {
                replyPanel.setKeyboardOffset(true);
                if (replyPanel.isKeyboardActive()) {
                    replyPanel.hideInput();
                    keyboardPending = true;
                } else {
                    listener.onKeyboardVisibility(true);
                }
                inputBar.show();
                inputBar.setSavedHeight(2);
                replyPanel.showKeyboardIcon();
                break;
            }
            case 1:
                keyboardPending = true;
                inputBar.setSavedHeight(2);
                replyPanel.setKeyboardOffset(true);
                replyPanel.hideInput();
                replyPanel.showKeyboardIcon();
                break;
            case 2: {
                keyboardPending = true;
                replyPanel.setKeyboardOffset(true);
                replyPanel.showInput();
                inputBar.setSavedHeight(1);
                replyPanel.showEmojiIcon();
                break;
            }
        }
    }

    @Override
    public void onDeleteClick() {
        replyPanel.deleteLastChar();
    }

    public int getReplyLayoutHeight() {
        return replyPanel.getReplyLayoutHeight();
    }

    /**
     * The saved height state of the input: 0 nothing shown, 1 soft keyboard, 2 emoji panel.
     */
    public int getInputMode() {
        return inputBar.getSavedHeight();
    }

    @Override
    public boolean isAnonymous() {
        return false;
    }

    public void showReply(ChatMessage message) {
        replyPanel.showReply(message);
    }

    @Override
    public void onCancelReply() {
        replyPanel.hideReply();
    }
}
