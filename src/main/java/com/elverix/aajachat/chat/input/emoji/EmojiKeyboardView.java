package com.elverix.aajachat.chat.input.emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

/**
 * Emoji keyboard view.
 * <p>
 * Layout includes:
 * 1. A 7-column grid with all emojis.
 * 2. A divider line.
 * 3. A bottom row with a delete button.
 * </p>
 */
public class EmojiKeyboardView extends LinearLayout {

    /** Keyboard callback listener. */
    private EmojiKeyboardListener listener;

    /** Grid of emojis. */
    private GridView gridView;

    /**
     * Constructor.
     *
     * @param context The context.
     * @param listener The emoji keyboard callback listener.
     */
    public EmojiKeyboardView(Context context, EmojiKeyboardListener listener) {
        super(context);
        this.listener = listener;
        initLayout();
    }

    /**
     * Initializes the emoji grid.
     * <p>
     * Uses 7 columns with padding and spacing, and takes the remaining height.
     * </p>
     */
    private void initGrid() {
        gridView = new GridView(getContext());
        // Keeps the grid from being resized when the soft keyboard appears.
        gridView.setScrollContainer(false);
        // Remove default selection highlight effect.
        gridView.setSelector(android.R.color.transparent);
        // Setup 7 columns.
        gridView.setNumColumns(7);
        gridView.setPadding(ThemeTokens.dimen12dp, ThemeTokens.dimen12dp,
                ThemeTokens.dimen12dp, ThemeTokens.dimen12dp);
        // Let content scroll into the padding.
        gridView.setClipToPadding(false);
        gridView.setHorizontalSpacing(ThemeTokens.dimen8dp);
        gridView.setVerticalSpacing(ThemeTokens.dimen8dp);

        gridView.setVerticalScrollBarEnabled(false);
        EmojiGridAdapter adapter = new EmojiGridAdapter(getContext(), EmojiUtils.getEmojiNames());
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The token comes from the adapter, so the position and string always describe the
                // same cell.
                listener.onEmojiClick(position, adapter.getItem(position));
            }
        });

        // Zero height with weight 1 lets the grid fill whatever the divider and delete row leave.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        addView(gridView, params);
    }

    /**
     * Initializes the bottom row with the delete button, aligned to the end and centered vertically.
     */
    private void initDeleteButton() {
        // Bottom delete row container.
        FrameLayout deleteRowLayout = new FrameLayout(getContext());
        // The delete row has a fixed height of dimen34dp below the divider.
        addView(deleteRowLayout, LayoutParams.MATCH_PARENT, ThemeTokens.dimen34dp);

        ImageView deleteView = new ImageView(getContext());
        deleteView.setImageResource(R.drawable.emoji_delete_icon);
        FrameLayout.LayoutParams deleteParams = new FrameLayout.LayoutParams(
                ThemeTokens.dimen24dp, ThemeTokens.dimen20dp);
        deleteParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        deleteParams.rightMargin = ThemeTokens.dimen16dp;

        // Add to row container.
        deleteRowLayout.addView(deleteView, deleteParams);

        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteClick();
            }
        });
    }

    /**
     * Initializes layout.
     */
    private void initLayout() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ThemeTokens.colorPanelBackground);
        // This call order sets the vertical order: grid, divider, delete row.
        initGrid();
        initDivider();
        initDeleteButton();
    }

    /**
     * Adds the divider line above the delete row.
     */
    private void initDivider() {
        View dividerView = new View(getContext());
        dividerView.setBackgroundColor(ThemeTokens.colorDivider);
        addView(dividerView, LayoutParams.MATCH_PARENT, ThemeTokens.dimen0_5dp);
    }

    /**
     * Emoji keyboard callback listener.
     */
    public interface EmojiKeyboardListener {
        /**
         * Invoked when an emoji is selected.
         *
         * @param position Emoji position index.
         * @param emoji Selected emoji token string.
         */
        void onEmojiClick(int position, String emoji);

        /**
         * Invoked when the delete button is pressed.
         */
        void onDeleteClick();
    }

}
