/*
 * Holds the member list inside a StatusLayout. It uses itself both to create and to configure the
 * loading, empty, error and content views. The content view is a vertical RecyclerView using the
 * given adapter, and the error view's button asks the Refreshable host to load again.
 */
package com.elverix.aajachat.business.chat.group.member.choose;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.EmptyStateView;
import com.elverix.aajachat.common.ui.ErrorStateView;
import com.elverix.aajachat.common.ui.LoadingView;
import com.elverix.aajachat.data.Refreshable;
import com.elverix.aajachat.list.view.StateListener;
import com.elverix.aajachat.list.view.StateViewFactory;
import com.elverix.aajachat.list.view.StatusLayout;

public class GroupMemberFeedContainer extends StatusLayout
        implements
            StateViewFactory,
            StateListener {
    private RecyclerView.Adapter adapter;
    private Refreshable host;

    public GroupMemberFeedContainer(Context context,
                                    RecyclerView.Adapter adapter,
                                    Refreshable host) {
        super(context);
        this.adapter = adapter;
        this.host = host;
        setupConfig();
    }

    private void setupConfig() {
        // This object both creates the state views and reacts when each one is added.
        setContentCreator(this);
        setContentConfig(this);
    }

    @Override
    public View createEmptyView() {
        return new EmptyStateView(getContext());
    }
    @Override
    public View createLoadingView() {
        return new LoadingView(getContext());
    }

    @Override
    public void onEmptyViewAdded(View emptyView) {

    }

    @Override
    public void onContentViewAdded(View errorView) {

    }

    @Override
    public void onLoadingViewAdded(View loadingView) {

    }

    @Override
    public void onErrorViewAdded(View errorView) {
        // The cast holds because createErrorView always returns an ErrorStateView.
        ErrorStateView ev = (ErrorStateView) errorView;
        ev.setButtonListener(v -> {
            // Retry goes through the host, so the host decides how loading restarts.
            host.refresh();
        });
    }
    @Override
    public View createErrorView() {
        return new ErrorStateView(getContext());
    }


    @Override
    public View createContentView() {
        // The third argument passes the ScrollbarRecyclerView style as the default style
        // attribute.
        RecyclerView rv = new RecyclerView(getContext(),null, R.style.ScrollbarRecyclerView);
        rv.setAdapter(adapter);
        // Fixed size lets the list skip relayout when only its contents change.
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(
                        getContext(), LinearLayoutManager.VERTICAL, false));
        return rv;
    }

}
