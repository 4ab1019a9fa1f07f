/*
 * Lays out the body of a dialog that asks for a nickname and an optional avatar: a close icon row,
 * title, subtitle, a row with the avatar picker beside the name field, and a confirm button. Both
 * the close icon and the confirm button only dismiss the supplied Dialog; the entered name and
 * avatar state are read back through getName and isAvatarSet. Avatar taps go to
 * OnAvatarClickListener, and setAvatar loads a chosen image path into the picker. The constructor
 * builds every child before focusing the field, because nameInput only exists once initViews has
 * run.
 */
package com.elverix.aajachat.login.guest;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DrawableUtils;
import app.util.KeyboardUtils;

import com.aajachat.R;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;
import com.bumptech.glide.Glide;

class NicknameDialogView extends LinearLayout {

    private Dialog dialog;
    private EditText nameInput;
    private TextView countView;
    private RoundedImageView avatarView;
    /**
     * Set by setAvatar and never cleared, so it stays true for the life of this view, even if a
     * later load fails.
     */
    private boolean avatarSet = false;
    private OnAvatarClickListener listener;

    /**
     * avatarClickListener must be non-null, because the avatar tap handler calls it without a
     * check.
     */
    NicknameDialogView(Context context, Dialog dialog, OnAvatarClickListener avatarClickListener) {
        super(context);
        this.dialog = dialog;
        this.listener = avatarClickListener;
        initViews();
        // Must follow initViews, since nameInput is created inside addButtonRow and would still be
        // null here otherwise; opens the keyboard on the name field as soon as the view is built.
        focusInput();
    }

    private void addButtonRow() {
        LinearLayout buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams bParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bParams.topMargin = ThemeTokens.SECTION_SPACING;
        addView(buttonRow, bParams);
        // The avatar is added first so it sits at the start of the horizontal row, and the input
        // column after it fills the remaining width.
        addAvatar(buttonRow);
        addNameInput(buttonRow);
    }

    private void addSubtitle() {
        // subtitle desc
        TextView subtitleTv = new LanguageTextView(getContext());
        subtitleTv.setText(TagStyles.getString(R.string.update_name_desc_after_login));
        subtitleTv.setTextColor(ThemeTokens.TEXT_COLOR_SECONDARY);
        subtitleTv.setTextSize(14);
        subtitleTv.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams tlParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tlParams.topMargin = ThemeTokens.TEXT_SPACING;
        addView(subtitleTv, tlParams);
    }

