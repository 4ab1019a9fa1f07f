/*
 * Lays out the name-entry row in a FrameLayout: the avatar at the start, a single-line name field
 * beside it, a clear icon at the end, and an underline and character counter along the bottom.
 * Every text change updates the counter with the trimmed length and tells the NameChangeListener
 * whether submitting should be allowed. The same listener receives avatar edit taps, because it is
 * handed to AvatarView. Children overlap in a FrameLayout, so their positions come from gravity
 * and margins rather than from their order.
 */
package com.elverix.aajachat.business.login.register;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.ViewUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.avatar.AvatarView;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

class RegisterNameView extends FrameLayout {

    private EditText nameInput;
    private AvatarView avatarView;
    private NameChangeListener listener;
    private LanguageTextView countHint;

    /**
     * A single listener receives both avatar edit clicks and the submit-enabled state.
     */
    interface NameChangeListener extends AvatarView.OnEditClickListener {

        void setSubmitEnabled(boolean enabled);
    }

    RegisterNameView(Context context,
                     NameChangeListener listener) {
        super(context);
        this.listener = listener;
        setupViews();
    }

    private void addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(ThemeTokens.textColorPrimary);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                ThemeTokens.dividerHeight);
        lp.gravity = Gravity.BOTTOM;
        // Skips the avatar column with marginNormal + avatarSize + marginNormal. This matches the
        // name field's left margin, so the line starts under the text.
        lp.leftMargin = ThemeTokens.marginNormal + ThemeTokens.avatarSize +
                ThemeTokens.marginNormal;
        lp.rightMargin = ThemeTokens.marginNormal;
        lp.bottomMargin = ThemeTokens.spacingSmall;
        addView(divider, lp);
    }

    private void addCountHint() {
        countHint = new LanguageTextView(getContext());
        // The counter starts at 0 because the field starts empty. The format resource must take
        // one integer argument.
        countHint.setTextWithString(String.format(
                getContext().getString(R.string.register_name_count_hint), 0));
        countHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        countHint.setTextColor(ThemeTokens.textColorHint);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END | Gravity.BOTTOM;
        lp.rightMargin = ThemeTokens.marginNormal;
        addView(countHint, lp);
    }

    private void addClearButton() {
        ImageView clear = new ImageView(getContext());
        clear.setImageResource(R.drawable.phone_clear_button);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ThemeTokens.iconSize,
                ThemeTokens.iconSize);
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        lp.rightMargin = ThemeTokens.marginNormal;
        addView(clear, lp);
        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires afterTextChanged, which resets the counter to 0 and disables
                // submit.
                nameInput.setText("");
            }
        });
        ViewUtils.expandClickAreaAll(clear, ThemeTokens.marginNormal);
    }

    private void addNameInput() {
        nameInput = new EditText(getContext());
        nameInput.setBackground(null);
        nameInput.setSingleLine();
        nameInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        nameInput.setTextColor(ThemeTokens.textColorPrimary);
        TagStyles.setCursorDrawable(nameInput);
        // Caps the raw input at 29 characters, spaces included. The counter shows the trimmed
        // length, so "  Ann  " (7 characters) shows 3.
        InputFilter[] filters = {new InputFilter.LengthFilter(29)};
        nameInput.setFilters(filters);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                countHint.setTextWithString(String.format(
                        getContext().getString(R.string.register_name_count_hint),
                        s.toString().trim().length()));
                // Passes true only when the trimmed name is not empty. A name made only of spaces
                // counts as empty.
                listener.setSubmitEnabled(s.toString().trim().length() > 0);
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                ThemeTokens.itemHeight
        );
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.leftMargin = ThemeTokens.marginNormal + ThemeTokens.avatarSize + ThemeTokens.marginNormal;
        // Reserves room on the right for the clear icon (marginNormal + iconSize) plus
        // spacingMedium, so text never runs under the icon.
        lp.rightMargin = ThemeTokens.marginNormal + ThemeTokens.iconSize + ThemeTokens.spacingMedium;
        addView(nameInput, lp);
    }

    /**
     * Later children draw on top. The text watcher set up in addNameInput reads countHint, which
     * is created only at the end, so no text may be set on nameInput before addCountHint has run.
     */
    private void setupViews() {
        addAvatar();
        addNameInput();
        addClearButton();
        addDivider();
        addCountHint();
    }

    private void addAvatar() {
        // The listener doubles as the avatar's edit-click listener.
        avatarView = new AvatarView(
                getContext(), ThemeTokens.spacingSmall, listener);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ThemeTokens.avatarSize,
                ThemeTokens.avatarSize);
        lp.topMargin = ThemeTokens.spacingMedium;
        lp.bottomMargin = ThemeTokens.spacingLarge;
        lp.leftMargin = ThemeTokens.marginNormal;
        addView(avatarView, lp);
    }

    String getName() {
        return nameInput.getText().toString().trim();
    }

    void updateAvatar() {
        // Always reloads from the same path, so the view shows whatever file was last written
        // there.
        avatarView.loadAvatar(StoragePaths.getAvatarPath());
    }
}
