/*
 * Builds the friend-picking screen in code as a FrameLayout that stacks a title bar, search bar,
 * contact list, bottom bar and letter sidebar, and relays its events to one ChooseFriendListener.
 * The list adapter receives this view as its ChooseFriendItemCallback, so row check changes and
 * submit checks pass through here to the listener. Search text changes and taps on the next button
 * reach the listener the same way. The owner calls setListener, then feeds data back through
 * setContacts, setChosenCount, setNextEnabled and setLoading. Every relayed event is dropped while
 * no listener is set, and several methods cast the context to Activity, so the view must be
 * created with an Activity context.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.choosefriend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import com.elverix.aajachat.cache.sort.SortableItem;
import com.elverix.aajachat.base.theme.values.ThemeValues;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.business.contact.list.LetterSidebar;
import com.elverix.aajachat.common.bean.Pair2;
import com.elverix.aajachat.common.bean.SortNameBean;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.widget.SimpleTextWatcher;

import java.util.List;

class ChooseFriendView extends FrameLayout implements
    ChooseFriendItemCallback, View.OnClickListener {

  interface ChooseFriendListener {

    /**
     * 下一步
     */
    void onNext();

    /**
     * 选中项发生变化
     */
    void onItemChecked(ChooseFriendItemBean bean, boolean isChecked);

    /**
     * 是否允许提交
     */
    boolean canSubmit();

    /**
     * 搜索内容改变
     */
    void onSearchChanged(String key);

  }

  private ChooseFriendAdapter adapter;
  /**
   * Dialog returned by the last setLoading(true); it is cleared on dismiss so a later dismiss does
   * not touch a stale dialog.
   */
  private Dialog loadingDialog;
  private RecyclerView recyclerView;
  private ChooseFriendBottomBar bottomBar;
  private LetterSidebar letterBar;
  private TitleBar titleBar;
  private SearchBar searchBar;
  /**
   * Set by setListener; while it is null every forwarded event is ignored and canSubmit answers
   * false.
   */
  private ChooseFriendListener listener;

  public ChooseFriendView(Context context) {
    super(context);
    initViews();
  }

  private void initBottomBar() {
    bottomBar = new ChooseFriendBottomBar(getContext());
    // Fixed height from ThemeValues.dimenBottomBar; the list's bottom margin uses the same value
    // so the bar does not cover the last rows.
    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeValues.dimenBottomBar);
    lp.gravity = Gravity.BOTTOM;
    addView(bottomBar, lp);
    bottomBar.setSendText(getResources().getString(R.string.next));
    bottomBar.setOnNextClickListener(view -> onNextClicked());
  }

  private void initTitleBar() {
    titleBar = new TitleBar(getContext());
    titleBar.setTitleText(R.string.add_members);
    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeValues.titleBarHeight);
    addView(titleBar, lp);
    // Back closes the hosting Activity, which requires the context to be an Activity.
    titleBar.setBackListener(() -> {
      searchBar.showKeyboard();
      ((Activity) getContext()).finish();
    });
  }

  private void initRecyclerView() {
    recyclerView = new RecyclerView(getContext());
    recyclerView.setBackgroundColor(Color.WHITE);
    LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
        false);
    recyclerView.setLayoutManager(manager);
    recyclerView.setHasFixedSize(true);
    // Passing this view as the adapter's callback routes row check events through onItemChecked
    // and canSubmit below.
    adapter = new ChooseFriendAdapter(this);
    recyclerView.setAdapter(adapter);
    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    lp.topMargin = ThemeValues.listTopMargin;
    lp.bottomMargin = ThemeValues.dimenBottomBar;
    addView(recyclerView, lp);
  }

  private void initSearchBar() {
    searchBar = new SearchBar(getContext());
    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeValues.searchBarHeight);
    lp.topMargin = ThemeValues.searchBarTopMargin;
    lp.leftMargin = lp.rightMargin = ThemeValues.searchBarSideMargin;
    addView(searchBar, lp);
    searchBar.addTextWatcher(new SimpleTextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
        // Each edit sends the full current text, not just the change, so an emptied box sends an
        // empty string.
        if (listener != null) {
          listener.onSearchChanged(editable.toString());
        }
      }
    });
  }

  private void initLetterBar() {
    letterBar = new LetterSidebar(getContext());
    LayoutParams lp = new LayoutParams(ThemeValues.letterBarWidth, LayoutParams.MATCH_PARENT);
    lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
    lp.topMargin = ThemeValues.letterBarTopMargin;
    lp.rightMargin = ThemeValues.letterBarRightMargin;
    lp.bottomMargin = ThemeValues.edgeMargin;
    addView(letterBar, lp);
  }

  private void initViews() {
    // Order matters because FrameLayout draws later children on top, so the letter sidebar, added
    // last, overlays the right edge of the list.
    initTitleBar();
    initSearchBar();
    initRecyclerView();
    initBottomBar();
    initLetterBar();
  }

  private void onNextClicked() {
    if (listener == null) {
      return;
    }
    listener.onNext();
  }

  @Override
  public void onClick(View view) {
  }

  /**
   * 下一步按钮
   */
  public void setNextEnabled(boolean enabled) {
    bottomBar.setBtnClickable(enabled);
  }

  @Override
  public boolean canSubmit() {
    if (listener != null) {
      return listener.canSubmit();
    }
    return false;
  }

  /**
   * Dismisses both the locally held dialog and whatever DialogManager tracks for the Activity,
   * then forgets the local reference.
   */
  private void dismissLoading() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
    loadingDialog = null;
    DialogManager.dismissLoading((Activity) getContext());
  }

  /**
   * 联系人列表
   */
  public void setContacts(Pair2<List<String>, List<SortableItem>> contacts) {
    // contacts.second holds the list rows, among them SortNameBean entries that act as letter
    // anchors, and contacts.first holds the sidebar letters; the whole list is redrawn.
    adapter.setItems(contacts.second);
    adapter.notifyDataSetChanged();
    letterBar.setLetters(contacts.first);
    // Each call replaces the previous letter listener. It scans every row and scrolls to each
    // SortNameBean whose sort name equals the tapped letter; with one such row per letter, e.g.
    // letter B at index 7, the list ends at row 7.
    letterBar.setLetterChangedListener(letter -> {
      for (int i = 0; i < adapter.getItemCount(); i++) {
        SortableItem item = (SortableItem) adapter.getItems().get(i);
        if (item instanceof SortNameBean) {
          if (item.getSortName().equals(letter)) {
            recyclerView.scrollToPosition(i);
          }
        }
      }
    });
  }

  /**
   * 已选人数
   */
  public void setChosenCount(int count) {
    // The count fills the format placeholder of the build_group_choose_friend string, e.g. a count
    // of 3 is substituted into that text.
    bottomBar.setChooseInfoText(
        String.format(getResources().getString(R.string.build_group_choose_friend), count));
  }

  /**
   * 加载中
   */
  public void setLoading(boolean loading) {
    if (loading) {
      // Keeps the returned dialog so that setLoading(false) can dismiss it.
      loadingDialog = DialogManager.showLoading((Activity) getContext());
    } else {
      dismissLoading();
    }
  }

  @Override
  public void onItemChecked(ChooseFriendItemBean bean, boolean isChecked) {
    if (listener != null) {
      listener.onItemChecked(bean, isChecked);
    }
  }

  void setListener(ChooseFriendListener listener) {
    this.listener = listener;
  }
}
