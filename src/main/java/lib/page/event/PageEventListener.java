package lib.page.event;

/**
 * Events a page's view sends to its owner.
 */
public interface PageEventListener {

    /**
     * Asks for the feed to be loaded again, e.g. when the tab is tapped while the list is at its top.
     */
    void refreshFeed();
}
