/*
 * Shows the contact list with a title bar, a loading overlay and a letter index sidebar for
 * jumping to a section. A FrameLayout below the title bar stacks three layers, in drawing order: a
 * vertical layout holding the RecyclerView, the loading overlay, and the sidebar. The view starts
 * in the loading state. setContactList hides the overlay, swaps in the new rows and rebuilds the
 * sidebar letters from the section header items, whose labels sit in their subtitle. Dragging on
 * the sidebar scrolls the list so the chosen section sits at the top.
 */
package com.elverix.aajachat.business.contact.list;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import com.elverix.aajachat.business.contact.ContactAdapter;
import com.elverix.aajachat.business.contact.ContactItem;
import com.elverix.aajachat.business.contact.ContactItemClickListener;
import com.elverix.aajachat.common.ui.LoadingView;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import java.util.ArrayList;
import java.util.List;

public class ContactListView extends LinearLayout {
    private FrameLayout listContainer;
    private RecyclerView recyclerView;
    private ContactAdapter adapter;
    private ContactItemClickListener listener;
    private LetterSidebar letterBar;
    private FrameLayout container;
    private LoadingView loadingView;
    private LinearLayoutManager layoutManager;

    public ContactListView(Context context, List<ContactItem> data, ContactItemClickListener listener) {
        super(context);
        this.listener = listener;
        setupViews(data);
    }

    private void buildLetterBar(List<ContactItem> items) {
        letterBar = new LetterSidebar(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ThemeTokens.dimen70dp, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        params.topMargin = ThemeTokens.dimen50dp;
        params.rightMargin = ThemeTokens.dimen3dp;
        params.bottomMargin = ThemeTokens.dimen5dp;
        container.addView(letterBar, params);

        // Letters are the subtitles of type-5 header items, taken in list order, so the sidebar
        // lists sections in the order they appear.
        List<String> letters = new ArrayList<>();
        for (ContactItem item : items) {
            if (item.getType() == 5) {
                letters.add(item.getSubtitle());
            }
        }
        letterBar.setLetters(letters);
        letterBar.setLetterChangedListener(letter -> {
            scrollToLetter(letter);
        });
    }

    /**
     * 构建ListView
     */
    private void buildListView(List<ContactItem> items) {
        // The container must exist before the loading overlay and the sidebar are added to it. The
        // sidebar goes in last, so it is drawn above both the list and the overlay.
        container = new FrameLayout(getContext());
        addView(container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(VERTICAL);
        container.addView(ll, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        buildRecyclerView(items, ll);

        addLoadingOverlay();

        buildLetterBar(items);
    }

    private void setupViews(List<ContactItem> items) {
        setOrientation(VERTICAL);
        addTitleBar();
        buildListView(items);
        // showLoading uses loadingView, which buildListView creates, so this call must come after
        // it.
        showLoading();
    }

    private void showLoading() {
        loadingView.setVisibility(VISIBLE);
    }

    public void setContactList(List<ContactItem> items) {
        hideLoading();
        // Letters are rebuilt the same way as in buildLetterBar, so the sidebar matches the rows
        // passed here.
        List<String> letters = new ArrayList<>();
        for (ContactItem item : items) {
            if (item.getType() == 5) {
                letters.add(item.getSubtitle());
            }
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        letterBar.setLetters(letters);
    }

    private void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    private void addLoadingOverlay() {
        loadingView = new LoadingView(getContext());
        container.addView(loadingView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void scrollToLetter(String letter) {
        // A position of -1 means no row matched, and the drag is ignored.
        // scrollToPositionWithOffset with offset 0 puts the matched header at the very top, which
        // scrollToPosition alone does not do.
        int position = adapter.getPosition(letter);
        if (position > -1) {
            recyclerView.scrollToPosition(position);
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    private void buildRecyclerView(List<ContactItem> items, LinearLayout ll) {
        listContainer = new FrameLayout(getContext());
        ll.addView(listContainer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        recyclerView = new RecyclerView(getContext());
        recyclerView.setBackgroundColor(Color.WHITE);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new ContactAdapter(items, listener);
        recyclerView.setAdapter(adapter);
        listContainer.addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private void addTitleBar() {
        TitleBar titleBar = new TitleBar(getContext());
        titleBar.setTitleText(R.string.title_contacts);
        titleBar.setRightIconResource(R.drawable.search_friend_icon);
        addView(titleBar, LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
    }

    /**
     * Clears the count on the first type-2 item only, then redraws every row. A list without such
     * an item is redrawn unchanged.
     */
    public void resetUnreadBadge() {
        List<ContactItem> list = adapter.getItems();
        for (ContactItem item : list) {
            if (item.getType() == 2) {
                item.setCount(0);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }
}
