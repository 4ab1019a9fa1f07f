/*
 * Builds view backgrounds: pressed/normal state lists and rounded rectangles with an optional
 * fill, border and translucent pressed color. Each public state-list builder creates two
 * drawables. It registers the pressed one under state_pressed and the normal one under an empty
 * state set, then returns the list. The rounded ShapeDrawables all come from the private
 * createRoundRectShape. The GradientDrawable builders make a fresh instance per call, and the
 * bordered ones take their border width from onePixelDp.
 */
package app.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * GradientDrawable帮助类
 * 颜色相关的几个方法，使用提供的颜色生成不同透明度的颜色。
 * 正常都是setAlpha()处理，加几个方便使用。
 */
public class DrawableUtils {

    /**
     * 默认点击效果
     */
    public static StateListDrawable createDefaultSelector(){
        // The pressed state is a light gray; every other state is plain white.
        ColorDrawable pressDrawable = new ColorDrawable(Color.parseColor("#EDEDED"));
        ColorDrawable enabledDrawable = new ColorDrawable(Color.WHITE);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        // An empty state array matches any state, and a StateListDrawable uses the first entry
        // that matches. This default must therefore be added after the pressed entry, or it would
        // hide it.
        stateListDrawable.addState(new int[]{}, enabledDrawable);
        return stateListDrawable;
    }

    public static ShapeDrawable createRoundRectDrawable(int radius, int color){
        // Uses the same radius for all four corners.
        return createRoundRectShape(radius, radius, radius, radius, color);
    }

    /**
     * 颜色透明度处理
     * @return 返回透明度为0.6处理的颜色值
     */
    public static StateListDrawable createAlphaSelector(int backgroundDrawableRadius, int startColor) {
        // 0.6默认透明度，就是引用颜色值，这样用
        return createColorSelector(backgroundDrawableRadius, startColor, Color.argb((int) (0.6 * Color.alpha(startColor)),
                Color.red(startColor), Color.green(startColor),  Color.blue(startColor)));
    }

    /**
     * 颜色选择处理
     * @return 返回点击颜色状态的值
     */
    public static StateListDrawable createColorSelector(int backgroundDrawableRadius, int startColor, int endColor) {
        // The pressed state uses endColor and the normal state uses startColor, both with the same
        // corner radius.
        ShapeDrawable pressDrawable = createRoundRectDrawable(backgroundDrawableRadius, endColor);
        ShapeDrawable defaultDrawable = createRoundRectDrawable(backgroundDrawableRadius,
                startColor);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        stateListDrawable.addState(new int[]{}, defaultDrawable);
        return stateListDrawable;
    }

    /**
     * 默认圆角+点击动做
     * @param backgroundDrawableRadius 圆角
     * @param borderColor 圆角边框颜色
     * @param borderWidth 圆角边框厚度
     * @param startColor 填充色
     * @return 点击变色
     */
    public static StateListDrawable createRoundRectSelector(int backgroundDrawableRadius,
                                                            int startColor, int borderWidth, int borderColor) {

        // The normal state gets only a corner radius and a stroke. No fill color is set on it, so
        // startColor is used only for the pressed fill.
        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setCornerRadius(backgroundDrawableRadius);
        defaultDrawable.setShape(GradientDrawable.RECTANGLE);
        defaultDrawable.setStroke(borderWidth, borderColor);
        final GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setCornerRadius(backgroundDrawableRadius);
        pressDrawable.setShape(GradientDrawable.RECTANGLE);
        pressDrawable.setStroke(borderWidth, borderColor);
        // The pressed fill keeps the RGB of startColor and scales its alpha by 0.6, truncated:
        // alpha 255 becomes 153 and alpha 100 becomes 60.
        pressDrawable.setColor(Color.argb((int) (0.6 * Color.alpha(startColor)),
                Color.red(startColor), Color.green(startColor),  Color.blue(startColor)));
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        stateListDrawable.addState(new int[]{}, defaultDrawable);
        return stateListDrawable;
    }

    private static ShapeDrawable createRoundRectShape(int topLeft, int topRight,
                                                      int bottomRight, int bottomLeft, int color){
        // RoundRectShape takes eight radii, an x and y pair per corner, in the order top-left,
        // top-right, bottom-right, bottom-left. Each pair is equal here, so every corner is a
        // circular arc.
        float r[] = new float[8];
        r[0] = r[1] = topLeft;
        r[2] = r[3] = topRight;
        r[4] = r[5] = bottomRight;
        r[6] = r[7] = bottomLeft;
        // A null inset and null inner radii give a solid shape with no hole cut out.
        RoundRectShape rr = new RoundRectShape(r, null, null);
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setShape(rr);
        // The fill color is set on the drawable's Paint rather than on the shape.
        drawable.getPaint().setColor(color);
        return drawable;
    }

    /** A filled rectangle with round corners, as a GradientDrawable that callers can change. */
    public static GradientDrawable roundedRectBackground(int radius, int color) {
        // Each call returns a new instance, so a caller changing its color or stroke affects only
        // its own copy.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /** A filled rectangle with round corners and a 1dp border. */
    public static GradientDrawable roundedBackground(int radius, int fillColor, int borderColor) {
        GradientDrawable drawable = roundedRectBackground(radius, fillColor);
        // The border width comes from onePixelDp, so it is about one dp in pixels rather than one
        // raw pixel.
        drawable.setStroke(onePixelDp(), borderColor);
        return drawable;
    }

    /** A 1dp outline with round corners and no fill. */
    public static GradientDrawable createStrokedDrawable(int radius, int color) {
        // The transparent fill leaves only the stroke visible.
        GradientDrawable drawable = roundedRectBackground(radius, Color.TRANSPARENT);
        drawable.setStroke(onePixelDp(), color);
        return drawable;
    }

    private static int onePixelDp() {
        // Rounds the system display density and clamps it to at least 1. A density of 2.75 gives
        // 3, 1.5 gives 2, and any density under 0.5 still gives 1.
        return Math.max(1, Math.round(android.content.res.Resources.getSystem().getDisplayMetrics().density));
    }
}
