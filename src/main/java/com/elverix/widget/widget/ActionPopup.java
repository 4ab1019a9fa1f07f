/*
 * Shows a row of tappable text items, each optionally with an icon above its text, in a
 * PopupWindow with a rounded dark panel and a small arrow pointing at a horizontal screen
 * position. Callers set the items, an anchor view and optionally a click listener, then call show.
 * show rebuilds the whole view tree through buildPopup, measures it, decides whether the popup
 * sits above or below the anchor, and shifts the visible arrow near the screen edges. The two
 * arrow views and the panel and item backgrounds are created once in the constructor and reused by
 * every build. Tapping an item reports it to the listener and closes the popup.
 */
package com.elverix.widget.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.util.ScreenUtils;

import com.elverix.widget.i18n.LanguageTextView;

import java.util.List;

public class ActionPopup {

    /**
     * Both are created once in the constructor and re-added to each new content layout; show makes
     * only one of them visible.
     */
    private View arrowUp, arrowDown;
    private LinearLayout contentLayout;
    private PopupWindow popupWindow;
    private Context context;
    /**
     * Arrow size in pixels; reset zeroes it and each build measures it again.
     */
    private int arrowWidth, arrowHeight;

    private GradientDrawable contentBackground;
    /**
     * The arrow views are painted with this same value, so arrow and panel read as one shape.
     */
    private int contentColor; // 面板内容背景颜色

    private int normalTextColor; // item文本颜色 未高亮
    private int pressedTextColor; // item文本颜色 高亮
    private float textSize;
    private ColorStateList textColors;
    /**
     * Shared drawables: each goes to at most one item per build, because the first, last and
     * single cases never apply together.
     */
    private StateListDrawable firstItemBackground, lastItemBackground, singleItemBackground;
    private List<Item> items;
    private ItemClickListener itemClickListener;

    private int highlightColor; //高亮背景颜色
    private int cornerRadius; //四角弧度

    private int itemPaddingLeft, itemPaddingTop, itemPaddingRight, itemPaddingBottom;
    /**
     * Set by buildPopup; show relies on both to position the window and the arrow.
     */
    private int popupWidth, popupHeight;
    private View anchorView;

    /**
     * Colors, padding and the corner radius must be set before createBackgrounds runs, because it
     * reads highlightColor, cornerRadius and contentColor when it builds its drawables.
     */
    public ActionPopup(Context context) {
        this.context = context;
        normalTextColor = 0xFFFFFFFF;
        pressedTextColor = 0xFFFFFFFF;
        // Stored in pixels and later applied with COMPLEX_UNIT_PX, so the text is not scaled a
        // second time.
        textSize = dpToPx(10); //默认文本大小

        itemPaddingLeft = dpToPx(0);
        itemPaddingTop = dpToPx(7);
        itemPaddingRight = dpToPx(0);
        itemPaddingBottom = dpToPx(7);
        contentColor = 0xF225252F;
        highlightColor = 0xE7777777;
        cornerRadius = dpToPx(3);

        arrowDown = createArrow(this.context, false);
        arrowUp = createArrow(this.context, true);

        createBackgrounds();

        createTextColors(pressedTextColor, normalTextColor);
    }

