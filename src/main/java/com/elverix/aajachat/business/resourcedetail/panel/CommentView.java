/*
 * Builds the slide-up comment sheet: a white panel with rounded top corners sits below a 120dp
 * band and holds a title, the comment RecyclerView and the supplied input view, stacked in that
 * order. A touch in the band closes the sheet through the host. Each visibility change slides the
 * whole view in from, or out to, the screen bottom over 250 ms. While the keyboard is reported
 * shown, the list is lifted just enough to keep its last visible row above the saved keyboard
 * height. A load error replaces the list with a retry view whose button asks the host to refresh.
 */
package com.elverix.aajachat.business.resourcedetail.panel;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.aajachat.R;
import com.elverix.aajachat.business.resourcedetail.comments.CommentBodyView.CommentClickListener;
import com.elverix.aajachat.common.ui.ErrorStateView;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.data.Refreshable;
import app.util.ScreenUtils;
import com.elverix.widget.widget.KeyboardLayout;

class CommentView extends FrameLayout {

    private TextView titleView;
    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;
    private ErrorStateView replyButtonView;
    private CommentViewHost host;
    /**
     * Keyboard visibility last passed to setShown; computeOffset returns 0 while it is false.
     */
    private boolean shown;

    CommentView(Context context, RecyclerView.Adapter adapter, View inputView, CommentViewHost host) {
        super(context);
        this.adapter = adapter;
        this.host = host;
        setupLayout(inputView);
    }

    private void addContent(View inputView, FrameLayout layout) {
        // The input view fills the whole content panel and, being added last, is drawn above the
        // title and list.
        layout.addView(inputView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void setupLayout(View inputView) {
        // The title and list are added first, so the input view added afterwards stacks on top of
        // them.
        FrameLayout contentLayout = buildTitle();
        addTitle(contentLayout);
        addRecyclerView(contentLayout);
        addContent(inputView, contentLayout);
    }

    /**
     * Example: with list height 800, keyboard 300 and last row bottom 600, the check 600 < 500
     * fails, so the offset is 300 - (800 - 600) = 100, which moves that row up to end at 500. A
     * row ending at 400 yields 0.
     */
    private int computeOffset() {
        if (!shown) {
            return 0;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastEdge = 0;
        // With no visible row the view is null and the edge stays 0, which gives no offset
        // whenever the list is taller than the keyboard.
        View view = manager.findViewByPosition(manager.findLastVisibleItemPosition());
        if (view != null) {
            lastEdge = view.getBottom();
        }
        if (lastEdge < recyclerView.getHeight() - KeyboardLayout.getSavedKeyboardHeight(getContext())) {
            return 0;
        }
        return KeyboardLayout.getSavedKeyboardHeight(getContext()) - Math.max(recyclerView.getHeight() - lastEdge, 0);
    }

    private FrameLayout buildTitle() {
        FrameLayout layout = new FrameLayout(getContext());
        layout.setBackground(TagStyles.leftRightRoundGradient(
            new int[] {0xFFFFFFFF, 0xFFFFFFFF},
            new float[] {ThemeTokens.dimen10dp, ThemeTokens.dimen10dp, ThemeTokens.dimen10dp, ThemeTokens.dimen10dp,
                0, 0, 0, 0}));
        LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The 120dp top margin leaves the band that onTouchEvent treats as the close area.
        layoutParams.topMargin = ThemeTokens.dimen120dp;
        addView(layout, layoutParams);
        return layout;
    }

    private void applyOffset() {
        // The negative translation moves the list up; scrollToEnd then keeps the newest row in
        // view.
        recyclerView.setTranslationY(-computeOffset());
        scrollToEnd();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int y = (int) event.getY();
            // A down touch strictly inside the top 120dp band closes the sheet and consumes the
            // event.
            if (y > 0 && y < ThemeTokens.dimen120dp) {
                host.close();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setVisibility(final int visibility) {
        // An unchanged visibility returns early, so repeated show or hide calls don't replay the
        // slide.
        if (getVisibility() == visibility) {
            return;
        }
        super.setVisibility(visibility);
        TranslateAnimation animation;
        if (visibility == View.VISIBLE) {
            // When shown, the view slides from one screen height below up to its laid-out place;
            // when hidden, it makes the reverse move.
            animation = createSlideAnimation(ScreenUtils.getScreenHeight(), 0);
        } else {
            animation = createSlideAnimation(0, ScreenUtils.getScreenHeight());
        }
        animation.setDuration(250);
        startAnimation(animation);
    }
    private void addRecyclerView(FrameLayout layout) {
        recyclerView = new RecyclerView(getContext());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setItemPrefetchEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Zero durations and disabled change animations make inserts and rebinds appear at once;
        // the cast expects the default animator to be a SimpleItemAnimator.
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // These margins leave 36dp for the title above the list and 56dp below it.
        layoutParams.topMargin = ThemeTokens.dimen36dp;
        layoutParams.bottomMargin = ThemeTokens.dimen56dp;
        layout.addView(recyclerView, layoutParams);
    }

    private void addTitle(FrameLayout layout) {
        titleView = TextViewFactory.createTextView(getContext(), ThemeTokens.colorBlueAlias, 12);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setText(getResources().getText(R.string.comments));
        LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ThemeTokens.dimen16dp;
        layoutParams.topMargin = ThemeTokens.dimen8dp;
        layout.addView(titleView, layoutParams);
    }

    void showReplyButton() {
        recyclerView.setVisibility(GONE);
        // The retry view is built once and reused on later errors.
        if (replyButtonView != null) {
            replyButtonView.setVisibility(VISIBLE);
            return;
        }
        replyButtonView = new ErrorStateView(getContext());
        replyButtonView.setButtonListener(v -> {
            // The list comes back as soon as retry is tapped, before the refreshed result arrives.
            host.refresh();
            replyButtonView.setVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
        });
        LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(replyButtonView, layoutParams);
    }

    void setTitleCount(int count) {
        // Shows the comments label, a dot and the count, for example the label followed by ".12".
        titleView.setText(getResources().getText(R.string.comments) + "." + count);
    }

    private TranslateAnimation createSlideAnimation(float fromY, float toY) {
        return new TranslateAnimation(0, 0, fromY, toY);
    }

    void scrollToEnd() {
        // Targets the last adapter position; with only the footer row present, this is position 0.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    void setShown(boolean shown) {
        // The offset is recomputed only when the keyboard state actually changes.
        if (this.shown != shown) {
            this.shown = shown;
            applyOffset();
        }
    }

    /**
     * Implemented by CommentPanel to supply refresh, comment clicks and close.
     */
    interface CommentViewHost extends Refreshable, CommentClickListener {

        void close();
    }
}
