/*
 * Shows a vertical list of menu items in a popup window near a given screen point. The constructor
 * reads the screen size from the display metrics, then builds the whole view tree once, which
 * fixes menuWidth and menuHeight. showAt later uses those sizes to pick one of four placements
 * around the point. Each row gets its own click handler, which forwards the item's id and data to
 * the listener and then closes the popup. Thin divider views separate the rows, so the computed
 * height has to account for them.
 */
package com.elverix.aajachat.common.widget.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

import java.util.List;

public class PopupMenu extends PopupWindow {
    /**
     * Vertical gap between the tap point and the menu, used both when the menu opens downward and
     * when it opens upward.
     */
    private static final int margin = ThemeTokens.dimen10dp;

    private int screenWidth;
    private int screenHeight;
    /**
     * Tap point in screen pixels, set by showAt and read by showPopup.
     */
    private int anchorX;
    private int anchorY;
    private View anchor;
    /**
     * Size of the item list alone, without the card's shadow allowance. It is fixed in
     * buildContent and used for placement.
     */
    private int menuWidth;
    private int menuHeight;
    private OnItemClickListener listener;

    /**
     * Ties one row to its MenuItem so that a click can report that item's id and data.
     */
    private class ItemClickHandler implements View.OnClickListener {
        private MenuItem item;

        public ItemClickHandler(MenuItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The item's id, not its index in the list, goes into the listener's position
                // argument. The popup is dismissed even when no listener is set.
                listener.onItemClick(view, item.getId(), item.getData());
            }
            dismiss();
        }
    }

    public interface OnItemClickListener<T> {
        public void onItemClick(View view, int position, T t);
    }

    /**
     * anchor is used only as the parent view for showAtLocation; the popup itself is placed by the
     * absolute coordinates given to showAt.
     */
    public PopupMenu(Context context, View anchor, List<MenuItem> menuList, OnItemClickListener listener) {
        super(context);
        this.anchor = anchor;
        this.listener = listener;
        measureScreen(context);
        configure(context, menuList);
    }

    private void configure(Context context, List<MenuItem> menuList) {
        setOutsideTouchable(true);
        setFocusable(true);
        // With a null background, the card's rounded corners and elevation form the visible frame
        // of the popup.
        setBackgroundDrawable(null);
        buildContent(context, menuList);
    }

    private void measureScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    private void buildContent(Context context, List<MenuItem> menuList) {
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);

        int padding = ThemeTokens.dimen5dp;
        int itemHeight = ThemeTokens.dimen40dp;
        menuWidth = ThemeTokens.dimen160dp;

        // Counts the rows built so far, so the loop can skip the divider after the last row.
        int index = 0;
        for (MenuItem item : menuList) {
            LanguageTextView tip = new LanguageTextView(context);
            tip.setPadding(padding, padding, padding, padding);
            tip.setGravity(Gravity.CENTER);
            tip.setTextSize(15);
            tip.setTextColor(Color.BLACK);
            tip.setText(item.getLabel());

            // -1 marks an item without an icon. setCompoundDrawables uses the drawable's own
            // bounds, so they are set to its intrinsic size first.
            if (item.getIconRes() != -1) {
                Drawable icon = ContextCompat.getDrawable(context, item.getIconRes());
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                tip.setCompoundDrawablePadding(ThemeTokens.dimen6dp);
                tip.setCompoundDrawables(icon, null, null, null);
            }
            RelativeLayout item_container = new RelativeLayout(context);
            item_container.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.float_menu_item_selector));
            RelativeLayout.LayoutParams tip_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tip_lp.addRule(RelativeLayout.CENTER_VERTICAL);
            tip_lp.leftMargin = ThemeTokens.dimen29dp;
            item_container.addView(tip, tip_lp);

            // Each row is fixed at menuWidth by itemHeight, so a long label does not make its row
            // grow.
            menu.addView(item_container, menuWidth, itemHeight);
            item_container.setOnClickListener(new ItemClickHandler(item));
            index++;
            // No divider follows the final row, so three items produce two dividers.
            if (index == menuList.size()) {
                continue;
            }
            View v = new View(context);
            v.setBackgroundColor(ThemeTokens.colorF1F1F1);
            menu.addView(v, LinearLayout.LayoutParams.MATCH_PARENT, ThemeTokens.dimen0_5dp);
        }
        // Worked example: three items give 3 * itemHeight + 2 * dimen0_5dp, which matches the
        // three rows and two dividers added above.
        menuHeight = itemHeight * menuList.size() + ThemeTokens.dimen0_5dp * (menuList.size() - 1);
        CardView card = new CardView(context);
        card.setCardElevation(ThemeTokens.dimen4dp);
        card.setRadius(ThemeTokens.dimen2dp);
        // Compat padding makes the card reserve room for its shadow inside its own bounds. This is
        // why the card and the window are sized larger than the list.
        card.setUseCompatPadding(true);
        card.addView(menu, menuWidth, menuHeight);
        FrameLayout root = new FrameLayout(context);
        root.addView(card, menuWidth + ThemeTokens.dimen4dp, menuHeight + ThemeTokens.dimen8dp);
        setContentView(root);
        // The window is 8dp wider and taller than the list to leave room for the card's padding
        // and elevation.
        setWidth(menuWidth + ThemeTokens.dimen8dp);
        setHeight(menuHeight + ThemeTokens.dimen8dp);
    }

    /**
     * Any exception thrown while showing is printed and swallowed, so a failed show leaves the
     * popup hidden without crashing the caller.
     */
    public void showAt(Point point) {
        anchorX = point.x;
        anchorY = point.y;
        try {
            showPopup();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Picks a corner relative to the point. On the left half of the screen the menu's left edge
     * sits at x; on the right half its right edge does. The menu opens downward if the list ends
     * above the screen bottom, otherwise upward. Example: on a 1080x1920 screen, a tap at (900,
     * 1800) with menuHeight 300 gives x = 900 - menuWidth and y = 1800 - 300 - margin. A call
     * while the popup is already showing does nothing.
     */
    private void showPopup() {
        if (isShowing()) {
            return;
        }
        if (anchorX <= screenWidth / 2) {
            if (anchorY + menuHeight < screenHeight) {
                showAtLocation(anchor, Gravity.START | Gravity.TOP, anchorX, anchorY + margin);
            } else {
                showAtLocation(anchor, Gravity.START | Gravity.TOP, anchorX, anchorY - menuHeight - margin);
            }
        } else {
            if (anchorY + menuHeight < screenHeight) {
                showAtLocation(anchor, Gravity.START | Gravity.TOP, anchorX - menuWidth, anchorY + margin);
            } else {
                showAtLocation(anchor, Gravity.START | Gravity.TOP, anchorX - menuWidth, anchorY - menuHeight - margin);
            }
        }
    }
}
