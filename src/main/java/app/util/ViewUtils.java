/*
 * Small view helpers: a tolerance-based float compare, a global fast-click guard, enlarging a
 * view's touch area through its parent's TouchDelegate, and changing a TextView's typeface style.
 */
package app.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

public class ViewUtils {

    /** 判断浮点数是否相等 */
    public static boolean isFloatEqual(float a, float b){
        // Uses an absolute tolerance of 0.01: 1.004 equals 1.0, while 1.02 does not.
        return Math.abs(a - b) < 0.01;
    }


    /** 最近一次点击时间 */
    private static long lastClickTime;

    /** 判断两次点击的间隔，如果小于400毫秒就认为是无效点击 */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // The guard is shared by all views. A click within 400 ms of the last accepted one is
        // reported as fast and does not move lastClickTime, so rapid repeats are measured from the
        // first tap. A zero or negative gap, such as after the clock moves back, counts as a
        // normal click.
        if (0 < timeD && timeD < 400) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 扩展指定view的有效点击区域，在父View上post后设置TouchDelegate
     *
     * @param left view的有效点击区域向左扩展多少
     * @param top view的有效点击区域向上扩展多少
     * @param right view的有效点击区域向右扩展多少
     * @param bottom view的有效点击区域向下扩展多少
     */
    public static void expandClickArea(final View view, final int left, final int top, final int right, final int bottom) {
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                // Runs later from the parent's message queue, so the hit rect is read then rather
                // than at call time.
                Rect bounds = new Rect();
                // The view is forced enabled before the delegate is attached.
                view.setEnabled(true);
                // getHitRect gives the view's bounds in parent coordinates, which is the space a
                // TouchDelegate on the parent expects.
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                // A parent holds a single TouchDelegate, so expanding another child of the same
                // parent replaces this one.
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    public static void expandClickAreaAll(final View view, final int area) {
        // Applies the same margin to all four sides.
        expandClickArea(view, area, area, area, area);
    }

    /** Sets the text style (Typeface.BOLD, ITALIC, ...) on the view's current typeface. */
    public static void applyTextStyle(TextView view, int style) {
        // Keeps the current font family and changes only the style, e.g. Typeface.BOLD.
        view.setTypeface(view.getTypeface(), style);
    }
}
