/*
 * A white StatusLayout that supplies its own views for the loading, empty, error and content
 * states, and wires them up once they are added. The content state is a vertical RecyclerView over
 * the given adapter. The empty and error states each carry a button that calls the Refreshable's
 * refresh, so a retry goes back to whoever supplied that Refreshable.
 */
package com.elverix.aajachat.business.loctionchoose;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.list.view.StatusLayout;
import com.elverix.aajachat.list.view.StateListener;
import com.elverix.aajachat.list.view.StateViewFactory;
import com.elverix.aajachat.common.ui.ErrorStateView;
import com.elverix.aajachat.common.ui.LoadingView;
import com.elverix.aajachat.common.ui.RetryEmptyView;
import com.elverix.aajachat.data.Refreshable;

class LocationContentView extends StatusLayout implements StateViewFactory, StateListener {

    private RecyclerView.Adapter adapter;
    private Refreshable listener;

    LocationContentView(Context context, RecyclerView.Adapter adapter, Refreshable listener) {
        super(context);
        this.adapter = adapter;
        this.listener = listener;
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.WHITE);
        // This object is passed to both setters because it implements both StateViewFactory and
        // StateListener.
        setContentCreator(this);
        setContentConfig(this);
    }

    @Override
    public View createEmptyView() {
        return new RetryEmptyView(getContext());
    }

    @Override
    public void onErrorViewAdded(View view) {
        // The cast relies on createErrorView returning an ErrorStateView.
        ErrorStateView errorView = (ErrorStateView)view;
        errorView.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.refresh();
            }
        });
    }

    @Override
    public View createContentView() {
        RecyclerView view = new RecyclerView(getContext());
        view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // setHasFixedSize tells RecyclerView that changes to the adapter contents don't change the
        // list's own size, so it can skip re-measuring itself on each update.
        view.setHasFixedSize(true);
        view.setAdapter(adapter);
        return view;
    }

    @Override
    public void onContentViewAdded(View view) {

    }

    @Override
    public void onEmptyViewAdded(View view) {
        // The cast relies on createEmptyView returning a RetryEmptyView.
        RetryEmptyView retryEmptyView = (RetryEmptyView)view;
        retryEmptyView.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.refresh();
            }
        });
    }

    @Override
    public View createErrorView() {
        return new ErrorStateView(getContext());
    }

    @Override
    public View createLoadingView() {
        return new LoadingView(getContext());
    }

    @Override
    public void onLoadingViewAdded(View view) {

    }
}
