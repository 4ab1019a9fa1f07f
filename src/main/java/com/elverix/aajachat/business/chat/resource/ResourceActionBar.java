/*
 * Bar shown in select mode: a select-all toggle on the left and, on the right, a delete icon (only
 * when the listener allows deletion) and a download button. Every click is passed to the
 * ActionListener. The selected field mirrors the toggle's icon state, and resetSelection puts both
 * back to unselected.
 */
package com.elverix.aajachat.business.chat.resource;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.aajachat.R;
import app.util.DrawableUtils;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.widget.ClickImageView;

class ResourceActionBar extends FrameLayout {

    /**
     * Receives every action, and is asked about deletability once while the layout is built, so it
     * must not be null.
     */
    private ActionListener listener;
    private ClickImageView deleteView;
    private LanguageTextView downloadView;

    private LanguageTextView selectAllView;

    /**
     * State of the select-all toggle; the icon is swapped in step with it.
     */
    private boolean selected;

    public ResourceActionBar(Context context, ActionListener listener) {
        super(context);
        this.listener = listener;
        // Must run after listener is assigned, because building the menu bar calls
        // listener.isDeletable.
        setupLayout();

        setupClickBlocker();
    }

    private void addDeleteButton(LinearLayout menuBar) {
        deleteView = new ClickImageView(getContext());
        deleteView.setImageResource(R.drawable.resource_delete_icon);
        // Width wraps the icon while height fills the bar, with 22dp of space to the right before
        // the download button.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.rightMargin = ThemeTokens.dimen22dp;
        menuBar.addView(deleteView, layoutParams);
        deleteView.setOnClickListener(v -> listener.onDelete());
    }

    private void addMenuBar() {
        final LinearLayout menuBar = new LinearLayout(getContext());
        menuBar.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // End and vertical-center gravity pins the button group to the right edge, opposite the
        // select-all toggle.
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        addView(menuBar, layoutParams);

        // Checked only once, at construction; a later change in ownership does not add or remove
        // the button.
        if (listener.isDeletable()) {
            addDeleteButton(menuBar);
        }
        addDownloadButton(menuBar);
    }

    private void addSelectAllButton() {
        selectAllView = TextViewFactory.createTextView(getContext(), ThemeTokens.color25252FAlt, 16);
        selectAllView.setText(TagStyles.getString(R.string.select_all));
        selectAllView.setGravity(Gravity.CENTER_VERTICAL);
        // Starts with the unselected icon, which matches the initial false value of selected.
        Drawable drawable = getResources().getDrawable(R.drawable.chat_unselect);
        selectAllView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        selectAllView.setCompoundDrawablePadding(ThemeTokens.dimen12dp);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        addView(selectAllView, layoutParams);

        // Each tap flips the flag, swaps the icon to match, and reports the new state; two taps in
        // a row give true, then false.
        selectAllView.setOnClickListener(v -> {
            selected = !selected;
            selectAllView.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(selected ? R.drawable.chat_selected : R.drawable.chat_unselect), null, null, null);
            listener.onSelectAll(selected);
        });
    }

    private void setupClickBlocker() {
        // Avoid click event thrown to the parent
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void setupLayout() {
        // Horizontal padding only (16dp on each side), so the children can use the full height.
        setPadding(ThemeTokens.dimen16dp, 0, ThemeTokens.dimen16dp, 0);
        // The toggle is added before the menu bar; both are FrameLayout children placed by
        // gravity.
        addSelectAllButton();
        addMenuBar();
    }

    private void addDownloadButton(LinearLayout menuBar) {
        downloadView = TextViewFactory.createBoldText(getContext(), Color.WHITE, 16);
        downloadView.setPadding(ThemeTokens.dimen8dp, ThemeTokens.dimen8dp, ThemeTokens.dimen8dp, ThemeTokens.dimen8dp);
        downloadView.setText(TagStyles.getString(R.string.resource_menu_download));
        // Rounded-rectangle background with a 4dp radius and a blue fill behind the white bold
        // text.
        downloadView.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen4dp, ThemeTokens.color0F95FA));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        menuBar.addView(downloadView, layoutParams);
        downloadView.setOnClickListener(v -> listener.onDownload());
    }

    /**
     * Restores the unselected look without calling the listener, so callers must clear any
     * selection themselves.
     */
    public void resetSelection() {
        selected = false;
        Drawable drawable = getResources().getDrawable(R.drawable.chat_unselect);
        selectAllView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Callbacks for the bar; isDeletable is queried once to decide whether the delete icon exists.
     */
    public interface ActionListener {

        void onSelectAll(boolean selected);

        void onDownload();

        boolean isDeletable();

        void onDelete();

    }

}
