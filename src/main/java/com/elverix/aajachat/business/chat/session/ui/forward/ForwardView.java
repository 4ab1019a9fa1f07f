/*
 * Builds the forward picker screen in code as stacked FrameLayout children: title bar, search bar,
 * row list, a bottom bar with the selected count and send button, and a letter sidebar added only
 * when lettered data arrives. Row views report taps through the SelectionCallback methods, which
 * keep the selection in a map keyed by chat id; that map outlives list replacements, and
 * refreshSelection copies it onto every new set of rows. Search text changes and the confirmed
 * selection go out through Listener, so the owner decides what to load and what to send.
 */
package com.elverix.aajachat.business.chat.session.ui.forward;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import app.util.DrawableUtils;
import app.util.ScreenUtils;
import com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.SearchBar;
import com.elverix.aajachat.business.contact.list.LetterSidebar;
import com.elverix.aajachat.business.debug.DebugSwitches;
import com.elverix.aajachat.common.bean.Pair2;
import com.elverix.aajachat.common.bean.SortNameBean;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.widget.SimpleTextWatcher;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.cache.sort.SortableItem;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * UI for the forward flow.
 */
public class ForwardView extends FrameLayout implements SelectionCallback, View.OnClickListener {

    /**
     * Implemented by the owner: onSearchTextChanged gets the whole text after every edit,
     * onSelectionConfirmed gets the selection when send is tapped, and onInvalidType gets the type
     * of any non-contact row that was toggled.
     */
    public interface Listener {
        void onInvalidType(int type);
        void onSearchTextChanged(String text);
        void onSelectionConfirmed(List<ForwardItem> selectedItems);
    }

    private Listener listener;
    /**
     * Keyed by chat id, so toggling the same chat twice keeps one entry, and an entry survives a
     * search that drops its row.
     */
    private HashMap<String, ForwardItem> selectedItems = new HashMap<>();

    private LanguageTextView countText;
    private LanguageTextView sendButton;
    private LanguageTextView selectAllButton;
    private TitleBar titleBar;
    private SearchBar searchBar;
    private RecyclerView messageList;

    private LinearLayoutManager layoutManager;
    private LetterSidebar letterIndex;
    private ForwardAdapter adapter;

    /**
     * Field initializers run after the FrameLayout constructor, so getResources is usable here;
     * setSelectedCountName can replace this format.
     */
    private String selectedCountFormat = getResources().getString(R.string.chat_send_select);

    public ForwardView(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        // initViews must come first: bindListeners uses sendButton, which setupBottomBar creates.
        initViews();
        bindListeners();
    }

    private void setupList() {
        messageList = new RecyclerView(getContext());
        messageList.setBackgroundColor(Color.WHITE);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        messageList.setLayoutManager(layoutManager);
        messageList.setHasFixedSize(true);

        adapter = new ForwardAdapter(this);
        messageList.setAdapter(adapter);

        FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The list sits below the title bar, the search bar and the gap after it, and stops above
        // the bottom bar, whose height is dimenBottomBar.
        listParams.topMargin = ThemeTokens.titleBarHeight + ThemeTokens.searchBarHeight + ThemeTokens.searchSpacing;
        listParams.bottomMargin = ThemeTokens.dimenBottomBar;
        addView(messageList, listParams);
    }

    private void bindListeners() {
        sendButton.setOnClickListener(this);
    }

