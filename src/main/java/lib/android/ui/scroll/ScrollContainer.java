package lib.android.ui.scroll;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child is a header that scrolls away: an upward drag first moves the
 * whole layout until the header is gone, a downward drag brings it back once the current page's
 * list (see getHelper) is at its top. The last child is given the full height, so it fills the
 * layout when the header is hidden.
 */
public class ScrollContainer extends LinearLayout {

    private final ScrollHelper helper = new ScrollHelper();
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastY;

    public ScrollContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollHelper getHelper() {
        return helper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured again at the full given height, so the last child fills the layout once the
        // header is gone. Skipped when the height is unbounded.
        if (getChildCount() > 1 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            View content = getChildAt(getChildCount() - 1);
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight(), content.getLayoutParams().width);
            content.measure(childWidthSpec,
                    MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
        }
    }

    private int maxScroll() {
        // The header's height is the furthest the layout scrolls. With one child there is no
        // header and no scrolling.
        return getChildCount() > 1 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Only a mostly vertical move beyond the touch slop is taken, so horizontal swipes
                // stay with the children.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean up = dy < 0;
                    // Upward moves are taken while the header still shows. Downward moves are
                    // taken only once the page's list is at its top, so the list scrolls back
                    // first.
                    if ((up && getScrollY() < maxScroll()) || (!up && getScrollY() > 0 && helper.isTop())) {
                        // Reset so that the first move handled here scrolls only by the distance
                        // travelled after the intercept.
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // A finger moving up gives a positive delta. The target is clamped to between 0 and
            // the header height: with a 200px header, scrollY 190 and a delta of 30 give 200.
            int delta = (int) (lastY - ev.getY());
            lastY = ev.getY();
            int target = Math.max(0, Math.min(maxScroll(), getScrollY() + delta));
            scrollTo(0, target);
        }
        // Consumes every event, so the rest of the gesture keeps coming here after the intercept.
        return true;
    }
}
