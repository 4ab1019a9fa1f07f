package refresh.pull.callback;

/**
 * Told when the user pulls a list down to refresh it.
 */
public interface OnRefreshListener {
    /**
     * Called for each pull the user completes; load the list again here.
     */
    void onRefresh();
}
