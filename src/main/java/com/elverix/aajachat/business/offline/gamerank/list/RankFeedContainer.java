/*
 * Supplies the four state views (empty, loading, error, content) that the StatusLayout base
 * switches between for the game rank list, and hears from the base when each one is added. The
 * content view is a vertical RecyclerView around the adapter passed in. The empty and error views
 * get a button that calls refresh on the Refreshable passed in. Both fields are assigned before
 * initContent registers this object, so they are in place whenever the base asks for a view.
 */
package com.elverix.aajachat.business.offline.gamerank.list;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.elverix.aajachat.data.Refreshable;
import com.elverix.aajachat.list.view.StateListener;
import com.elverix.aajachat.list.view.StateViewFactory;
import com.elverix.aajachat.list.view.StatusLayout;
import com.elverix.aajachat.common.ui.ErrorStateView;
import com.elverix.aajachat.common.ui.LoadingView;
import com.elverix.aajachat.common.ui.RetryEmptyView;
import com.elverix.aajachat.common.ui.WrapLinearLayoutManager;

public class RankFeedContainer extends StatusLayout implements StateViewFactory, StateListener {

    private RecyclerView.Adapter adapter;
    private Refreshable listener;

    public RankFeedContainer(Context context, RecyclerView.Adapter adapter, Refreshable listener) {
        super(context);
        this.adapter = adapter;
        this.listener = listener;
        initContent();
    }

    /**
     * The same object is registered as both the view creator and the listener, so each view made
     * in a create method comes back to its matching on...Added callback.
     */
    private void initContent() {
        setContentCreator(this);
        setContentConfig(this);
    }

    @Override
    public View createEmptyView() {
        return new RetryEmptyView(getContext());
    }

    @Override
    public View createLoadingView() {
        return new LoadingView(getContext());
    }

    @Override
    public View createErrorView() {
        return new ErrorStateView(getContext());
    }

    @Override
    public View createContentView() {
        RecyclerView rankList = new RecyclerView(getContext());
        rankList.setLayoutManager(new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The list's own size does not depend on the adapter's contents, so item changes need no
        // relayout of the RecyclerView itself.
        rankList.setHasFixedSize(true);
        rankList.setAdapter(adapter);
        // A new RecyclerView starts with a DefaultItemAnimator, which is a SimpleItemAnimator, so
        // the cast below holds. Zero durations and no change animations make rebound rank rows
        // update in place without fading.
        if (rankList.getItemAnimator() != null) {
            rankList.getItemAnimator().setAddDuration(0);
            rankList.getItemAnimator().setChangeDuration(0);
            rankList.getItemAnimator().setMoveDuration(0);
            ((SimpleItemAnimator) rankList.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        return rankList;
    }

    /**
     * The cast relies on createEmptyView returning a RetryEmptyView; its button reloads through
     * the listener given to the constructor.
     */
    @Override
    public void onEmptyViewAdded(View emptyView) {
        ((RetryEmptyView) emptyView).setButtonListener(v -> listener.refresh());
    }

    /**
     * The cast relies on createErrorView returning an ErrorStateView.
     */
    @Override
    public void onErrorViewAdded(View errorView) {
        ((ErrorStateView) errorView).setButtonListener(v -> listener.refresh());
    }

    /**
     * Content and loading views need no extra setup once added.
     */
    @Override
    public void onContentViewAdded(View listView) {
    }

    @Override
    public void onLoadingViewAdded(View loadingView) {
    }
}