    /**
     * 创建item layout点击后背景
     */
    private StateListDrawable createItemBackground() {
        // Used only for middle items: it has square corners because only the outer items meet the
        // panel's rounded corners. Each middle item gets a new instance.
        StateListDrawable drawable = new StateListDrawable();

        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(highlightColor);

        GradientDrawable normal = new GradientDrawable();
        normal.setColor(Color.TRANSPARENT);

        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // The empty state set matches any state, so it must be added after the pressed entry, or
        // the pressed look would never show.
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /**
     * Builds a fresh view tree: a vertical layout holding the up arrow, the horizontal item panel
     * and the down arrow. It then measures the sizes and wraps the tree in a new focusable
     * PopupWindow. items must be set before this runs.
     */
    private void buildPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // reset removes every child from the previous content layout, which detaches the reused
        // arrow views; a view that still has a parent cannot be added to the new layout.
        reset();
        contentLayout = new LinearLayout(context);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both arrows share these params and are centered horizontally on the panel.
        arrowParams.gravity = Gravity.CENTER;
        contentLayout.addView(arrowUp, arrowParams);

        LinearLayout centerLayout = new LinearLayout(context);
        centerLayout.setPadding(dpToPx(5), 0, dpToPx(5), 0);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootParams.leftMargin = dpToPx(5);
        rootParams.rightMargin = dpToPx(5);

        centerLayout.setLayoutParams(rootParams);
        centerLayout.setOrientation(LinearLayout.HORIZONTAL);
        centerLayout.setBackgroundDrawable(contentBackground);
        contentLayout.addView(centerLayout);

        contentLayout.addView(arrowDown, arrowParams);

        populateItems(centerLayout);
        // The width is the panel's measured width plus its 5dp margins on each side. For example,
        // at density 2.0 a 176px panel gives 176 + 10 + 10 = 196px.
        popupWidth = measureWidth(centerLayout) + rootParams.rightMargin + rootParams.leftMargin;
        // A fixed positive layout width is used as it is; otherwise, such as with WRAP_CONTENT,
        // the arrow is measured.
        if (arrowDown != null && arrowWidth == 0) {
            if (arrowDown.getLayoutParams().width > 0) {
                arrowWidth = arrowDown.getLayoutParams().width;
            } else {
                arrowWidth = measureWidth(arrowDown);
            }
        }
        if (arrowDown != null && arrowHeight == 0) {
            if (arrowDown.getLayoutParams().height > 0) {
                arrowHeight = arrowDown.getLayoutParams().height;
            } else {
                arrowHeight = measureHeight(arrowDown);
            }
        }

        if (popupHeight == 0) {
            // Only one arrow height is added, because show hides the other arrow with GONE.
            popupHeight = measureHeight(centerLayout) + arrowHeight;
        }
        // Focusable, so the window takes input while it is open.
        popupWindow = new PopupWindow(contentLayout, popupWidth, popupHeight, true);
        // 设置popWindow弹出窗体可点击

        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 创建item及面板的背景
     */
    private void createBackgrounds() {
        GradientDrawable pressedFirst = new GradientDrawable();
        pressedFirst.setColor(highlightColor);
        // Radii run top-left, top-right, bottom-right, bottom-left as x/y pairs. The first item
        // therefore rounds its two left corners, which matches the leftmost cell of the horizontal
        // panel.
        pressedFirst.setCornerRadii(new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius});

        GradientDrawable normalFirst = new GradientDrawable();
        normalFirst.setColor(Color.TRANSPARENT);
        normalFirst.setCornerRadii(new float[]{cornerRadius, cornerRadius, 0,0, 0,0,cornerRadius,cornerRadius});

        firstItemBackground = new StateListDrawable();
        firstItemBackground.addState(new int[]{android.R.attr.state_pressed}, pressedFirst);
        firstItemBackground.addState(new int[]{}, normalFirst);

        GradientDrawable pressedLast = new GradientDrawable();
        pressedLast.setColor(highlightColor);
        // Rounds the top-right and bottom-right corners, for the rightmost item.
        pressedLast.setCornerRadii(new float[]{0,0, cornerRadius,cornerRadius, cornerRadius, cornerRadius,0,0});

        GradientDrawable normalLast = new GradientDrawable();
        normalLast.setColor(Color.TRANSPARENT);
        normalLast.setCornerRadii(new float[]{0,0, cornerRadius,cornerRadius, cornerRadius, cornerRadius,0,0});

        lastItemBackground = new StateListDrawable();
        lastItemBackground.addState(new int[]{android.R.attr.state_pressed}, pressedLast);
        lastItemBackground.addState(new int[]{}, normalLast);

        GradientDrawable pressedOnly = new GradientDrawable();
        pressedOnly.setColor(highlightColor);
        // A lone item rounds all four corners so it fills the panel's shape.
        pressedOnly.setCornerRadius(cornerRadius);
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(Color.TRANSPARENT);
        normal.setCornerRadius(cornerRadius);
        singleItemBackground = new StateListDrawable();
        singleItemBackground.addState(new int[]{android.R.attr.state_pressed}, pressedOnly);
        singleItemBackground.addState(new int[]{}, normal);

        contentBackground = new GradientDrawable();
        contentBackground.setColor(contentColor);
        contentBackground.setCornerRadius(cornerRadius);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Clears the old content layout and zeroes the cached sizes so the next build measures
     * everything again.
     */
    public void reset() {
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }
        popupWidth = 0;
        popupHeight = 0;
        arrowWidth = 0;
        arrowHeight = 0;
    }

