/*
 * Builds the status editor in one FrameLayout: a title bar with back and Save, a 50-character
 * input bar under a 1px divider, a recommended-status list, and an emoji panel pinned to the
 * bottom. User actions go to the EditLabelCallback presenter, which pushes text back through
 * setContent. inputState's type records the input mode: 2 while the emoji panel is chosen, 1 after
 * switching back to the keyboard, and 0 once the keyboard closes. The emoji toggle and
 * onKeyboardStateChanged move between these modes, and ignoreKeyboard swallows the keyboard event
 * that the toggle itself causes.
 */
package com.elverix.aajachat.business.editlabel;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.business.chat.group.selfbuild.notice.NoticeInputView2;
import com.elverix.aajachat.business.editlabel.status.StatusListView;
import com.elverix.aajachat.common.ui.RightButtonTitleBar;
import com.elverix.aajachat.common.widget.SimpleTextWatcher;
import com.elverix.aajachat.chat.input.emoji.EmojiKeyboardView;
import com.elverix.aajachat.chat.input.emoji.EmojiPanelView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.widget.KeyboardLayout;

public class EditLabelView extends FrameLayout implements KeyboardLayout.KeyboardListener, EmojiKeyboardView.EmojiKeyboardListener {

    private RightButtonTitleBar titleBar;
    private NoticeInputView2 inputBar;
    private EmojiPanelView inputState;
    private EditLabelCallback presenter;
    private StatusListView statusList;
    /**
     * Set just before the toggle hides or shows the keyboard so that the resulting
     * onKeyboardStateChanged does not reset the panel; that event clears it while the type is not
     * 0.
     */
    private boolean ignoreKeyboard = false;

    public EditLabelView(Context context, EditLabelCallback callback) {
        super(context);
        // Created before initViews because addEmojiPanel adds its view and the toggle callback
        // reads its type.
        inputState = new EmojiPanelView(context, this);
        presenter = callback;
        initViews();
    }

    private void addBackground() {
        View view = new View(getContext());
        view.setBackgroundColor(ThemeTokens.colorPageBackground);
        addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    private void initTitleBar() {
        this.titleBar = new RightButtonTitleBar(getContext());
        this.titleBar.setBackgroundColor(Color.WHITE);
        this.titleBar.setTitleText(R.string.edit_status);
        this.titleBar.setRightBtnText(R.string.save);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ThemeTokens.dimen44dp);
        addView(this.titleBar, params);
        // Both title bar buttons hide the keyboard before delegating to the presenter.
        this.titleBar.setBackListener(() -> {
            inputBar.hideKeyboard();
            presenter.handleBack();
        });
        this.titleBar.setRightBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                inputBar.hideKeyboard();
                presenter.save();
            }
        });
        // Save starts disabled; the input watcher enables it only when the trimmed text differs
        // from the original.
        this.titleBar.setRightBtnEnable(false);
    }

    private void addTitleDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(ThemeTokens.colorE8E8E8);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1);
        params.topMargin = ThemeTokens.dimen44dp;
        addView(view, params);
    }

    private void addEmojiPanel() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                KeyboardLayout.getSavedKeyboardHeight(getContext()));
        // The panel height reuses the last saved keyboard height so
        // switching between keyboard and emoji does not shift the layout.
        params.gravity = Gravity.BOTTOM;
        addView(this.inputState.getView(), params);
    }

    private void initInputBar() {
        inputBar = new NoticeInputView2(getContext(), this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Sits just below the 1px divider, which lies under the 44dp title bar.
        params.topMargin = ThemeTokens.dimen44dp + 1;
        inputBar.setMaxLength(50);
        addView(this.inputBar, params);
        inputBar.setCallback(() -> {
            // Each tap of the input icon moves to the next mode and swaps the icon: the keyboard
            // icon while emoji is chosen, the emoji icon while the keyboard is chosen.
            switch (inputState.getType()) {
                case 0:
                    //原来是键盘
                    if (inputBar.isKeyboardActive()) {
                        // The flag is set only when the keyboard really closes, since otherwise no
                        // keyboard event would arrive to clear it.
                        ignoreKeyboard = true;
                        inputBar.hideKeyboard();
                    }
                    inputState.show();
                    inputState.setType(2);
                    inputBar.setInputIcon(R.drawable.keyboard_icon);
                    break;
                case 1:
                    // The keyboard covering the panel is hidden without calling show; the flag
                    // stops that close event from hiding the panel and resetting the type to 0.
                    ignoreKeyboard = true;
                    inputState.setType(2);
                    inputBar.hideKeyboard();
                    inputBar.setInputIcon(R.drawable.keyboard_icon);
                    break;
                case 2:
                    // Back to the keyboard; the flag stops the resulting open event from changing
                    // the type.
                    ignoreKeyboard = true;
                    inputState.setType(1);
                    inputBar.showKeyboard();
                    inputBar.setInputIcon(R.drawable.emoji_icon);
                    break;
            }
        });
        inputBar.addInputWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // For example, with original "busy", typing " busy " trims to an equal string and
                // keeps Save disabled, while "busy!" enables it.
                boolean result = !s.toString().trim()
                        .equals(presenter.getOriginalContent());
                titleBar.setRightBtnEnable(result);
            }
        });
    }

    private void initStatusList() {
        statusList = new StatusListView(getContext(), presenter);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = ThemeTokens.dimen160dp;
        addView(statusList, params);
    }

    /**
     * The call order sets the drawing order: the FrameLayout draws later children on top, so the
     * emoji panel added last covers the status list.
     */
    private void initViews() {
        setBackgroundColor(Color.WHITE);
        addBackground();
        initTitleBar();
        addTitleDivider();
        initInputBar();
        initStatusList();
        addEmojiPanel();
    }

    public interface EditLabelCallback {
        void save();

        void setContent(String str);

        String getOriginalContent();

        void handleBack();
    }

    /**
     * Trimmed, so leading and trailing spaces never count as a change.
     */
    String getContent() {
        return this.inputBar.getInputText().trim();
    }

    @Override
    public void onDeleteClick() {
        this.inputBar.deleteLastChar();
    }

    void setContent(String content) {
        this.inputBar.setInputText(content);
    }

    boolean hasChanged() {
        return !getContent().equals(this.presenter.getOriginalContent());
    }

    /**
     * For keyboard changes not caused by the toggle: a closed keyboard hides the panel and resets
     * the type to 0, and a keyboard opened by tapping the field while on emoji (type 2) switches
     * to type 1. The icon returns to emoji in both cases.
     */
    @Override
    public void onKeyboardStateChanged(boolean showing, int height) {
        if (this.ignoreKeyboard && inputState.getType() != 0) {
            this.ignoreKeyboard = false;
        } else {
            this.inputState.adjustHeight();
            if (!showing) {
                inputState.hide();
                inputState.setType(0);
            } else if (inputBar.isKeyboardActive() &&
                    inputState.getType() == 2) {
                inputState.setType(1);
            }
            this.inputBar.setInputIcon(R.drawable.emoji_icon);
        }
    }

    @Override
    public void onEmojiClick(int type, String emoji) {
        inputBar.insertText(emoji);
    }
}
