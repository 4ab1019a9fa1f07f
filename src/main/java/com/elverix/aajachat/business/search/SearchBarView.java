/*
 * Builds a one-row search header in code: a rounded white input box holding a search icon, a
 * single-line text field and a clear button, followed by a cancel label. Each edit in the field
 * shows or hides the clear button and passes the full current text to the SearchBarListener given
 * to the constructor. The cancel label hides the soft keyboard and calls onCancel 300 ms later.
 * The package-private getInputText and hideKeyboardIfNeeded let the owning list view read the
 * query and drop the keyboard.
 */
package com.elverix.aajachat.business.search;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.KeyboardUtils;
import app.util.ViewUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.widget.SimpleTextWatcher;
import com.elverix.widget.i18n.LanguageTextView;

public class SearchBarView extends LinearLayout {

    private EditText inputField;
    private ImageView clearButton;
    private SearchBarListener listener;
    /**
     * Read by hideKeyboardIfNeeded; it starts true and every text change sets it to true again.
     */
    private boolean shouldHideKeyboard = true;

    public SearchBarView(Context context, SearchBarListener listener) {
        super(context);
        this.listener = listener;
        initViews();
    }

    /**
     * The order of the adds sets the layout. The input container is added to this row before the
     * cancel label, so it sits on the left. Inside the frame the children stack in the order
     * added, so the clear button is drawn above the field.
     */
    private void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(ThemeTokens.colorBackground);
        FrameLayout containerLayout = addInputContainer();
        addSearchIcon(containerLayout);
        addInputField(containerLayout);
        addClearButton(containerLayout);
        addCancelButton();
    }

    private FrameLayout addInputContainer() {
        FrameLayout container = new FrameLayout(getContext());
        // Both gradient colours are white, so the rounded fill is flat white whatever the
        // direction.
        container.setBackground(TagStyles.leftRightGradient(
                new int[]{Color.WHITE, Color.WHITE}, ThemeTokens.inputCornerRadius));
        
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.CENTER_VERTICAL;
        containerParams.leftMargin = ThemeTokens.edgeMargin;
        containerParams.rightMargin = ThemeTokens.avatarMargin;
        // The fixed height replaces the WRAP_CONTENT passed above, so the box is as tall as an
        // avatar.
        containerParams.height = ThemeTokens.avatarSize;
        // The cancel label has no weight, so all spare width in the row goes to this box.
        containerParams.weight = 5;
        
        addView(container, containerParams);
        return container;
    }

    private void addSearchIcon(FrameLayout container) {
        ImageView searchIcon = new ImageView(getContext());
        searchIcon.setImageResource(R.drawable.search_icon);
        
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                ThemeTokens.searchIconSize, ThemeTokens.searchIconSize);
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        iconParams.leftMargin = ThemeTokens.searchIconMargin;
        searchIcon.setColorFilter(ThemeTokens.colorIcon);
        container.addView(searchIcon, iconParams);
    }

    private void addInputField(FrameLayout container) {
        inputField = new EditText(getContext());
        inputField.setBackground(null);
        inputField.setPadding(0, 0, 0, 0);
        inputField.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        inputField.setSingleLine();
        inputField.setHint(getResources().getString(R.string.search_hint));
        inputField.setHintTextColor(ThemeTokens.colorTextHint);
        inputField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F);
        inputField.setTextColor(Color.BLACK);
        // LengthFilter caps the query at 20 characters; longer typed or pasted text is cut to 20
        // before the watcher sees it.
        inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        
        // A touch makes the cursor visible again. Returning false leaves the touch to the
        // EditText, so focus and cursor placement still work normally.
        inputField.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputField.setCursorVisible(true);
                return false;
            }
        });
        
        inputField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including clearing, re-arms keyboard hiding for the next list scroll.
                shouldHideKeyboard = true;
                // The clear button is only shown while there is text
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (listener != null) {
                    // The listener gets the whole text, not a delta. After the field is cleared it
                    // receives an empty string.
                    listener.onTextChanged(s.toString());
                }
            }
        });

        FrameLayout.LayoutParams inputParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The left margin equals avatarSize, the box height, so the text starts after a square
        // slot that holds the search icon.
        inputParams.leftMargin = ThemeTokens.avatarSize;
        container.addView(inputField, inputParams);
    }

    private void addClearButton(FrameLayout container) {
        clearButton = new ImageView(getContext());
        clearButton.setImageResource(R.drawable.phone_clear_button);
        // Setting empty text fires the watcher, which hides this button and sends "" to the
        // listener; the click then shows the cursor again.
        clearButton.setOnClickListener(v -> {
            inputField.setText("");
            inputField.setCursorVisible(true);
        });
        
        FrameLayout.LayoutParams clearParams = new FrameLayout.LayoutParams(
                ThemeTokens.clearIconSize, ThemeTokens.clearIconSize);
        clearParams.rightMargin = ThemeTokens.clearIconMargin;
        clearParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        container.addView(clearButton, clearParams);
        // Starts hidden because the field starts empty, and the watcher runs only on later
        // changes.
        clearButton.setVisibility(View.GONE);
        ViewUtils.expandClickAreaAll(clearButton, ThemeTokens.spacingSmall);
    }

    private void addCancelButton() {
        LanguageTextView cancelButton = new LanguageTextView(getContext());
        cancelButton.setTextById(R.string.cancel);
        cancelButton.setTextColor(ThemeTokens.colorAccent);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hide the keyboard first, then notify the listener a little later
                KeyboardUtils.hideKeyboard(inputField, getContext());
                // The posted Runnable runs on this view's UI thread after 300 ms, so onCancel
                // arrives after the hide request.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancel();
                    }
                }, 300);
            }
        });
        
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cancelParams.gravity = Gravity.CENTER_VERTICAL;
        cancelParams.rightMargin = ThemeTokens.edgeMargin;
        addView(cancelButton, cancelParams);

        ViewUtils.expandClickAreaAll(cancelButton, ThemeTokens.edgeMargin);
    }

    /**
     * SearchListView uses this to ignore results while the field is empty.
     */
    String getInputText() {
        return inputField.getText().toString();
    }

    /**
     * Called from SearchListView on every scroll-state change of the results list.
     */
    void hideKeyboardIfNeeded() {
        if (shouldHideKeyboard) {
            KeyboardUtils.hideKeyboard(inputField, getContext());
        }
    }

    /**
     * onTextChanged fires after every edit with the full text; onCancel fires 300 ms after a tap
     * on the cancel label.
     */
    public interface SearchBarListener {
        void onTextChanged(String text);
        void onCancel();
    }
}
