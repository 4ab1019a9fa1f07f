/*
 * Shows picked media as square thumbnails in a three-column grid, placing each child by its left
 * and top margins inside a FrameLayout. An add button is always child 0 and sits in the cell right
 * after the last item. It hides once itemCount reaches maxCount. Item views are tracked by path so
 * removeItem can find them. After a removal, relayoutItems moves the remaining items up into the
 * cells left open, following child order.
 */
package com.elverix.aajachat.business.main.moment.post;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.aajachat.R;
import app.util.ScreenUtils;
import com.elverix.aajachat.common.ui.DrawableTextView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import java.util.HashMap;
import java.util.Map;

class MediaGridLayout extends FrameLayout {

    /**
     * Cell side in pixels: screen width minus 60dp, split three ways. For example, 1080px wide at
     * density 3 gives (1080 - 180) / 3 = 300px. Being static final, it is computed once when the
     * class loads.
     */
    private static final int itemSize =
            (ScreenUtils.getScreenWidth() - ThemeTokens.dimen60dp)
                    / 3;

    private int maxCount;
    private DrawableTextView addButton;
    private MediaGridListener listener;
    /**
     * Maps each path to its item view; adding a path a second time replaces the entry, so
     * removeItem reaches only the newest view for that path.
     */
    private Map<String, View> itemViews;
    /**
     * Counts item views separately from getChildCount(), which also includes the add button.
     */
    private int itemCount;

    /**
     * init must run here so the add button becomes child 0 before any item is added; relayoutItems
     * depends on that index.
     */
    MediaGridLayout(Context context, int maxCount, MediaGridListener listener) {
        super(context);
        this.itemViews = new HashMap<>();
        this.itemCount = 0;
        this.maxCount = maxCount;
        this.listener = listener;
        this.init();
    }

    /**
     * Creates a cell-sized button with default zero margins, so it starts in the first cell, and
     * forwards its clicks to the listener when one is set.
     */
    private void addAddButton() {
        this.addButton = new DrawableTextView(this.getContext());
        this.addButton.setTextColor(ThemeTokens.colorA8A8A8);
        this.addButton.setGravity(Gravity.CENTER);
        this.addButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        this.addButton.setText(R.string.add_photo);
        this.addButton.setBackgroundColor(ThemeTokens.colorF1F1F1);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(MediaGridLayout.itemSize, MediaGridLayout.itemSize);
        this.addView(this.addButton, params);
        this.addButton.setOnClickListener(view -> {
            if(this.listener != null) {
                this.listener.onAddClick();
            }
        });
        Drawable addIcon = this.getContext().getResources().getDrawable(R.drawable.add);
        this.addButton.setDrawable(1, addIcon, ThemeTokens.dimen32dp, ThemeTokens.dimen32dp);
    }

    // The add button takes the grid cell right after the last item.
    private void layoutAddButton() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.addButton.getLayoutParams();
        // Example: with 4 items the button goes to column 4 % 3 = 1 and row 4 / 3 = 1, so each
        // margin is one cell plus the 4dp gap.
        params.leftMargin =
                this.itemCount % 3 * (MediaGridLayout.itemSize + ThemeTokens.dimen4dp);
        params.topMargin =
                this.itemCount / 3 * (MediaGridLayout.itemSize + ThemeTokens.dimen4dp);
        this.addButton.setLayoutParams(params);
    }

    private void init() {
        this.addAddButton();
    }

    // Child 0 is the add button, so item views start at index 1.
    private void relayoutItems() {
        int childIndex;
        for(childIndex = 1; childIndex < this.getChildCount(); ++childIndex) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.getChildAt(childIndex).getLayoutParams();
            int position = childIndex - 1;
            params.leftMargin =
                    position % 3 * (MediaGridLayout.itemSize + ThemeTokens.dimen4dp);
            params.topMargin =
                    position / 3 * (MediaGridLayout.itemSize + ThemeTokens.dimen4dp);
        }

        this.layoutAddButton();
        // The button hides once the grid is full.
        this.addButton.setVisibility((this.itemCount >= this.maxCount ? View.GONE : View.VISIBLE));
    }

    /**
     * Adds nothing at capacity. The new view takes cell itemCount, computed before the increment.
     * For example, with 3 items it lands at column 0, row 1. After the increment, layoutAddButton
     * moves the button one cell on.
     */
    void addItem(String path) {
        if(this.itemCount >= this.maxCount) {
            return;
        }

        MediaItemView itemView = new MediaItemView(this.getContext());
        itemView.setDeleteListener(() -> {
            this.removeItem(path);
            if (this.listener != null) {
                this.listener.onItemDelete(path);
            }
        });
        itemView.setOnClickListener(view -> this.listener.onItemClick(path));
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(MediaGridLayout.itemSize, MediaGridLayout.itemSize);
        params.leftMargin = this.itemCount % 3
                * (MediaGridLayout.itemSize + ThemeTokens.dimen4dp);
        params.topMargin = this.itemCount / 3
                * (MediaGridLayout.itemSize + ThemeTokens.dimen4dp);
        this.addView(itemView, params);
        ++this.itemCount;
        this.layoutAddButton();
        // With maxCount 9, the ninth add hides the button.
        if(this.itemCount >= this.maxCount) {
            this.addButton.setVisibility(View.GONE);
        }

        itemView.loadImage(path);
        this.itemViews.put(path, itemView);
    }

    int getItemCount() {
        return this.itemCount;
    }

    /**
     * The count is decremented before relayoutItems so the add button's cell and visibility
     * reflect the new total.
     */
    void removeItem(String path) {
        this.removeView(this.itemViews.get(path));
        --this.itemCount;
        this.relayoutItems();
        this.itemViews.remove(path);
    }

    /**
     * removeAllViews also removes the add button, so a new one is built as child 0 in the first
     * cell, visible by default.
     */
    void clearItems() {
        this.itemCount = 0;
        this.itemViews.clear();
        this.removeAllViews();
        this.addAddButton();
    }

    interface MediaGridListener {
        void onAddClick();

        void onItemClick(String path);

        void onItemDelete(String path);
    }
}