    private int measureWidth(View v) {
        // Both specs use UNSPECIFIED mode, so the result is the view's own wanted size with no
        // limit from a parent.
        v.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
        return v.getMeasuredWidth();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void dismiss() {
        // Does nothing while the owning Activity is finishing.
        if(context instanceof Activity) {
            Activity act = (Activity) context;

            if(act.isFinishing())
                return;
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 设置item的值
     *
     * @param items item数组
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * @param anchorView popupWindow的锚点view
     */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    private int measureHeight(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
        return v.getMeasuredHeight();
    }

    /**
     * @param x             anchorView的x坐标
     * @param offsetX       偏移量 相对于anchorView的y坐标
     * @param y             anchorView的y坐标
     * @param minSlideUpPx  popup顶部的最小y坐标
     * @param minSlideDownPx 屏幕高度减去anchorView高度小于此值时popup显示在上方
     */
    public void show(float x, float offsetX, float y, int minSlideUpPx, int minSlideDownPx) {
        // Shows nothing while the owning Activity is finishing.
        if(context instanceof Activity) {
            Activity act = (Activity) context;

            if(act.isFinishing())
                return;
        }
        // Rebuilds and remeasures on every call, so changes to the items take effect here.
        buildPopup();
        int windowPos = 0;
        View view;
        // When the screen height minus the anchor's measured height is below minSlideDownPx, the
        // popup top goes popupHeight plus 25dp above y, but never above minSlideUpPx. For example,
        // y 900, popupHeight 120 and 25dp = 50px put the top at 730.
        if (ScreenUtils.getScreenHeight() - anchorView.getMeasuredHeight() < minSlideDownPx) {
            windowPos = (int) Math.max(minSlideUpPx, (int) y - popupHeight - dpToPx(25));
            arrowUp.setVisibility(View.GONE);
            arrowDown.setVisibility(View.VISIBLE);
            view = arrowDown;

        } else {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            // Otherwise the anchor's on-screen top decides. If a popup placed above the anchor
            // would start above minSlideUpPx, it goes below the anchor with the up arrow;
            // otherwise it goes above with the down arrow. offsetX is added to this vertical
            // position, and the added 0.5 rounds to the nearest pixel.
            if (location[1] - popupHeight < minSlideUpPx) {
                windowPos = (int) (location[1] + offsetX + anchorView.getMeasuredHeight() + 0.5f);
                arrowUp.setVisibility(View.VISIBLE);
                arrowDown.setVisibility(View.GONE);
                view = arrowUp;
            } else {
                windowPos = (int) (location[1] + offsetX - popupHeight + 0.5f);
                arrowUp.setVisibility(View.GONE);
                arrowDown.setVisibility(View.VISIBLE);
                view = arrowDown;
            }
        }

        //防止箭头超出屏幕
        if (x + popupWidth / 2 > ScreenUtils.getScreenWidth()) {
            view.setTranslationX(popupWidth / 2 - (ScreenUtils.getScreenWidth() - x));
        } else if (x < popupWidth / 2) {
            view.setTranslationX(x - popupWidth / 2);
        } else {
            view.setTranslationX(0);
        }

        if (!popupWindow.isShowing()) {
            // Left offset that centers the popup on x, rounded to the nearest pixel.
            int xOffset = (int) (x - popupWidth / 2f + 0.5f);
            try {
                // Any exception from showing the window is printed and otherwise ignored.
                popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, xOffset, windowPos);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //放置item数据
    private void populateItems(LinearLayout parent) {
        // Each item is a fixed 52dp-wide, single-line cell with its text ellipsized at the end.
        // The index stored as its tag maps a click back to its Item.
        for (int i = 0; i < items.size(); i++) {
            LanguageTextView item = new LanguageTextView(context);
            item.setTextColor(textColors);
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            item.setPadding(itemPaddingLeft, itemPaddingTop, itemPaddingRight, itemPaddingBottom);
            item.setClickable(true);
            item.setSingleLine();
            item.setEllipsize(TextUtils.TruncateAt.END);
            // An iconRes of 0 means no icon; otherwise the drawable is placed above the text.
            if (items.get(i).iconRes != 0) {
                item.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(items.get(i).iconRes), null, null);
            }
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setTag(i);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup closes after a tap only when a listener is set; without one, taps
                    // do nothing.
                    if (itemClickListener != null && view.getTag() instanceof Integer) {
                        itemClickListener.onItemClick(items.get((Integer) view.getTag()));
                        dismiss();
                    }
                }
            });

            item.setTextWithString(items.get(i).text);

            // The background depends on position: three items get first, middle and last
            // backgrounds, while a single item gets the fully rounded one.
            if (items.size() > 1 && i == 0) {
                item.setBackgroundDrawable(firstItemBackground);
            } else if (items.size() > 1 && i == items.size() - 1) {
                item.setBackgroundDrawable(lastItemBackground);
            } else if (items.size() == 1) {
                item.setBackgroundDrawable(singleItemBackground);
            } else {
                item.setBackgroundDrawable(createItemBackground());
            }

            parent.addView(item, dpToPx(52), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 创建item的字体颜色
     *
     * @param textPressedColor    item点击状态的关键字颜色
     * @param textNormalColor     item初始状态的关键字颜色
     */
    private void createTextColors(int textPressedColor, int textNormalColor) {
        int[][] states = {
                {android.R.attr.state_pressed},
                {}
        };

        // The order matches states: the pressed color first, then the default for the empty set.
        int colors[] = new int[]{textPressedColor, textNormalColor};
        textColors = new ColorStateList(states, colors);
    }

    private View createArrow(Context context, boolean isTop) {
        ArrowView arrowView = new ArrowView(context);
        arrowView.setColor(0xF225252F);
        arrowView.setDirection(isTop ? 1 : 3);
        return arrowView;
    }

    /**
     * Only text and iconRes are read to build the view; id and value reach the listener unchanged
     * inside the Item.
     */
    public static class Item<T> {
        public int id;
        public String text;
        public int iconRes;
        public T value;

        public Item(int id, String text, int iconRes, T value) {
            this.id = id;
            this.text = text;
            this.iconRes = iconRes;
            this.value = value;
        }
    }

    public interface ItemClickListener<T> {
        void onItemClick(Item<T> item);
    }

    public Resources getResources() {
        // Falls back to system resources when the context is null, so dpToPx still works.
        return context == null ? Resources.getSystem() : context.getResources();
    }

    private int dpToPx(float dp) {
        // Truncates toward zero: for example, 7dp at density 2.75 is 19.25, which becomes 19px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