    private void setupSearch() {
        SearchBar search = new SearchBar(getContext());
        search.addTextWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                listener.onSearchTextChanged(editable.toString());
            }
        });
        FrameLayout.LayoutParams searchParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ThemeTokens.searchBarHeight);
        searchParams.leftMargin = ThemeTokens.horizontalPadding;
        searchParams.rightMargin = ThemeTokens.horizontalPadding;
        searchParams.topMargin = ThemeTokens.titleBarHeight;
        searchParams.bottomMargin = ThemeTokens.searchBottomMargin;
        addView(search, searchParams);
        searchBar = search;
    }

    private void setupBottomBar() {
        RelativeLayout bottomBar = new RelativeLayout(getContext());
        bottomBar.setBackgroundColor(Color.WHITE);

        // Selected count label
        countText = new LanguageTextView(getContext());
        countText.setTextColor(getResources().getColor(R.color.color_black_80));
        countText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        countText.setSingleLine();
        countText.setGravity(Gravity.CENTER_VERTICAL);
        countText.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        labelParams.leftMargin = ScreenUtils.dpToPxByDensity(getContext(), 12);
        // The wide right margin keeps the single-line, end-ellipsized count label clear of the
        // send button on the right.
        labelParams.rightMargin = ScreenUtils.dpToPxByDensity(getContext(), 100);
        bottomBar.addView(countText, labelParams);

        // The select-all button exists only with the chat dev switch on; otherwise selectAllButton
        // stays null and onClick's comparison against it never matches a real view.
        if (DebugSwitches.isChatDevEnabled()) {
            // Debug-only "select all" button
            selectAllButton = new LanguageTextView(getContext());
            selectAllButton.setTextColor(getResources().getColor(R.color.white));
            selectAllButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            selectAllButton.setTextWithString("select all");
            selectAllButton.setGravity(Gravity.CENTER);
            selectAllButton.setBackground(DrawableUtils.createRoundRectDrawable(
                ScreenUtils.dpToPxByDensity(getContext(), 4),
                getResources().getColor(R.color.color_send_button)));
            RelativeLayout.LayoutParams selectAllParams = new RelativeLayout.LayoutParams(ThemeTokens.buttonWidth, ThemeTokens.buttonHeight);
            selectAllParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            selectAllParams.addRule(RelativeLayout.CENTER_VERTICAL);
            selectAllParams.leftMargin = ScreenUtils.dpToPxByDensity(getContext(), 6);
            selectAllParams.rightMargin = ScreenUtils.dpToPxByDensity(getContext(), 6);
            bottomBar.addView(selectAllButton, selectAllParams);
            selectAllButton.setOnClickListener(this::onClick);
        }

        // Send button
        sendButton = new LanguageTextView(getContext());
        sendButton.setTextColor(getResources().getColor(R.color.white));
        sendButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        sendButton.setTextWithString(getResources().getString(R.string.chat_send));
        sendButton.setGravity(Gravity.CENTER);
        sendButton.setBackground(DrawableUtils.createRoundRectDrawable(
            ScreenUtils.dpToPxByDensity(getContext(), 4),
            getResources().getColor(R.color.color_send_button)));
        RelativeLayout.LayoutParams sendParams = new RelativeLayout.LayoutParams(ThemeTokens.buttonWidth, ThemeTokens.buttonHeight);
        sendParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sendParams.addRule(RelativeLayout.CENTER_VERTICAL);
        sendParams.leftMargin = ScreenUtils.dpToPxByDensity(getContext(), 12);
        sendParams.rightMargin = ScreenUtils.dpToPxByDensity(getContext(), 12);
        bottomBar.addView(sendButton, sendParams);

        // Top divider line
        View divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.color_line));
        // A half-dp line along the top edge separates the bar from the list.
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxByDensity(getContext(), 0.5f));
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bottomBar.addView(divider, dividerParams);

        // Anchor bar at the bottom
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ThemeTokens.dimenBottomBar);
        barParams.gravity = Gravity.BOTTOM;
        addView(bottomBar, barParams);

        // The bar starts at a count of 0 with the default format.
        countText.setText(String.format(getResources().getString(R.string.chat_send_select), 0));
    }

    /**
     * Called lazily from the lettered setDataList; added last, it draws above the earlier children
     * at the right edge.
     */
    private void setupLetterIndex() {
        LetterSidebar sidebar = new LetterSidebar(getContext());
        FrameLayout.LayoutParams sidebarParams = new FrameLayout.LayoutParams(ThemeTokens.sidebarWidth, FrameLayout.LayoutParams.MATCH_PARENT);
        sidebarParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        sidebarParams.topMargin = ThemeTokens.sidebarTopMargin;
        sidebarParams.rightMargin = ThemeTokens.sidebarRightMargin;
        sidebarParams.bottomMargin = ThemeTokens.sidebarBottomMargin;
        addView(sidebar, sidebarParams);
        letterIndex = sidebar;
    }

    private void setupTitleBar() {
        TitleBar bar = new TitleBar(getContext());
        bar.setTitleText(getResources().getString(R.string.title_forward));
        addView(bar, FrameLayout.LayoutParams.MATCH_PARENT, ThemeTokens.titleBarHeight);
        titleBar = bar;
    }

    /**
     * Children are added in this order, so later ones draw above earlier ones in the FrameLayout.
     */
    private void initViews() {
        setupTitleBar();
        setupSearch();
        setupList();
        setupBottomBar();
    }

    @Override
    public boolean isSelectionFull() {
        if (DebugSwitches.isChatDevEnabled()) {
            return false;
        }
        return selectedItems.size() >= 10;
    }

    @Override
    public void onClick(View view) {
        if (view == sendButton) {
            // Map values are copied in HashMap order, not list order; an empty selection is passed
            // on as an empty list.
            Iterator<ForwardItem> iter = selectedItems.values().iterator();
            List<ForwardItem> picks = new ArrayList<>(selectedItems.size());
            while (iter.hasNext()) {
                ForwardItem value = iter.next();
                picks.add(value);
            }
            listener.onSelectionConfirmed(picks);
        } else {
            if (view != selectAllButton) {
                return;
            }
            List<SortableItem> items = adapter.getItems();
            // Select-all marks at most 50 contact rows in list order and skips action rows and
            // headers; rows already selected count toward the 50 but stay one map entry, e.g. 30
            // contact rows with 5 already chosen leave 30 selected.
            int maxCount = 50;
            int count = 0;
            for (SortableItem item : items) {
                if (!(item instanceof ForwardItem)) {
                    continue;
                }
                ForwardItem forwardItem = (ForwardItem) item;
                if (forwardItem.getType() != 1) {
                    continue;
                }
                forwardItem.setSelected(true);
                selectedItems.put(forwardItem.getChatId(), forwardItem);
                if (++count >= maxCount) break;
            }
            countText.setText(String.format(selectedCountFormat, selectedItems.size()));
            // The rows' selected flags changed in place, so the whole list is rebound.
            adapter.notifyDataSetChanged();
        }
    }

    public void setDataList(List<SortableItem> dataList) {
        // Selection is reapplied before the adapter sees the new rows, so a chat picked before a
        // search shows as selected in the results.
        refreshSelection(dataList);
        adapter.setItems(dataList);
        adapter.notifyDataSetChanged();
    }

    public void setSelectedCountName(String format) {
        selectedCountFormat = format;
        // The format receives the current count as its only argument, e.g. a %d format with 3
        // selections shows 3.
        countText.setText(String.format(selectedCountFormat, selectedItems.size()));
    }

    public void setTitle(String title) {
        titleBar.setTitleText(title);
    }

    public void setDataList(Pair2<List<String>, List<SortableItem>> letterPair) {
        // first holds the sidebar letters and second the rows, which get the same selection
        // refresh as the plain list.
        refreshSelection(letterPair.second);
        adapter.setItems(letterPair.second);
        adapter.notifyDataSetChanged();

        if (letterIndex == null) {
            setupLetterIndex();
        }
        letterIndex.setLetters(letterPair.first);
        // Each call replaces the sidebar listener; a letter scrolls to the section header whose
        // sort name equals it, and the offset of 0 puts that header at the top.
        letterIndex.setLetterChangedListener(letter -> {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                SortableItem item = (SortableItem) adapter.getItems().get(i);
                if (item instanceof SortNameBean && item.getSortName().equals(letter)) {
                    messageList.scrollToPosition(i);
                    layoutManager.scrollToPositionWithOffset(i, 0);
                }
            }
        });
    }

    /**
     * Only ForwardItem rows are touched; each flag is set from the map, so rows for deselected
     * chats are cleared too.
     */
    private void refreshSelection(List<SortableItem> items) {
        for (SortableItem data : items) {
            if (data instanceof ForwardItem) {
                ForwardItem item = (ForwardItem) data;
                item.setSelected(selectedItems.containsKey(item.getChatId()));
            }
        }
    }

    @Override
    public void onItemSelectionChanged(ForwardItem item, boolean isSelected) {
        // Only type-1 contact rows can be selected; taps on invite or select rows go to
        // onInvalidType and leave the map and count untouched, e.g. the select-group row reports
        // 4.
        if (item.getType() != 1) {
            listener.onInvalidType(item.getType());
            return;
        }
        if (isSelected) {
            selectedItems.put(item.getChatId(), item);
        } else {
            selectedItems.remove(item.getChatId());
        }
        // The count label is refreshed on every change, and each toggle, on or off, records a
        // select event.
        countText.setTextWithString(String.format(selectedCountFormat, selectedItems.size()));
        EventTracker.forwardSelect();
    }

    public void showKeyboard() {
        // The query text is left as it is.
        searchBar.showKeyboard();
    }
}
