package lib.android.ui.scroll;

import android.view.View;

/**
 * Tells ScrollContainer whether the page that is showing has its list scrolled to the top, so the
 * header is pulled back in only then.
 */
public class ScrollHelper {

    /**
     * A page whose scrollable view (a list) moves together with the ScrollContainer's header.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer container;

    public void setContainer(ScrollableContainer container) {
        this.container = container;
    }

    /**
     * True when there is no page or list, or the list cannot scroll further up.
     */
    boolean isTop() {
        // No page, or a page without a list, counts as top, so the header can still be pulled back
        // in.
        View view = container != null ? container.getScrollableView() : null;
        // A negative direction asks about scrolling up.
        return view == null || !view.canScrollVertically(-1);
    }
}
