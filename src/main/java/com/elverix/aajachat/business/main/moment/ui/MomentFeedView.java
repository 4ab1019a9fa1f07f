/*
 * Lays out the moments feed screen as a vertical stack: title bar, divider, share header, a hidden
 * upload-status strip, and a pull-to-refresh container that fills the rest. The class passes
 * itself to the container as content creator and config. Its create...View methods supply the
 * list, empty, error and loading views, and onContentViewAdded attaches a floating scroll-to-top
 * button to the list's parent. One FeedViewListener receives refreshes, login requests, upload
 * status and item events from all the children. A running scroll offset decides when the
 * scroll-to-top button shows, and an optional translation shifts the list relative to the soft
 * keyboard.
 */
package com.elverix.aajachat.business.main.moment.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aajachat.R;
import com.elverix.aajachat.business.main.moment.view.MomentItemListener;
import com.elverix.aajachat.common.ui.LoadingView;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.list.view.PullRefreshLayout;
import com.elverix.aajachat.list.view.ListStateView;
import com.elverix.aajachat.list.view.StateListener;
import com.elverix.aajachat.list.view.StateViewFactory;
import com.elverix.aajachat.data.Refreshable;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.widget.widget.KeyboardLayout;

import app.util.ViewUtils;
import lib.page.event.PageEventListener;
import androidx.recyclerview.widget.SimpleItemAnimator;

