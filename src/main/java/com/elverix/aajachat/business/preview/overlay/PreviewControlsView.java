/*
 * Builds a full-screen black overlay for a media preview, with a centred loading spinner
 * underneath a content layer that holds the close and more buttons, the previous and next arrows,
 * and an optional action bar of gif-collect, download and forward buttons. Subclasses drive it
 * through protected helpers: showControls and hideControls toggle the content layer, and the
 * schedule methods post delayed runnables for the controls and the spinner on this view's message
 * queue. bind stores the current PreviewItem, dims the arrows at the list ends and recomputes
 * which buttons are visible from the item's message, source, task id and path. Button clicks go to
 * the PreviewMessageListener, finish the hosting Activity, or open a chat session.
 */
package com.elverix.aajachat.business.preview.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.ScreenUtils;
import app.util.ViewUtils;

import com.aajachat.R;
import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.business.chat.resource.GroupResourceActivity;
import com.elverix.aajachat.business.offline.video.LocalVideoActivity;
import com.elverix.aajachat.business.preview.PreviewMessageListener;
import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.gif.collect.GifCollectManager;
import com.elverix.aajachat.gif.collect.GifItemConverter;
import com.elverix.aajachat.gif.list.GifItem;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.navigation.ChatNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.widget.ClickImageView;

import java.util.concurrent.TimeUnit;

public abstract class PreviewControlsView extends FrameLayout {

