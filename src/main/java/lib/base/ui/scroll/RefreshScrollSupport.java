package lib.base.ui.scroll;

import lib.android.ui.scroll.ScrollHelper;

/**
 * Scroll support for pull-to-refresh pages.
 */
public interface RefreshScrollSupport {

    /**
     * A refreshable page that hands out its list, so a ScrollContainer above it can move its
     * header together with that list.
     */
    interface ScrollableViewProvider extends ScrollHelper.ScrollableContainer {
    }
}