public abstract class MomentFeedView extends LinearLayout
        implements StateViewFactory, StateListener,
        ShareEntryView.ShareEntryListener {

  /**
   * Bundles every callback the children need, so one object can be handed to the container, the
   * upload strip, the empty view and the error view.
   */
  public interface FeedViewListener extends Refreshable,
          MomentEmptyView.LoginRequestListener, PostSendStatusView.UploadStatusListener,
          MomentItemListener, PageEventListener, SwipeRefreshLayout.OnRefreshListener {

  }

  /**
   * Shared by the refresh container, upload strip, error view and empty view, and dereferenced
   * without null checks, so the constructor must receive a non-null listener.
   */
  private FeedViewListener listener;
  private RecyclerView.Adapter adapter;
  private PullRefreshLayout feedContainer;
  protected TitleBarView titleBar;
  /**
   * Running sum of vertical scroll deltas, clamped at zero and reset by scrollToTop. It stands in
   * for how far the list has been scrolled.
   */
  private int scrollOffset;
  protected ShareEntryView headerView;
  /**
   * Created only in onContentViewAdded when the list has a parent. The list's scroll listener uses
   * it without a check, so it relies on that having happened first.
   */
  private CardView scrollToTopButton;
  private PostSendStatusView uploadStateView;
  /**
   * Set by updateContentTranslation. While it is false, computeTranslation returns 0 and the list
   * is neither scrolled nor shifted.
   */
  private boolean translationEnabled;

  public MomentFeedView(Context context,
                        RecyclerView.Adapter adapter,
                        FeedViewListener listener) {
    super(context);
    this.adapter = adapter;
    this.listener = listener;
    initViews();
  }

  private void initFeedContainer() {
    feedContainer = new PullRefreshLayout<>(getContext());
    feedContainer.setContentCreator(this);
    feedContainer.setContentConfig(this);
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    addView(feedContainer, params);
    feedContainer.setOnRefreshListener(listener);
  }

  /**
   * The strip stays hidden until setUploadState receives state 1.
   */
  private void initUploadStateView() {
    uploadStateView = new PostSendStatusView(getContext(), listener);
    addView(uploadStateView, LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dpAlt);
    uploadStateView.setVisibility(GONE);
  }

  public void setMsgUnreadCount(int count) {
    titleBar.setMsgUnreadCountView(count);
  }

  private void initHeaderView() {
    headerView = new ShareEntryView(getContext(), this);
    addView(headerView, LayoutParams.MATCH_PARENT, ThemeTokens.dimen56dp);
  }

  private void initTitleBar() {
    titleBar = new TitleBarView(getContext());
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
    addView(titleBar, params);
  }

  /**
   * Each view is appended to this vertical layout, so the call order is the on-screen order. The
   * feed container comes last so that its MATCH_PARENT height takes the remaining space.
   */
  private void initViews() {
    setBackgroundColor(Color.WHITE);
    setOrientation(LinearLayout.VERTICAL);
    initTitleBar();
    TagStyles.addDivider(getContext(), this, 1);
    initHeaderView();
    initUploadStateView();
    initFeedContainer();
  }

  /**
   * A tap handler. It ignores rapid repeat taps, a not-ready account and a missing list. If item 0
   * is the first fully visible item, it asks the listener to refresh. Otherwise, including the -1
   * returned when no item is fully visible, it scrolls to the top. For example, with items 5
   * onward showing it scrolls; at the top it refreshes.
   */
  public void refreshOrScrollToTop() {
    if (ViewUtils.isFastClick()
            || !UserAccountManager.getInstance().isStorageReady()
            || feedContainer.getContentView() == null) {
      return;
    }
    RecyclerView contentView = (RecyclerView) feedContainer.getContentView();
    if (contentView.getLayoutManager() == null
            || !(contentView.getLayoutManager() instanceof LinearLayoutManager)) {
      return;
    }
    int firstPosition =
            ((LinearLayoutManager) contentView.getLayoutManager())
                    .findFirstCompletelyVisibleItemPosition();
    if (firstPosition == 0) {
      listener.refreshFeed();
    } else {
      scrollToTop();
    }
  }

  protected void showTitleBar() {
    titleBar.showNotifyButton();
  }

  public void refreshContent() {
    feedContainer.refresh();
  }

  /**
   * Does nothing while the list is still dragging or settling, so a tap during a fling is ignored.
   */
  public void scrollToTop() {
    if (feedContainer.getContentView() == null) {
      return;
    }
    RecyclerView contentView = (RecyclerView) feedContainer.getContentView();
    if (contentView.getScrollState() !=
            RecyclerView.SCROLL_STATE_IDLE) {
      return;
    }
    if (contentView.getLayoutManager() != null
            && contentView.getLayoutManager() instanceof LinearLayoutManager) {
      int firstPosition =
              ((LinearLayoutManager) contentView.getLayoutManager())
                      .findFirstCompletelyVisibleItemPosition();
      // Jumping to position 10 first limits the animation. From position 250, the list jumps to 10
      // and then smoothly scrolls only ten items to the top.
      if (firstPosition > 10) {
        contentView.scrollToPosition(10);
      }
      contentView.smoothScrollToPosition(0);
      // Reset here, and the upward scroll's negative deltas are then held at zero by the clamp in
      // onScrolled.
      scrollOffset = 0;
    }
  }

  protected void collapseTitleBar() {
    titleBar.showBackButton();
  }

  public void setTitleText(String text) {
    titleBar.setTitleText(text);
  }

  /**
   * Maps upload states. -1 shows failure without changing visibility. 1 resets progress to 0,
   * shows the strip and starts its loading display. 3 and 4 hide the strip. Any other value is
   * ignored.
   */
  public void setUploadState(int state) {
    switch (state) {
      case -1:
        uploadStateView.showFailed();
        break;
      case 1:
        setUploadProgress(0);
        uploadStateView.setVisibility(VISIBLE);
        uploadStateView.showLoading();
        break;
      case 3:
      case 4:
        uploadStateView.setVisibility(GONE);
        break;
      default:
        break;
    }
  }

  public void showUploadPath(String path) {
    uploadStateView.setThumbnail(path);
  }

  public void setUploadProgress(int progress) {
    uploadStateView.setProgress(progress);
  }

  @Override
  public View createErrorView() {
    return new NetworkErrorView(getContext(), listener);
  }

  public void showEmptyView() {
    feedContainer.showEmpty();
  }

  public ListStateView getFeedMultiPullContainer() {
    return feedContainer;
  }

  @Override
  public void onErrorViewAdded(View contentView) {

  }

  /**
   * The empty view receives the screen's listener as its login-request listener, so its
   * ready-state post button reports clicks here.
   */
  @Override
  public View createEmptyView() {
    return new MomentEmptyView(getContext(), listener);
  }

  @Override
  public void onEmptyViewAdded(View contentView) {

  }

  @Override
  public View createLoadingView() {
    return new LoadingView(getContext());
  }

  @Override
  public void onLoadingViewAdded(View contentView) {

  }

  /**
   * Builds the list with a vertical linear layout manager, no item prefetch, a fixed size and the
   * constructor's adapter. All animation durations are set to 0 and change animations are turned
   * off, so item updates appear at once without a cross-fade. The cast is valid for RecyclerView's
   * default animator, which is a SimpleItemAnimator.
   */
  @Override
  public View createContentView() {
    RecyclerView recyclerView = new RecyclerView(getContext());
    RecyclerView.LayoutManager manager =
            new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    manager.setItemPrefetchEnabled(false);
    recyclerView.setLayoutManager(manager);
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);
    if (recyclerView.getItemAnimator() != null) {
      recyclerView.getItemAnimator().setAddDuration(0L);
      recyclerView.getItemAnimator().setChangeDuration(0L);
      recyclerView.getItemAnimator().setMoveDuration(0L);
      ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView view, int newState) {
        super.onScrollStateChanged(view, newState);
      }

      @Override
      public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        // Example: an offset of 300 with dy of -500 gives -200, which is clamped to 0. With a list
        // height of 1600, the button shows once the offset passes 1600, for example at 1700. It
        // stays hidden while the height is still 0 before layout.
        scrollOffset = scrollOffset + dy;
        if (scrollOffset < 0) {
          scrollOffset = 0;
        }
        // Show the button once the list is scrolled further than one screen height.
        scrollToTopButton.setVisibility(
                recyclerView.getHeight() <= 0 || scrollOffset <= recyclerView.getHeight()
                        ? GONE : VISIBLE);
      }
    });
    return recyclerView;
  }

  /**
   * The button is added to the list's parent, which is cast to FrameLayout, so it floats over the
   * list's bottom-right corner. A list with no parent gets no button.
   */
  @Override
  public void onContentViewAdded(View contentView) {
    if (contentView.getParent() != null) {
      initScrollToTopButton((FrameLayout) contentView.getParent());
    }
  }

  // Scrolls the list and returns the shift that keeps the given item above the keyboard.
  private int computeTranslation(int firstVisibleChildPosition) {
    // When enabled, the list must already exist and use a LinearLayoutManager, since both are cast
    // without checks.
    if (!translationEnabled) {
      return 0;
    }
    RecyclerView contentView = (RecyclerView) feedContainer.getContentView();
    LinearLayoutManager manager = ((LinearLayoutManager) contentView.getLayoutManager());
    View firstChild = manager.findViewByPosition(firstVisibleChildPosition);
    int anchorTop = 0;
    if (firstChild != null) {
      // The anchor is the bottom edge of the item at the given position, or 0 if that item is not
      // laid out.
      anchorTop = firstChild.getBottom();
    }
    int offset = 0;
    // If the space below the anchor is at least the keyboard height, the list scrolls. Example:
    // bottom 2000, anchor 800 and keyboard 900 give a space of 1200, so it scrolls by -(1200-900)
    // minus 48dp.
    if (contentView.getBottom() - anchorTop >= KeyboardLayout.getSavedKeyboardHeight(getContext())) {
      offset =
              -(contentView.getBottom() - anchorTop - KeyboardLayout.getSavedKeyboardHeight(getContext()))
                      - ThemeTokens.dimen48dp;
    }
    contentView.scrollBy(0, offset);
    // With the list at top 0 and height 2000, an anchor of 800 lies above 2000-900 = 1100, so the
    // result is 0. An anchor of 1500 leaves a space of 500, so there is no scroll, and the method
    // returns 900-500 minus 48dp.
    if (anchorTop < contentView.getHeight() - KeyboardLayout.getSavedKeyboardHeight(getContext())) {
      return 0;
    } else {
      return KeyboardLayout.getSavedKeyboardHeight(getContext()) - Math.max(contentView.getBottom() - anchorTop,
              0) - ThemeTokens.dimen48dp;
    }
  }

  /**
   * The result is negated into translationY, so a positive result lifts the list by that many
   * pixels. Disabling gives 0, which resets the shift. The content view must exist, because it is
   * used without a check.
   */
  public void updateContentTranslation(boolean enabled, int firstVisibleChildPosition) {
    translationEnabled = enabled;
    feedContainer.getContentView().setTranslationY(-computeTranslation(firstVisibleChildPosition));
  }

  /**
   * A 40dp card with a 20dp corner radius forms a circle, placed at the bottom right with margins.
   * It starts hidden until onScrolled shows it, and a click runs scrollToTop.
   */
  private void initScrollToTopButton(FrameLayout parent) {
    scrollToTopButton = new CardView(getContext());
    scrollToTopButton.setRadius(ThemeTokens.dimen20dp);
    FrameLayout.LayoutParams params =
            new FrameLayout.LayoutParams(ThemeTokens.dimen40dp, ThemeTokens.dimen40dp);
    params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
    params.rightMargin = ThemeTokens.dimen12dp;
    params.bottomMargin = ThemeTokens.dimen16dp;
    parent.addView(scrollToTopButton, params);
    scrollToTopButton.setVisibility(GONE);
    scrollToTopButton.setOnClickListener(v -> scrollToTop());
    ImageView imageView = new ImageView(getContext());
    imageView.setScaleType(ImageView.ScaleType.CENTER);
    imageView.setImageResource(R.drawable.scroll_to_top);
    scrollToTopButton.addView(imageView);
  }

  /**
   * When the account storage is ready, the avatar opens the current user's profile. Otherwise it
   * asks for login without opening the post screen.
   */
  @Override
  public void onAvatarClick() {
    if (UserAccountManager.getInstance().isStorageReady()) {
      ActivityNavigator.openProfile(getContext(), UserAccountManager.getInstance().getAppUid());
    } else {
      listener.onLoginRequested(false);
    }
  }

  @Override
  public void onCameraClick() {
    // The camera is the only entry in this view that asks the listener to open the post screen
    // after login.
    listener.onLoginRequested(true);
  }

  @Override
  public void onShareClick() {
    listener.onLoginRequested(false);
  }

  public void setHeaderText(String text) {
    // The given text is passed to the header as its avatar URL.
    headerView.setAvatarUrl(text);
  }
}
