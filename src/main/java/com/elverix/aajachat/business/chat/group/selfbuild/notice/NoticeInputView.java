/*
 * Base for full-screen text editors: a title bar with back and done buttons, dividers, an input
 * bar, and an emoji panel at the bottom sized to the saved keyboard height. Subclasses supply the
 * title, done label and length limit. The soft keyboard and the emoji panel take turns; the
 * panel's type (0 closed, 1 keyboard, 2 emoji panel) records which is showing.
 * skipNextKeyboardEvent makes the keyboard callback ignore the event caused by a switch. An
 * InputCallback supplies the saved text and receives the submitted text.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.notice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.RightButtonTitleBar;
import com.elverix.aajachat.common.widget.SimpleTextWatcher;
import com.elverix.aajachat.chat.input.emoji.EmojiKeyboardView;
import com.elverix.aajachat.chat.input.emoji.EmojiPanelView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.widget.KeyboardLayout;

public abstract class NoticeInputView extends FrameLayout implements KeyboardLayout.KeyboardListener, EmojiKeyboardView.EmojiKeyboardListener {
    protected RightButtonTitleBar titleBar;
    protected NoticeInputView2 inputBar;
    private EmojiPanelView emojiPanel;
    /**
     * Set just before this class hides or shows the keyboard during a switch; cleared when
     * onKeyboardStateChanged swallows the resulting event while the panel type is not 0.
     */
    private boolean skipNextKeyboardEvent = false;
    /**
     * Must be set before the first text change, because the text watcher calls currentText on it
     * without a null check.
     */
    private InputCallback callback;

    public interface InputCallback {
        /***
         * 当前文本
         */
        String currentText();

        /***
         * 完成
         */
        void submitText(String text);
    }


    public NoticeInputView(Context context) {
        super(context);
        // Created before initViews because addEmojiPanel adds its view. The subclass getters run
        // during construction, before subclass fields are set, so overrides must not rely on those
        // fields.
        emojiPanel = new EmojiPanelView(context, this);
        initViews();
    }

    /***
     * 初始化标题栏下面
     */
    private void addTopDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(ThemeTokens.colorF1F1F1);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A full-size grey view starting 100dp down; it is added before the input bar, so the
        // input bar draws over it.
        params.topMargin = ThemeTokens.dimen100dp;
        addView(divider, params);
    }

    private void initViews() {
        setBackgroundColor(Color.WHITE);
        setupTitleBar();
        addTopDivider();
        addSeparatorLine();
        setupInputBar();
        addEmojiPanel();
    }

    private void setupTitleBar() {
        titleBar = new RightButtonTitleBar(getContext());
        titleBar.setBackgroundColor(Color.WHITE);
        titleBar.setTitleText(getTitle());
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
        addView(titleBar, titleParams);
        titleBar.setBackListener(() -> {
            inputBar.hideKeyboard();
            ((Activity) getContext()).finish();
        });
        titleBar.setRightBtnText(getDoneBtnText());
        titleBar.setRightBtnEnable(false);
        titleBar.setRightBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    inputBar.hideKeyboard();
                    callback.submitText(inputBar.getInputText());  // 退出键盘，再保存
                }
            }
        });
    }

    protected abstract String getDoneBtnText();

    protected abstract String getTitle();

    protected abstract int getMaxLength();

    private void addSeparatorLine() {
        View divider = new View(getContext());
        divider.setBackgroundColor(ThemeTokens.colorE8E8E8);
        // The height of 1 is in pixels, not dp; the line sits at the title bar's 44dp bottom edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        params.topMargin = ThemeTokens.dimen44dp;
        addView(divider, params);
    }

    private void addEmojiPanel() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, KeyboardLayout.getSavedKeyboardHeight(getContext()));
        params.gravity = Gravity.BOTTOM;
        addView(emojiPanel.getView(), params);
    }

    private void setupInputBar() {
        inputBar = new NoticeInputView2(getContext(), this);
        inputBar.setMaxLength(getMaxLength());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.dimen52dpAlt;
        addView(inputBar, params);
        inputBar.setCallback(() -> {
            switch (emojiPanel.getType()) {
                case 0: // 面板未展开
                    // A visible keyboard is hidden with the skip flag set, so its close event does
                    // not hide the panel being opened.
                    if (inputBar.isKeyboardActive()) {
                        skipNextKeyboardEvent = true;
                        inputBar.hideKeyboard();
                    }
                    emojiPanel.show();
                    emojiPanel.setType(2);
                    // The icon shows what the next tap switches to: the keyboard while the panel
                    // is open, emoji while typing.
                    inputBar.setInputIcon(R.drawable.keyboard_icon);
                    break;
                case 1: // 键盘
                    skipNextKeyboardEvent = true;
                    emojiPanel.setType(2);
                    inputBar.hideKeyboard();
                    inputBar.setInputIcon(R.drawable.keyboard_icon);
                    break;
                case 2: // 表情面板
                    skipNextKeyboardEvent = true;
                    emojiPanel.setType(1);
                    // The type is set to 1 before the keyboard opens, so the flagged show event is
                    // swallowed by the type-not-0 check.
                    inputBar.showKeyboard();
                    inputBar.setInputIcon(R.drawable.emoji_icon);
                    break;
            }
        });
        inputBar.addInputWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Enabled when there is text or a saved notice, so an existing notice can be
                // emptied and submitted. Example: with "Hi" saved and an empty box the button
                // stays enabled; with both empty it is disabled.
                titleBar.setRightBtnEnable(s.length() > 0 || !TextUtils.isEmpty(callback.currentText()));
            }
        });
    }

    /**
     * Back closes the keyboard first, then an open emoji panel; false lets the activity go back.
     * Hiding the keyboard here sets no skip flag, so its close event still runs the normal hide
     * path.
     */
    private boolean handleBackPress() {
        if (inputBar.isKeyboardActive()) {
            inputBar.hideKeyboard();
            return true;
        }
        if (emojiPanel.getType() == 2) {
            emojiPanel.hide();
            emojiPanel.setType(0);
            inputBar.setInputIcon(R.drawable.emoji_icon);
            return true;
        }
        return false;
    }

    void showKeyboard() {
        inputBar.showKeyboard();
    }

    @Override
    public void onDeleteClick() {
        inputBar.deleteLastChar();
    }

    public void setCallBack(InputCallback callback) {
        this.callback = callback;
    }

    protected void setContent(String content) {
        inputBar.setInputText(content);
    }

    boolean consumeBackPress() {
        return handleBackPress();
    }

    @Override
    public void onKeyboardStateChanged(boolean show, int height) {
        // Example: after the emoji button hid the keyboard, the type is 2 and the flag is set, so
        // this event is dropped and the panel stays open. Events arriving while the type is 0 are
        // never dropped.
        if (skipNextKeyboardEvent && emojiPanel.getType() != 0) {
            skipNextKeyboardEvent = false;
            return;
        }
        emojiPanel.adjustHeight();
        // A keyboard that closes without a pending switch also closes the panel and resets the
        // type to 0.
        if (!show) {
            emojiPanel.hide();
            emojiPanel.setType(0);
        } else {
            if (inputBar.isKeyboardActive() && emojiPanel.getType() == 2) {
                emojiPanel.setType(1);
            }
        }
        inputBar.setInputIcon(R.drawable.emoji_icon);
    }

    @Override
    public void onEmojiClick(int index, String key) {
        inputBar.insertText(key);
    }

}
