/*
 * Builds the member-chooser screen as one FrameLayout. The member list is added first, then a
 * title bar and a search bar are laid over the top. Search text changes and row check events are
 * passed on to a ChooseCallback set later through setCallBack. Subclasses give the title and any
 * extra content, and both are requested while the constructor runs.
 */
package com.elverix.aajachat.business.chat.group.member.choose;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.ChooseFriendItemBean;
import com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.ChooseFriendItemCallback;
import com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.SearchBar;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.widget.SimpleTextWatcher;
import com.elverix.aajachat.data.Refreshable;
import com.elverix.aajachat.list.view.ListStateView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.ui.loading.DialogManager;

public abstract class GroupMemberChooseLayout extends FrameLayout
        implements
            ChooseFriendItemCallback {
    private SearchBar searchView;
    private TitleBar title;
    /**
     * Stays null until setCallBack; until then search and check events are dropped.
     */
    protected ChooseCallback callback;
    /**
     * Shows the list along with its loading, empty and error states; getFeedContainer exposes it.
     */
    protected GroupMemberFeedContainer feedView;

    /**
     * Called from this class's constructor, so field initializers in a subclass have not run yet
     * when it executes.
     */
    public abstract void initContent();

    /**
     * Also read during construction, so it must not depend on subclass fields.
     */
    public abstract String getTitle();

    public GroupMemberChooseLayout(Context context,
                                   RecyclerView.Adapter adapter,
                                   Refreshable refresh) {
        super(context);
        initViews(adapter, refresh);
    }

    private void initList(RecyclerView.Adapter adapter, Refreshable refresh) {
        feedView = new GroupMemberFeedContainer(getContext(),
                adapter,
                refresh);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The 96dp top margin leaves room for the 44dp title bar and for the search bar, which
        // runs from 50dp to 86dp.
        params.topMargin = ThemeTokens.dimen96dp;
        addView(feedView, params);
    }

    private void initViews(RecyclerView.Adapter adapter, Refreshable refresh) {
        // Views are added in this order, so the title, the search bar and the subclass content are
        // drawn over the list.
        initList(adapter, refresh);
        initTitleBar();
        initSearchBar();
        initContent();
    }

    private void initTitleBar() {
        title = new TitleBar(getContext());
        title.setTitleText(getTitle());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
        addView(title, params);
        // The keyboard is hidden before the activity closes. The context must be an Activity, or
        // the cast fails.
        title.setBackListener(() -> {
            searchView.hideKeyboard();
            ((Activity) getContext()).finish();
        });
    }

    private void initSearchBar() {
        searchView = new SearchBar(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen36dp);
        params.topMargin = ThemeTokens.dimen50dp;
        params.leftMargin = params.rightMargin = ThemeTokens.dimen16dp;
        addView(searchView, params);
        searchView.addTextWatcher(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Every edit sends the whole current text, not just the changed part, so
                        // the receiver can filter from scratch each time.
                        if (callback != null) {
                            callback.onSearchTextChanged(editable.toString());
                        }
                    }
                });
    }

    public ListStateView getFeedContainer() {
        return feedView;
    }

    public void setCallBack(ChooseCallback callBack) {
        this.callback = callBack;
    }

    /**
     * Shows or hides a loading dialog tied to the host Activity; the context must be an Activity.
     */
    public void setLoadingView(boolean show) {
        if (show) {
            DialogManager.showLoading((Activity) getContext());
        } else {
            DialogManager.dismissLoading((Activity) getContext());
        }
    }

    @Override
    public boolean canSubmit() {
        // The layout itself never allows submitting; the real check lives in the callback's owner.
        return false;
    }

    @Override
    public void onItemChecked(ChooseFriendItemBean data, boolean result) {
        // Row checks reach this layout as a ChooseFriendItemCallback and are passed on unchanged.
        if (callback != null) {
            callback.onItemChecked(data, result);
        }
    }

    public interface ChooseCallback {
        void onItemChecked(ChooseFriendItemBean data, boolean result);

        void onSearchTextChanged(String str);
    }
}
