/*
 * Lays out the bio editor as layered children of one FrameLayout: a shaded background, a 44dp
 * title bar with a save button, a one-pixel line, a 100-character input, and an emoji panel pinned
 * to the bottom at the last saved keyboard height. The input's icon toggles between the system
 * keyboard and the emoji panel, tracked by the panel's type (0 closed, 1 keyboard, 2 emoji). The
 * edited flag makes onKeyboardStateChanged skip one keyboard event that the toggle itself caused.
 * The save button is enabled only while the trimmed text differs from the presenter's saved
 * introduction.
 */
package com.elverix.aajachat.business.profile.edit.intro;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.business.chat.group.selfbuild.notice.NoticeInputView2;
import com.elverix.aajachat.common.ui.RightButtonTitleBar;
import com.elverix.aajachat.common.widget.SimpleTextWatcher;
import com.elverix.aajachat.chat.input.emoji.EmojiKeyboardView;
import com.elverix.aajachat.chat.input.emoji.EmojiPanelView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.widget.KeyboardLayout;

class IntroEditView extends FrameLayout implements KeyboardLayout.KeyboardListener,
    EmojiKeyboardView.EmojiKeyboardListener {

    /**
     * Set by the toggle when it shows or hides the keyboard itself, and cleared by
     * onKeyboardStateChanged when it skips the resulting event.
     */
    private boolean edited = false;
    private NoticeInputView2 inputEditor;   // 文字输入区域
    private EmojiPanelView emojiPanel;   // Emoji键盘
    private IntroEditCallback presenter;
    private RightButtonTitleBar titleBar;

    public IntroEditView(Context context, IntroEditCallback presenter) {
        super(context);

        // Created before initViews because addEmojiPanel and the toggle callback both use it.
        emojiPanel = new EmojiPanelView(context, this);
        this.presenter = presenter;

        initViews();
    }

    private void addBackground() {
        View background = new View(getContext());
        background.setBackgroundColor(ThemeTokens.colorF8F8F8);
        addView(background,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void addTitleBar() {
        titleBar = new RightButtonTitleBar(getContext());
        titleBar.setBackgroundColor(Color.WHITE);
        titleBar.setTitleText(R.string.edit_bio);
        titleBar.setRightBtnText(R.string.save);
        LinearLayout.LayoutParams titleBarLp =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ThemeTokens.dimen44dp);
        addView(titleBar, titleBarLp);
        titleBar.setBackListener(() -> {
            inputEditor.hideKeyboard();
            presenter.onBack();
        });
        titleBar.setRightBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEditor.hideKeyboard();
                presenter.saveIntro();
            }
        });
        // Starts disabled; the text watcher enables it once the text differs from the saved
        // introduction.
        titleBar.setRightBtnEnable(false);
    }

    private void addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(ThemeTokens.colorE8E8E8);
        FrameLayout.LayoutParams divLp =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        divLp.topMargin = ThemeTokens.dimen44dp;
        addView(divider, divLp);
    }

    private void addInputField() {
        inputEditor = new NoticeInputView2(getContext(), this);
        FrameLayout.LayoutParams inputLp =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // One pixel past the 44dp title bar, so the input starts below the divider line.
        inputLp.topMargin = ThemeTokens.dimen44dp + 1;
        inputEditor.setMaxLength(100);
        addView(inputEditor, inputLp);
        inputEditor.setCallback(() -> {
            // 0: 面板关闭, 1: 系统键盘, 2: 表情面板
            int type = emojiPanel.getType();
            switch (type) {
                // Panel closed: if the keyboard is up, edited is set so the hide this causes is
                // skipped, then the emoji panel opens.
                case 0:
                    if (inputEditor.isKeyboardActive()) {
                        edited = true;
                        inputEditor.hideKeyboard();
                    }
                    emojiPanel.show();
                    emojiPanel.setType(2);
                    inputEditor.setInputIcon(R.drawable.keyboard_icon);
                    break;
                // Keyboard showing: switch to emoji; because edited is set, the following
                // keyboard-hide event does not close the panel.
                case 1:
                    edited = true;
                    emojiPanel.setType(2);
                    inputEditor.hideKeyboard();
                    inputEditor.setInputIcon(R.drawable.keyboard_icon);
                    break;
                // Emoji showing: switch back to the keyboard, and the icon goes back to emoji as
                // the next toggle target.
                case 2:
                    edited = true;
                    emojiPanel.setType(1);
                    inputEditor.showKeyboard();
                    inputEditor.setInputIcon(R.drawable.emoji_icon);
                    break;
            }
        });
        inputEditor.addInputWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed before comparing, so adding only leading or trailing spaces never
                // enables save.
                String input = editable.toString().trim();
                boolean isEdited = !input.equals(presenter.getSavedIntro());
                titleBar.setRightBtnEnable(isEdited);
            }
        });
    }

    private void initViews() {
        setBackgroundColor(Color.WHITE);

        // 以下为背景色
        addBackground();

        // 标题栏
        addTitleBar();
        addDivider();

        // 输入框区域
        addInputField();
        addEmojiPanel();
    }

    private void addEmojiPanel() {
        // Emoji表情面板
        FrameLayout.LayoutParams panelLp = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            KeyboardLayout.getSavedKeyboardHeight(getContext())
        );
        panelLp.gravity = Gravity.BOTTOM;
        addView(emojiPanel.getView(), panelLp);
    }

    void setIntroText(String text) {
        inputEditor.setInputText(text);
    }

    @Override
    public void onDeleteClick() {
        inputEditor.deleteLastChar();
    }

    @Override
    public void onEmojiClick(int position, String emoji) {
        inputEditor.insertText(emoji);
    }

    @Override
    public void onKeyboardStateChanged(boolean show, int keyboardHeight) {
        // Skips one event caused by the toggle; for example, switching from keyboard to emoji sets
        // edited, the hide then arrives with type 2, and the panel stays open.
        if (edited && emojiPanel.getType() != 0) {
            edited = false;
            return;
        }
        emojiPanel.adjustHeight();
        // A real hide closes the panel and resets the type to 0.
        if (!show) {
            emojiPanel.hide();
            emojiPanel.setType(0);
        } else {
            boolean keyboardShown = inputEditor.isKeyboardActive();
            // If the keyboard comes up while the type is 2, the type becomes 1 so the next toggle
            // opens the emoji panel.
            if (keyboardShown &&
                emojiPanel.getType() == 2) {
                emojiPanel.setType(1);
            }
        }
        inputEditor.setInputIcon(R.drawable.emoji_icon);
    }

    boolean hasChanged() {
        // Compares the trimmed text with the saved introduction; if getSavedIntro returns null,
        // this is always true.
        return !getIntroText().equals(presenter.getSavedIntro());
    }

    String getIntroText() {
        return inputEditor.getInputText().trim();
    }


    /**
     * Implemented by the presenter; the view calls it to go back, to save, and to get the saved
     * text it compares against.
     */
    interface IntroEditCallback {

        void saveIntro();

        String getSavedIntro();

        void onBack();
    }
}
