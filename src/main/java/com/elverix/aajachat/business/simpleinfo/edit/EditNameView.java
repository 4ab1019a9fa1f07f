/*
 * Vertical layout for editing a remark name: a title bar with a back action, a thin divider, a row
 * holding the name input with a live counter, and a Done button. The button is enabled only while
 * the trimmed input is non-empty. Tapping it passes the trimmed text to the registered
 * EditNameListener; taps before a listener is set do nothing.
 */
package com.elverix.aajachat.business.simpleinfo.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.util.DrawableUtils;

import com.aajachat.R;
import com.elverix.aajachat.business.chat.group.selfbuild.NameInputView;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.widget.SimpleTextWatcher;
import com.elverix.widget.i18n.LanguageTextView;

/**
 *  编辑备注名界面视图
 *
 */

class EditNameView extends LinearLayout {
    private TitleBar titleBar;
    private LanguageTextView doneButton;
    private LinearLayout inputRow;
    private NameInputView inputView;
    /**
     * Set by the presenter through setListener; null until then.
     */
    private EditNameListener listener;

    public EditNameView(Context context) {
        super(context);
        initViews();
    }

    private void initTitle() {
        titleBar = new TitleBar(getContext());
        titleBar.setTitleText(R.string.edit_alias);
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
        addView(titleBar, p);
        // Clears input focus and hides the keyboard before finishing the host; the view's context
        // must be an Activity for this cast.
        titleBar.setBackListener(() -> {
            inputView.clearFocusAndHideKeyboard();
            ((Activity) getContext()).finish();
        });
    }

    private void initBackground() {
        // 标题下的分隔线
        View inputBg = new View(getContext());
        inputBg.setBackgroundColor(ThemeTokens.colorE8E8E8);
        addView(inputBg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ThemeTokens.dimen1dp));
    }

    private void initInput() {
        inputView = new NameInputView(getContext());
        inputView.setHint("");
        inputView.setCountText("0/25");
        inputView.addTextWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Example: "  Al " shows "5/25" because the counter uses the raw length with
                // spaces, while the trimmed "Al" has length 2, so the button turns on; input of
                // only spaces keeps it off.
                inputView.setCountText(s.length() + "/25");
                boolean canUse = s.toString().trim().length() > 0;
                updateDoneButton(canUse);
            }
        });
        // The input goes into inputRow, which is already attached, so it sits above the Done
        // button even though it is created last.
        inputRow.addView(inputView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ThemeTokens.dimen74dp));

        // Starts disabled. This runs after initDoneButton has set the click listener, which
        // matters because setOnClickListener makes a view clickable again; the reverse order would
        // leave the button tappable with empty input.
        updateDoneButton(false);
    }

    private void initInputRow() {
        inputRow = new LinearLayout(getContext());
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowParams.leftMargin = rowParams.topMargin = rowParams.rightMargin = ThemeTokens.dimen16dp;
        addView(inputRow, rowParams);
    }

    private void initDoneButton() {
        doneButton = new LanguageTextView(getContext());
        doneButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        doneButton.setTextById(R.string.done);
        doneButton.setGravity(Gravity.CENTER);
        doneButton.setTextColor(Color.WHITE);
        LayoutParams doneParams = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dpAlt);
        doneParams.leftMargin = doneParams.rightMargin = ThemeTokens.dimen16dp;
        doneParams.topMargin = ThemeTokens.dimen30dp;
        addView(doneButton, doneParams);

        doneButton.setOnClickListener(v -> {
            submit();
        });
    }

    /**
     * Order matters: initInput needs inputRow to add itself to and doneButton for
     * updateDoneButton, so both must exist first; the other calls fix the top-to-bottom order of
     * children.
     */
    private void initViews() {
        setOrientation(VERTICAL);
        initTitle();
        initBackground();
        initInputRow();
        initDoneButton();
        initInput();
    }

    private void submit() {
        // Read once into a local so the null check and the call use the same listener.
        EditNameListener cp = listener;
        if (cp != null) {
            // Trimmed before submission, so leading and trailing spaces are never sent.
            cp.onSubmit(inputView.getInputText().trim());
        }
    }

    void setListener(EditNameListener listener) {
        this.listener = listener;
    }

    void setInputText(String text) {
        inputView.setInputText(text);
    }


    /**
     * Disabled shows an outlined rounded shape, enabled a filled one; clickability follows the
     * same flag so a disabled button ignores taps.
     */
    private void updateDoneButton(boolean enable) {
        Drawable bg;
        if (!enable) {
            bg = DrawableUtils.createStrokedDrawable(ThemeTokens.dimen5dp, ThemeTokens.color4d0F95FA);
        } else {
            bg = DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen5dp, ThemeTokens.colorBlueAlias);
        }
        doneButton.setBackgroundDrawable(bg);
        doneButton.setClickable(enable);
    }

    interface EditNameListener {
        void onSubmit(String newName);
    }
}
