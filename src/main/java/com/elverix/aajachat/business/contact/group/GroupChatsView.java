/*
 * Shows the group chat list under a titled bar. When there is nothing to list, it shows an
 * empty-state panel whose button opens search. The constructor builds the title bar and then a
 * FrameLayout holding the RecyclerView. The empty panel is created later, on the first empty data
 * set, and stacked in that same FrameLayout. setData decides which layer is visible and passes the
 * rows to a GroupContactAdapter, which reports clicks to the listener given here.
 */
package com.elverix.aajachat.business.contact.group;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import com.elverix.aajachat.business.contact.ContactAdapter;
import com.elverix.aajachat.business.contact.ContactItem;
import com.elverix.aajachat.business.contact.ContactItemClickListener;
import com.elverix.aajachat.common.ui.RetryEmptyView;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import java.util.List;

class GroupChatsView extends LinearLayout {
    private FrameLayout container;
    private ContactAdapter adapter;
    /**
     * Click listener for the rows; it is stored before initLayout runs because buildRecyclerView
     * hands it to the adapter.
     */
    private ContactItemClickListener listener;
    private RetryEmptyView emptyView;

    public GroupChatsView(Context context, ContactItemClickListener listener) {
        super(context);
        this.listener = listener;
        initLayout();
    }

    /**
     * The container takes the space below the title bar, and showEmptyView later adds its panel to
     * it, so it must exist before any setData call.
     */
    private void buildRecyclerView() {
        container = new FrameLayout(getContext());
        addView(container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setBackgroundColor(Color.WHITE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new GroupContactAdapter(listener);
        recyclerView.setAdapter(adapter);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.addView(recyclerView, params);
    }

    private void buildTitleBar() {
        TitleBar titleBar = new TitleBar(getContext());
        titleBar.setTitleText(R.string.title_contact_group);
        addView(titleBar, LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
    }

    /**
     * The title bar is added first so it sits at the top of the vertical stack.
     */
    private void initLayout() {
        setOrientation(VERTICAL);
        buildTitleBar();
        buildRecyclerView();
    }

    /**
     * The panel is built once and then reused; later calls only make it visible again. Because it
     * is added after the RecyclerView, it covers the list while shown.
     */
    private void showEmptyView() {
        if (emptyView == null) {
            RetryEmptyView.EmptyConfig config = new RetryEmptyView.EmptyConfig();
            config.iconRes = R.drawable.empty_no_more_group;
            config.hint = getResources().getString(R.string.empty_tips_more_group);
            config.buttonText = getResources().getString(R.string.empty_button_more_group);
            emptyView = new RetryEmptyView(getContext(), config);
            emptyView.setBackgroundColor(Color.WHITE);
            container.addView(emptyView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            emptyView.setButtonListener(v -> {
                openGroupSearch();
            });
        } else {
            emptyView.setVisibility(VISIBLE);
        }
    }

    private void openGroupSearch() {
        ActivityNavigator.openSearch(getContext(), 1);
    }

    private void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
    }

    /**
     * A null or empty list shows the empty panel and any other list hides it. In both cases the
     * adapter receives the list and redraws every row.
     */
    public void setData(List<ContactItem> data) {
        if (data != null && !data.isEmpty()) {
            hideEmptyView();
        } else {
            showEmptyView();
        }
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
    }
}
