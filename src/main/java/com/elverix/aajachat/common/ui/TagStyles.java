/*
 * Builds styled tags, badges, dividers and drawables from ThemeTokens colors and sizes, plus a few
 * text and view helpers. Every tag factory goes through styledTag, which sets a flat rounded
 * background, an optional left icon, 10dp text and a 16dp minimum height. tagView adds 4dp side
 * padding, while the flat gray tags pass none. Two typefaces are loaded lazily from assets under
 * the class lock and shared by callers such as CoinBalanceView. Strings come from the application
 * context, and the cursor drawable is set by reflection.
 */
package com.elverix.aajachat.common.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.chat.input.emoji.EmojiUtils;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

import java.lang.reflect.Field;

public class TagStyles {

    private static Typeface mediumTypeface;
    private static Typeface iconTypeface;

    /**
     * Both getters load lazily through loadTypefaces; if loading failed they return null.
     */
    public synchronized static Typeface getMediumTypeface() {
        if (mediumTypeface == null)
            loadTypefaces();
        return mediumTypeface;
    }
    public synchronized static Typeface getIconTypeface() {
        if (iconTypeface == null)
            loadTypefaces();
        return iconTypeface;
    }
    /**
     * A non-null iconTypeface marks that loading has already run; any exception is printed and the
     * fields stay as they were.
     */
    public synchronized static void loadTypefaces() {
        if (iconTypeface != null) {
            return;
        }
        try {
            iconTypeface = Typeface.createFromAsset(AajaChatApplication.getAppContext().getAssets(), "iconfont.ttf");
            mediumTypeface = Typeface.createFromAsset(AajaChatApplication.getAppContext().getAssets(), "fonts/Roboto-Medium.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * styledTag with dimen4dp of left and right padding.
     */
    private static LanguageTextView tagView(Context context, int bg, int icon, String string, int textColor) {
        return styledTag(context, bg, icon, string, textColor, ThemeTokens.dimen4dp);
    }

    /**
     * sp is horizontal padding in pixels, not a text size; bg 0 gives a transparent background,
     * and icon must be a positive resource id, so -1 adds no icon.
     */
    private static LanguageTextView styledTag(Context context, int bg, int icon, String string, int textColor, int sp) {
        LanguageTextView textView = new LanguageTextView(context);
        int[] colors = {bg, bg};
        textView.setBackground(leftRightGradient(colors, ThemeTokens.dimen2dp));
        if (icon > 0) {
            Drawable drawable = context.getResources().getDrawable(icon);
            // setCompoundDrawables draws nothing without bounds, so the drawable's intrinsic size
            // is applied first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setCompoundDrawablePadding(ThemeTokens.dimen2dp);
        }
        textView.setTextWithString(string);
        // Using dp rather than sp keeps the tag text from following the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        textView.setTextColor(textColor);
        textView.setCompoundDrawablePadding(ThemeTokens.dimen2dp);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(sp, 0, sp, 0);
        textView.setMinHeight(ThemeTokens.dimen16dp);
        return textView;
    }

    public static LanguageTextView newTag(Context context) {
        // Flat tag: transparent background, no side padding, gray text with the icon left of a
        // localized label; hotTag, activeTag and fullTagIcon follow the same pattern.
        return styledTag(context, 0, R.drawable.tag_new_icon, context.getString(R.string.new_str), ThemeTokens.color979797, 0);
    }

    public static LanguageTextView hotTag(Context context) {
        return styledTag(context, 0, R.drawable.tag_hot_icon, context.getString(R.string.hot), ThemeTokens.color979797, 0);
    }

    public static LanguageTextView activeTag(Context context) {
        return styledTag(context, 0, R.drawable.tag_active_icon, context.getString(R.string.active), ThemeTokens.color979797, 0);
    }

    public static LanguageTextView fullTagIcon(Context context) {
        return styledTag(context, 0, R.drawable.tag_full_icon, context.getString(R.string.full), ThemeTokens.color979797, 0);
    }

    public static LanguageTextView peopleTag(Context context) {
        // The empty text leaves only the icon until a caller sets text.
        return styledTag(context, 0, R.drawable.tag_people_icon, "", ThemeTokens.color979797, 0);
    }

    public static LanguageTextView fullTextTag(Context context) {
        // Uses the literal "full" rather than a string resource, with the grey people icon.
        return tagView(context, 0, R.drawable.tag_people_icon_grey, "full", ThemeTokens.color979797);
    }

    public static LanguageTextView peopleTagGrey(Context context) {
        return tagView(context, 0, R.drawable.tag_people_icon_grey, "", ThemeTokens.color979797);
    }

    public static LanguageTextView newTagWhite(Context context) {
        // White-text variant on a solid token color with 4dp side padding; the hot, active and
        // full variants below differ only in color, icon and label.
        return tagView(context, ThemeTokens.color83D96D, R.drawable.tag_new_icon_white, context.getString(R.string.new_str), Color.WHITE);
    }

    public static LanguageTextView blankTag(Context context) {
        // Delegates with empty text, so it keeps textBadgeWhite's color and people icon.
        return textBadgeWhite(context, "");
    }

    public static LanguageTextView hotTagWhite(Context context) {
        return tagView(context, ThemeTokens.colorF55C5C, R.drawable.tag_hot_icon_white, context.getString(R.string.hot), Color.WHITE);

    }

    public static LanguageTextView activeTagWhite(Context context) {
        return tagView(context, ThemeTokens.color007DFF, R.drawable.tag_active_icon_white, context.getString(R.string.active), Color.WHITE);
    }

    public static LanguageTextView fullTagWhite(Context context) {
        return tagView(context, ThemeTokens.colorF3760D, R.drawable.tag_full_icon_white, context.getString(R.string.full), Color.WHITE);
    }

    public static LanguageTextView emptyTag(Context context) {
        // The -1 icon adds no drawable, leaving a colored block at least 16dp high.
        return tagView(context, ThemeTokens.color79D0E6, -1, "", Color.WHITE);
    }

    public static LanguageTextView peopleTagWhite(Context context) {
        return tagView(context, 0, R.drawable.tag_people_icon_white, "", Color.WHITE);
    }

    public static LanguageTextView textBadgeWhite(Context context, String text) {
        return tagView(context, ThemeTokens.colorFFB02D, R.drawable.tag_people_icon_white, text, Color.WHITE);
    }

    public static LanguageTextView circleBadge(Context context, int size) {
        // A corner radius of size/2 with a minimum of size in both directions gives a circle for
        // short text and a pill as text widens; e.g. size 48 px gives radius 24 px, inside 3dp
        // side padding.
        LanguageTextView textView = new LanguageTextView(context);
        int[] colors = {ThemeTokens.colorF55C5C, ThemeTokens.colorF55C5C};
        textView.setBackground(leftRightGradient(colors, size / 2));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        textView.setTextColor(Color.WHITE);
        textView.setMinWidth(size);
        textView.setMinHeight(size);
        int padding = ThemeTokens.dimen3dp;
        textView.setPadding(padding, 0, padding, 0);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    public static LanguageTextView roundBadge(Context context) {
        return circleBadge(context, ThemeTokens.dimen16dp);
    }

    /**
     * 左右渐变
     */
    public static GradientDrawable leftRightGradient(int[] np, int cornerRadius) {
        // With two equal colors, as styledTag, circleBadge and dividerView pass, the gradient is a
        // flat fill; the radius in pixels applies to all four corners.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(np);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        return gradientDrawable;
    }

    public static GradientDrawable leftRightRoundGradient(int[] np, float[] cornerRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(np);
        // setCornerRadii takes eight floats, x/y pairs for top-left, top-right, bottom-right and
        // bottom-left.
        gradientDrawable.setCornerRadii(cornerRadius);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        return gradientDrawable;
    }

    /**
     * 上下渐变
     */
    public static GradientDrawable topBottomGradient(int[] np, int cornerRadius) {
        // Same as leftRightGradient but vertical, with the first color at the top.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(np);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        return gradientDrawable;
    }

    public static GradientDrawable topBottomRoundGradient(int[] np, float[] cornerRadius) {
        // Vertical counterpart of leftRightRoundGradient, using the same eight-value corner array.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(np);
        gradientDrawable.setCornerRadii(cornerRadius);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        return gradientDrawable;
    }

    public static GradientDrawable strokedGradient(int[] np, int cornerRadius, int strokeWidth, int strokeColor) {
        GradientDrawable gradientDrawable = leftRightGradient(np, cornerRadius);
        // Adds a border in pixels around the left-right gradient.
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        return gradientDrawable;
    }

    public static StateListDrawable pressableStrokeBackground(int radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The normal state draws only the border and has no fill.
        drawable.setStroke(strokeWidth, strokeColor);

        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setCornerRadius(radius);
        pressedDrawable.setShape(GradientDrawable.RECTANGLE);
        pressedDrawable.setStroke(strokeWidth, strokeColor);
        // The pressed state keeps the same border and adds the F9F9F9 token fill.
        pressedDrawable.setColor(ThemeTokens.colorF9F9F9);

        StateListDrawable stateList = new StateListDrawable();
        stateList.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        // StateListDrawable uses the first matching entry and the empty state set matches every
        // state, so it has to be added after the pressed entry.
        stateList.addState(new int[]{}, drawable);
        return stateList;
    }

    public static LinearLayout.LayoutParams rightMarginParams() {
        // Each call returns a new params object, so a change made by one caller doesn't reach
        // another.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = ThemeTokens.dimen10dp;
        return params;
    }

    public static void addDivider(Context context, ViewGroup parent, int height) {
        View divider = new View(context);
        divider.setBackgroundColor(ThemeTokens.colorF1F1F1);
        // Full parent width and a height in pixels, filled with the F1F1F1 token color.
        parent.addView(divider, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public static View dividerView(Context context) {
        View view = new View(context);
        int color = ThemeTokens.colorF55C5C;
        int[] c = {color, color};
        // A small rounded block at least 8dp square in the F55C5C token color, not a line.
        view.setBackground(leftRightGradient(c, ThemeTokens.dimen4dp));
        view.setMinimumWidth(ThemeTokens.dimen8dp);
        view.setMinimumHeight(ThemeTokens.dimen8dp);
        return view;
    }

    public static TextView moreTag(Context context) {
        TextView textView = new TextView(context);
        textView.setText(R.string.more);
        textView.setGravity(Gravity.CENTER);
        // The single-argument setTextSize uses sp, so unlike the dp tags above this text follows
        // the font scale.
        textView.setTextSize(12);
        textView.setTextColor(ThemeTokens.colorA8A8A8);
        textView.setBackground(pressableStrokeBackground(ThemeTokens.dimen8dp, ThemeTokens.dimen0_5dp, ThemeTokens.colorA8A8A8));
        return textView;
    }

    public static void setCursorDrawable(EditText editText) {
        try {
            // Sets the cursor drawable through the private TextView field
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            // The value stored is a drawable resource id; if the field is missing or access fails,
            // the exception is printed and the default cursor remains.
            field.set(editText, R.drawable.chat_input_cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getString(int text) {
        return getAppResourceString(text);
    }

    public static String getAppResourceString(int text) {
        // Uses the application context, so it works without an Activity and resolves through the
        // application's resources.
        Resources res = AajaChatApplication.getAppContext().getResources();
        return res.getString(text);
    }

    public static void setRichText(TextView textView, String string) {
        if (EmojiUtils.containsEmoji(string)) {
            // Emoji spans are sized from the view's current text size in pixels, so the text size
            // should be set before calling.
            textView.setText(EmojiUtils.toEmojiSpannable(textView.getContext(), textView.getTextSize(), string));
        } else {
            textView.setText(string);
        }
    }

    public static Rect getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        Rect rect = new Rect();
        // Window coordinates plus measured size; a view at (10, 20) measuring 100x50 gives
        // Rect(10, 20, 110, 70), and an unmeasured view gives an empty rect.
        rect.set(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());
        return rect;
    }
}