    private void addConfirmButton() {
        // button
        LanguageTextView button = new LanguageTextView(getContext());
        button.setTextSize(16);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(ThemeTokens.BUTTON_RADIUS, ThemeTokens.BUTTON_COLOR));
        String chat_now = getResources().getString(R.string.chat_now);
        button.setText(chat_now);
        LayoutParams btnLp = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.BUTTON_HEIGHT);
        btnLp.topMargin = ThemeTokens.CLOSE_ICON_SIZE;
        addView(button, btnLp);
        // Confirming neither checks nor returns the name; it only dismisses, and the values stay
        // readable through getName and isAvatarSet.
        button.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    private void addTitle() {
        // title
        TextView titleTv = new LanguageTextView(getContext());
        titleTv.setText(TagStyles.getString(R.string.update_name_title_after_login));
        titleTv.setTextColor(ThemeTokens.TEXT_COLOR_PRIMARY);
        titleTv.setTextSize(16);
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams tlParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tlParams.topMargin = ThemeTokens.SECTION_SPACING;
        addView(titleTv, tlParams);
    }

    /**
     * 添加全局的关闭按钮。
     * 将其固定在弹窗的右上角。
     */
    private void addCloseButton() {
        //getOut
        ImageView iconOut = new ImageView(getContext());
        Drawable wd = getResources().getDrawable(R.drawable.dialog_close);
        iconOut.setImageDrawable(wd);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ThemeTokens.CLOSE_ICON_SIZE, ThemeTokens.CLOSE_ICON_SIZE);
        lp2.gravity = Gravity.END | Gravity.TOP;
        // The wrapper is full width and as tall as the icon, so the title below starts just under
        // the close icon.
        FrameLayout rlGetOut = new FrameLayout(getContext());
        rlGetOut.addView(iconOut, lp2);
        LayoutParams left_lp3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rlGetOut, left_lp3);

        iconOut.setOnClickListener(v -> dialog.dismiss());
    }

    private void initViews() {
        setBackground(TagStyles.leftRightRoundGradient(new int[]{Color.WHITE, Color.WHITE},
                new float[]{0, 0, 0, 0, ThemeTokens.DIALOG_RADIUS, ThemeTokens.DIALOG_RADIUS,
                        ThemeTokens.DIALOG_RADIUS, ThemeTokens.DIALOG_RADIUS}));

        setOrientation(LinearLayout.VERTICAL);
        setPadding(ThemeTokens.CONTENT_PADDING, ThemeTokens.CONTENT_PADDING, ThemeTokens.CONTENT_PADDING, ThemeTokens.CONTENT_PADDING);
        // The add order is the on-screen order from top to bottom; addButtonRow also creates
        // nameInput, which focusInput uses afterwards.
        addCloseButton();
        addTitle();
        addSubtitle();
        addButtonRow();
        addConfirmButton();
    }

    private void focusInput() {
        nameInput.requestFocus();
        KeyboardUtils.showKeyboard(nameInput, getContext());
    }

    private void addAvatar(LinearLayout panel) {
        avatarView = new RoundedImageView(getContext());
        avatarView.setImageResource(R.drawable.avatar_add_tips);
        LayoutParams avatarLp = new LayoutParams(ThemeTokens.AVATAR_SIZE, ThemeTokens.AVATAR_SIZE);
        avatarLp.rightMargin = ThemeTokens.CONTENT_PADDING;
        avatarLp.gravity = Gravity.CENTER_VERTICAL;
        panel.addView(avatarView, avatarLp);
        avatarView.setOnClickListener(v -> {
            // After the listener is notified, the name field loses focus and the keyboard is
            // hidden.
            listener.onAvatarClick();
            clearInputFocus();
        });
    }

    private void addCounter(LinearLayout panel) {
        countView = new TextView(getContext());
        countView.setTextSize(12);
        countView.setGravity(Gravity.RIGHT);
        // Starts at 0 so the counter is visible before any typing.
        countView.setText(String.format(getResources().getString(R.string.input_num_show), 0));

        LayoutParams cntLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cntLp.gravity = Gravity.RIGHT;
        cntLp.topMargin = ThemeTokens.SMALL_SPACING;
        panel.addView(countView, cntLp);

        // Recounts on every edit from getName().length(), a UTF-16 char count; with the 20-char
        // filter it ranges from 0 to 20, e.g. typing "Ana" formats input_num_show with 3.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String countInputStr = String.format(getResources().getString(R.string.input_num_show), getName().length());
                countView.setText(countInputStr);
            }
        });
    }

    private void addNameInput(LinearLayout panel) {
        // Vertical column holding the field, its underline and the counter, placed to the right of
        // the avatar.
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        LayoutParams cntParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        panel.addView(container, cntParams);

        nameInput = new EditText(getContext());
        // The default EditText background is removed; line0 below draws the underline instead.
        nameInput.setBackground(null);
        nameInput.setTextSize(14);
        nameInput.setId(1);
        nameInput.setSingleLine();
        nameInput.setEllipsize(TextUtils.TruncateAt.END);
        // Caps input at 20 chars; pasted text longer than the remaining room is truncated to fit.
        InputFilter lengthFilter = new InputFilter.LengthFilter(20);
        nameInput.setFilters(new InputFilter[]{lengthFilter});
        String hintStr = getResources().getString(R.string.what_is_your_name);
        nameInput.setHint(hintStr);
        LayoutParams nmParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        nmParams.topMargin = ThemeTokens.BUTTON_RADIUS;
        container.addView(nameInput, nmParams);

        View line0 = new View(getContext());
        line0.setBackgroundColor(ThemeTokens.TEXT_COLOR_PRIMARY);
        // One LINE_HEIGHT tall, in the primary text color.
        container.addView(line0, new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.LINE_HEIGHT));
        // Called last because the counter attaches its TextWatcher to nameInput, which must
        // already exist.
        addCounter(container);
    }

    public void clearInputFocus() {
        nameInput.clearFocus();
        // Also run by the avatar tap handler, so picking an avatar closes the keyboard.
        KeyboardUtils.hideKeyboard(nameInput, getContext());
    }

    public String getName() {
        // Returns the raw text without trimming; an empty string when nothing was typed.
        return nameInput.getText().toString();
    }

    /**
     * Loads avatarPath with Glide into the picker, skipping the memory and disk caches so a new
     * file at the same path is decoded afresh, and clears the request when the view detaches.
     */
    public void setAvatar(String avatarPath) {
        // The flag is set before the load starts, so it reports true while the image is still
        // loading or if loading fails.
        avatarSet = true;
        // Oval clipping is switched on only here, so the picture is rounded once an avatar is
        // chosen.
        avatarView.setOval(true);
        ((RequestBuilder) ((RequestBuilder) Glide.with(getContext())
                .load(avatarPath)
                .skipMemoryCache(true))
                .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(avatarView).clearOnDetach();
    }

    public boolean isAvatarSet() {
        return avatarSet;
    }

    public interface OnAvatarClickListener {
        void onAvatarClick();
    }

}
