/*
 * Builds the composer screen as a vertical stack of a title bar, a text field and the media grid.
 * User actions go to a PostInputListener, and the view also serves as the grid's listener. The
 * post button's enabled state is recomputed on each text change and after media is added, removed
 * or deleted through the grid.
 */
package com.elverix.aajachat.business.main.moment.post;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.aajachat.R;
import app.util.KeyboardUtils;
import app.util.ViewUtils;
import com.elverix.aajachat.common.ui.RightButtonTitleBar;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class PostInputView extends LinearLayout
        implements MediaGridLayout.MediaGridListener {

    private PostInputListener listener;
    private EditText editText;
    private RightButtonTitleBar titleBar;
    private MediaGridLayout mediaGrid;

    /**
     * maxMediaCount is passed through as the grid's capacity.
     */
    public PostInputView(Context context, int maxMediaCount, PostInputListener listener) {
        super(context);
        this.listener = listener;
        this.init(maxMediaCount);
    }

    /**
     * The init calls run in order, which fixes the vertical order on screen.
     */
    private void init(int maxMediaCount) {
        this.setBackgroundColor(Color.WHITE);
        // Stacks title bar, text field and grid.
        this.setOrientation(LinearLayout.VERTICAL);
        this.initTitleBar();
        this.initEditText();
        this.initMediaGrid(maxMediaCount);
    }

    private void initEditText() {
        this.editText = new EditText(this.getContext());
        this.editText.setGravity(Gravity.LEFT | Gravity.TOP);
        this.editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        this.editText.setTextColor(Color.BLACK);
        this.editText.setHint(R.string.what_your_mind);
        // Caps input at 2000 characters, so longer pasted text is cut off.
        this.editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2000) });
        this.editText.setBackground(null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ThemeTokens.postInputHeight);
        params.leftMargin =
                ThemeTokens.commonPadding;
        params.topMargin =
                ThemeTokens.dimen16dp;
        params.rightMargin = params.leftMargin;
        params.bottomMargin = params.topMargin;
        this.addView(this.editText, params);
        // Only onTextChanged acts; it keeps the post button in step with every edit, including
        // setInputText.
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                PostInputView.this.updateRightButton();
            }
        });
    }

    private void initTitleBar() {
        this.titleBar = new RightButtonTitleBar(this.getContext());
        this.titleBar.setTitleText(R.string.create_post);
        this.titleBar.setRightBtnText(R.string.post);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ThemeTokens.titleBarHeight);
        this.addView(this.titleBar, params);
        // Starts disabled until there is text or media.
        this.titleBar.setRightBtnEnable(false);
        this.titleBar.setBackListener(() -> listener.onBack());
        this.titleBar.setRightBtnClickListener(view -> {
            // A fast repeat tap is dropped, so one gesture can't post twice.
            if(ViewUtils.isFastClick()) {
                return;
            }

            // The text is sent untrimmed.
            listener.onPost(editText.getText().toString());
        });
    }

    // Posting is allowed once there is media or non-blank text.
    private void updateRightButton() {
        // Example: "   " trims to length 0, so with no media the button stays disabled.
        boolean enabled = (mediaGrid.getItemCount() > 0) || editText.getText().toString().trim().length() > 0;
        this.titleBar.setRightBtnEnable(enabled);
    }

    @Override
    public void onAddClick() {
        if(this.listener != null) {
            this.listener.onAddClick();
        }
    }

    void hideKeyboard() {
        KeyboardUtils.hideKeyboard(this.editText, this.getContext());
    }

    public void requestInput() {
        KeyboardUtils.showKeyboard(this.editText, this.getContext());
        // Focus is requested through post, which runs it later on the UI thread instead of right
        // away.
        this.post(new Runnable() {
            @Override
            public void run() {
                PostInputView.this.editText.requestFocus();
            }
        });
    }

    String getInputText() {
        // Trimmed here, which is the form the presenter stores in drafts and checks on back.
        return this.editText.getText().toString().trim();
    }

    /**
     * setText fires the text watcher, which refreshes the post button. The cursor then moves to
     * the end unless the field is empty.
     */
    void setInputText(String text) {
        this.editText.setText(text);
        if(this.editText.getText().length() > 0) {
            this.editText.setSelection(this.editText.getText().length());
        }
    }

    private void initMediaGrid(int maxCount) {
        this.mediaGrid = new MediaGridLayout(this.getContext(), maxCount, this);
        // The grid grows with its rows.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin =
                ThemeTokens.dimen16dp;
        params.leftMargin =
                ThemeTokens.gridLeftMargin;
        this.addView(this.mediaGrid, params);
    }

    void addMedia(String path) {
        // At capacity the grid ignores the add, but the button is still refreshed.
        this.mediaGrid.addItem(path);
        this.updateRightButton();
    }

    void clearMedia() {
        this.mediaGrid.clearItems();
    }

    void removeMedia(String path) {
        this.mediaGrid.removeItem(path);
        this.updateRightButton();
    }

    @Override
    public void onItemClick(String path) {
        this.listener.onMediaClick(path);
    }

    /**
     * The grid has already removed the view before this callback, so the refresh counts the
     * remaining items.
     */
    @Override
    public void onItemDelete(String path) {
        if(this.listener != null) {
            this.listener.onMediaDelete(path);
        }

        this.updateRightButton();
    }

    /**
     * Actions the composer forwards to its owner: add, post, back, and tapping or deleting a media
     * item.
     */
    interface PostInputListener {
        void onAddClick();

        void onPost(String text);

        void onBack();

        void onMediaClick(String mediaPath);

        void onMediaDelete(String mediaPath);
    }

}
