/*
 * Reports screen size and status bar height in pixels and converts dp to px. Everything uses the
 * system display metrics except dpToPxByDensity, which uses the given context's resources. Width
 * and height are cached in static fields after the first positive read.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 屏幕尺寸相关工具类
 */
public class ScreenUtils {

    private static int screenHeight;

    private static int screenWidth;

    /**
     * 获得屏幕高度
     */
    public static int getScreenHeight() {
        // Zero means the height has not been read yet. Once set, the cached value is returned even
        // if the metrics later change, for example after rotation.
        if(screenHeight > 0){
            return screenHeight;
        }
        screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        return screenHeight;
    }

    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth() {
        if(screenWidth > 0){
            return  screenWidth;
        }
        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        return screenWidth;
    }

    /**
     * 获得状态栏高度
     */
    public static int getStatusBarHeight() {
        // The 25dp value is the fallback used when the platform's status_bar_height dimen cannot
        // be found.
        int statusHeight = dpToPx(25f);
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0){
            statusHeight = Resources.getSystem().getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }

    /**
     * dp值转换为px(float)
     * @param dp dp值
     * @return 对应预计算的px值
     */
    public static float dpToPxFloat(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * dp值转换为px(int)
     * @param dp dp值
     * @return 对应预计算的px值
     */
    public static int dpToPx(float dp) {
        // Truncates: 10dp at density 2.75 is 27.5, which becomes 27.
        return (int) dpToPxFloat(dp);
    }

    /**
     * dp转pix
     */
    public static int dpToPxByDensity(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to nearest by adding 0.5 before truncating. The same 10dp at density 2.75 gives
        // 28, one more than dpToPx.
        return (int) (dpValue * scale + 0.5f);
    }

}