    protected static final int topInset = ScreenUtils.getStatusBarHeight();
    protected static final int touchExpand = ThemeTokens.dimen300dp;
    /**
     * Item currently shown; the click handlers and refreshButtons read it when they run, so it
     * must be set (via bind or setResource) before a button is tapped.
     */
    protected PreviewItem resource;
    protected ClickImageView closeButton;
    protected ClickImageView moreButton;
    protected ImageView loadingView;
    protected FrameLayout contentLayout;
    private LinearLayout actionBar;
    private ClickImageView forwardButton;
    protected ClickImageView downloadButton;
    private ClickImageView gifCollectButton;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private Animation loadingAnimation;
    protected PreviewMessageListener listener;
    /**
     * The three tasks are kept as fields so that removeCallbacks can cancel the exact instance
     * posted earlier; a new Runnable per call could not be removed.
     */
    protected Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };
    protected Runnable showControlsTask = new Runnable() {
        @Override
        public void run() {
            showControls();
        }
    };
    protected Runnable showLoadingTask = new Runnable() {
        @Override
        public void run() {
            showLoading();
        }
    };

    /**
     * With this constructor the listener stays null, so initActionBar returns early and the action
     * bar and its three buttons are never created.
     */
    public PreviewControlsView(Context context) {
        super(context);
        initialize();
        initLoadingAnimation();
    }

    private void initViews() {
        initCloseButton();
        initMoreButton();
        initLeftArrow();
        initRightArrow();
        initActionBar();
    }

    // The action bar is only built when a listener is available to handle its buttons.
    private void initActionBar() {
        if (listener == null) return;
        layoutActionBar();
        initGifCollectButton(actionBar);
        initDownloadButton(actionBar);
        initForwardButton(actionBar);
    }

    private void initRightArrow() {
        rightArrow = new ImageView(getContext());
        rightArrow.setImageResource(R.drawable.arrow);
        rightArrow.setColorFilter(Color.WHITE);
        LayoutParams params = new LayoutParams(
                ThemeTokens.dimen24dp,
                ThemeTokens.dimen24dp);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        // In landscape the arrow sits 200dp in from the right edge, in portrait 20dp, as with the
        // left arrow.
        params.rightMargin = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? ThemeTokens.dimen200dp : ThemeTokens.dimen20dp;
        contentLayout.addView(rightArrow, params);
        // Clicks are forwarded to the overridable hook, which does nothing here, so paging is up
        // to subclasses.
        rightArrow.setOnClickListener(view -> onRightArrowClick());
        // Enlarges the touch target by 16dp on every side, so the 24dp arrow responds to a 56dp
        // square.
        ViewUtils.expandClickAreaAll(rightArrow, ThemeTokens.dimen16dp);
    }

    protected void onRightArrowClick() {
    }


    private void initLeftArrow() {
        leftArrow = new ImageView(getContext());
        leftArrow.setImageResource(R.drawable.arrow);
        // Same arrow drawable as the right side, turned 180 degrees to point left.
        leftArrow.setRotation(180);
        leftArrow.setColorFilter(Color.WHITE);
        LayoutParams params = new LayoutParams(
                ThemeTokens.dimen24dp,
                ThemeTokens.dimen24dp);
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        params.leftMargin = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? ThemeTokens.dimen200dp : ThemeTokens.dimen20dp;
        contentLayout.addView(leftArrow, params);
        ViewUtils.expandClickAreaAll(leftArrow, ThemeTokens.dimen16dp);
        leftArrow.setOnClickListener(v -> onLeftArrowClick());
    }

    protected void onLeftArrowClick() {
    }

    private void initLoadingAnimation() {
        // One full turn around the view's own centre (pivot 0.5, 0.5), lasting 500ms and repeating
        // until cancelled.
        loadingAnimation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setDuration(500);
        loadingAnimation.setRepeatCount(RotateAnimation.INFINITE);
    }

    private void initCloseButton() {
        closeButton = new ClickImageView(getContext());
        closeButton.setImageResource(R.drawable.preview_close);
        LayoutParams params = new LayoutParams(
                ScreenUtils.dpToPxByDensity(getContext(), 40),
                ScreenUtils.dpToPxByDensity(getContext(), 40));
        params.topMargin = ScreenUtils.dpToPxByDensity(getContext(), 20);
        params.leftMargin = ScreenUtils.dpToPxByDensity(getContext(), 20);
        contentLayout.addView(closeButton, params);
        // Casts the context to Activity, so this view must be created with an Activity context or
        // the tap throws a ClassCastException.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
    }

    private void initContainer() {
        contentLayout = new FrameLayout(getContext());
        // The content layer is added after the loading view, so it draws above the spinner.
        addView(contentLayout, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
    }

    private void initLoadingView() {
        loadingView = new ImageView(getContext());
        loadingView.setImageResource(R.drawable.preview_loading);
        LayoutParams params = new LayoutParams(
                ScreenUtils.dpToPxByDensity(getContext(), 62),
                ScreenUtils.dpToPxByDensity(getContext(), 62));
        params.gravity = Gravity.CENTER;
        addView(loadingView, params);
    }

    private void layoutActionBar() {
        actionBar = new LinearLayout(getContext());
        // Portrait stacks the buttons vertically in the bottom-right corner; landscape lays them
        // in a row at the top.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            actionBar.setOrientation(LinearLayout.VERTICAL);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.END;
            params.rightMargin = ThemeTokens.dimen20dp;
            params.bottomMargin = ThemeTokens.dimen62dp;
            contentLayout.addView(actionBar, params);
        } else {
            actionBar.setOrientation(LinearLayout.HORIZONTAL);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.END | Gravity.TOP;
            params.topMargin = ScreenUtils.dpToPxByDensity(getContext(), 20);
            // The 60dp right margin places the row just left of the more button, which takes 20dp
            // margin plus 40dp width from the right edge.
            params.rightMargin = ScreenUtils.dpToPxByDensity(getContext(), 60);
            contentLayout.addView(actionBar, params);
        }
    }

    private void initMoreButton() {
        moreButton = new ClickImageView(getContext());
        moreButton.setImageResource(R.drawable.preview_more);
        LayoutParams params = new LayoutParams(
                ScreenUtils.dpToPxByDensity(getContext(), 40),
                ScreenUtils.dpToPxByDensity(getContext(), 40));
        params.gravity = Gravity.END;
        params.topMargin = ScreenUtils.dpToPxByDensity(getContext(), 20);
        params.rightMargin = ScreenUtils.dpToPxByDensity(getContext(), 20);
        contentLayout.addView(moreButton, params);
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the preview was opened from the group resource or local video screen,
                // tapping more just finishes and returns there; otherwise it opens the chat of the
                // current message, and does nothing when no message is bound.
                Activity activity = ActivityTracker.getPreviousActivity();
                if (activity instanceof GroupResourceActivity ||
                        activity instanceof LocalVideoActivity) {
                    ((Activity) getContext()).finish();
                } else if (resource != null && resource.message != null) {
                    ChatNavigator.openSessionById(getContext(), resource.message.getChatId());
                }
            }
        });
    }

    private void initialize() {
        // Order matters: the loading view goes in first, then the content layer, and initViews
        // needs that layer to exist because every control is added to it.
        setBackgroundColor(Color.BLACK);
        initLoadingView();
        initContainer();
        initViews();
    }

    /**
     * More is hidden when nothing is bound, and for items from any of the five listed sources.
     */
    private boolean isMoreAllowed() {
        if (resource == null) return false;
        return !TextUtils.equals(resource.source, "download_manager") &&
                !TextUtils.equals(resource.source, "local_file") &&
                !TextUtils.equals(resource.source, "file_select") &&
                !TextUtils.equals(resource.source, "moment") &&
                !TextUtils.equals(resource.source, "moment_profile");
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        // Clearing first restarts the rotation from zero if the spinner was already running.
        loadingView.clearAnimation();
        loadingView.startAnimation(loadingAnimation);
    }

    private void hideLoading() {
        // The animation is cancelled and cleared only if one is attached, so hideLoading can be
        // called when the spinner is not showing.
        if (loadingView.getAnimation() != null) {
            loadingView.getAnimation().cancel();
            loadingView.clearAnimation();
        }
        loadingView.setVisibility(View.GONE);
    }

    protected void hideControls() {
        // Both pending tasks are removed so that a scheduled show cannot bring the controls back
        // after an explicit hide.
        removeCallbacks(hideControlsTask);
        removeCallbacks(showControlsTask);
        contentLayout.setVisibility(View.INVISIBLE);
    }

    protected void cancelLoading() {
        // Removing the pending task means that if loading ends within the 300ms delay, the spinner
        // is never shown.
        removeCallbacks(showLoadingTask);
        hideLoading();
    }

    protected boolean isControlsVisible() {
        return contentLayout.getVisibility() == View.VISIBLE;
    }

    protected boolean isLoadingVisible() {
        return loadingView.getVisibility() == View.VISIBLE;
    }

    // Shows the controls and hides them again automatically after two seconds.
    protected void showControls() {
        // Removing the pending hide first makes each call restart the two-second timer instead of
        // stacking several hides.
        removeCallbacks(hideControlsTask);
        contentLayout.setVisibility(View.VISIBLE);
        postDelayed(hideControlsTask, TimeUnit.SECONDS.toMillis(2));
    }

    public int getResourceHeight() {
        return resource != null ? resource.mediaType : 0;
    }

    public int getResourceWidth() {
        return resource != null ? resource.index : 0;
    }

    protected void scheduleShowControls() {
        removeCallbacks(showControlsTask);
        // The controls appear 1500ms after this call; calling again before then restarts the
        // delay.
        postDelayed(showControlsTask, TimeUnit.MILLISECONDS.toMillis(1500));
    }

    protected void scheduleShowLoading() {
        removeCallbacks(showLoadingTask);
        postDelayed(showLoadingTask, TimeUnit.MILLISECONDS.toMillis(300));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending tasks are removed on detach so none runs against a view that has left the
        // window.
        removeCallbacks(hideControlsTask);
        removeCallbacks(showControlsTask);
        removeCallbacks(showLoadingTask);
        super.onDetachedFromWindow();
    }

    private void initDownloadButton(LinearLayout actionBar) {
        downloadButton = new ClickImageView(getContext());
        downloadButton.setImageResource(R.drawable.preview_download);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ScreenUtils.dpToPxByDensity(getContext(), 40),
                ScreenUtils.dpToPxByDensity(getContext(), 40));
        // Portrait puts 20dp above the button to space it vertically in the column; landscape puts
        // 20dp to its right to space it in the row.
        params.rightMargin = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : ThemeTokens.dimen20dp;
        params.topMargin = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? ThemeTokens.dimen20dp : 0;
        actionBar.addView(downloadButton, params);
        downloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bound item's task id, title and path to the listener; the button is
                // only built when a listener exists.
                listener.onDownloadStatus(resource.taskId, resource.title, resource.path);
            }
        });
    }

    public void bind(PreviewItem resource, int currentIndex, int size) {
        // The item is stored before refreshButtons runs because that method reads it.
        this.resource = resource;
        updateArrows(currentIndex, size);
        refreshButtons();
    }

    private void initForwardButton(LinearLayout actionBar) {
        forwardButton = new ClickImageView(getContext());
        forwardButton.setImageResource(R.drawable.icon_forward);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ThemeTokens.dimen40dp, ThemeTokens.dimen40dp);
        // In portrait the forward button gets 20dp above and below, which also separates it from
        // the bottom of the column.
        params.rightMargin = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : ThemeTokens.dimen20dp;
        params.topMargin = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? ThemeTokens.dimen20dp : 0;
        params.bottomMargin = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? ThemeTokens.dimen20dp : 0;
        actionBar.addView(forwardButton, params);
        forwardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMessageUpdated(resource.message);
            }
        });
    }

    public void setResource(PreviewItem resource) {
        // Only stores the item; arrows and button visibility stay as they are until bind runs.
        this.resource = resource;
    }

    private void updateArrows(int currentIndex, int size) {
        // The arrow at a list end is dimmed to 30% opacity: with size 5, index 0 dims the left
        // arrow and index 4 the right one, and with size 1 both are dimmed.
        leftArrow.setAlpha(currentIndex == 0 ? 0.3f : 1f);
        rightArrow.setAlpha(currentIndex == size - 1 ? 0.3f : 1f);
    }

    public PreviewControlsView(Context context, PreviewMessageListener listener) {
        super(context);
        // The listener is assigned before initialize because initActionBar checks it to decide
        // whether to build the action bar.
        this.listener = listener;
        initialize();
        initLoadingAnimation();
    }

    private void initGifCollectButton(LinearLayout actionBar) {
        gifCollectButton = new ClickImageView(getContext());
        gifCollectButton.setImageResource(R.drawable.icon_gif_collect);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ThemeTokens.dimen40dp, ThemeTokens.dimen40dp);
        params.rightMargin = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : ThemeTokens.dimen20dp;
        actionBar.addView(gifCollectButton, params);
        // Starts hidden; refreshButtons decides whether it appears for the bound item.
        gifCollectButton.setVisibility(View.GONE);
        gifCollectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMessageAdded(resource.message);
                // Switches to the collected icon right after notifying the listener, without
                // waiting for any result.
                gifCollectButton.setImageResource(R.drawable.icon_gif_collected);
            }
        });
    }

    protected void hideArrows() {
        rightArrow.setVisibility(GONE);
        leftArrow.setVisibility(GONE);
    }

    protected void refreshButtons() {
        moreButton.setVisibility(isMoreAllowed() ? VISIBLE : GONE);
        // Forward is offered only when the item carries a message.
        forwardButton.setVisibility(resource.message == null ? GONE : VISIBLE);
        // The gif button needs a message, a task id of 2 and a source other than local_file; its
        // icon then shows whether GifCollectManager already holds the converted item.
        if (resource.message != null && resource.taskId == 2 && !TextUtils.equals(resource.source, "local_file")) {
            gifCollectButton.setVisibility(VISIBLE);
            GifItem item = GifItemConverter.toGifItem(resource.message);
            gifCollectButton.setImageResource(GifCollectManager.contains(item) ? R.drawable.icon_gif_collected : R.drawable.icon_gif_collect);
        } else {
            gifCollectButton.setVisibility(GONE);
        }

        // Download is offered for remote (or unknown) paths, except from the download manager.
        if ((resource.path == null || resource.path.startsWith("http")) &&
                !TextUtils.equals(resource.source, "download_manager")) {
            downloadButton.setVisibility(VISIBLE);
        } else {
            downloadButton.setVisibility(GONE);
        }
    }
}
