/*
 * Builds the scrolling message list screen: a FrameLayout holding a vertical container (the
 * RecyclerView plus any footers), two floating tip labels, a loading indicator and a wallpaper
 * background. The scroll listener records scrollState and, when scrolling stops, hides tips that
 * are no longer needed. scrollToBottom and updateScroll read that state so an automatic scroll
 * never fights a drag. A ChatListCallback supplies the jump target for the unread tip and the
 * banner height used when lifting the list above the saved keyboard height. Long presses open a
 * MessageMenu anchored to the list, and auto-scroll is skipped while that menu is showing.
 */
package com.elverix.aajachat.business.chat.basechat.presenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import com.bumptech.glide.request.target.SimpleTarget;
import com.elverix.aajachat.business.chat.group.wallpaper.WallpaperPrefs;
import com.elverix.aajachat.business.chat.session.ui.widget.TouchRecyclerView;
import com.elverix.aajachat.chat.cache.ChatMessageUsers;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.chat.menu.MessageMenu;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.ui.LoadingView;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.WrapLinearLayoutManager;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.widget.KeyboardLayout;
import app.device.info.SystemInfo;
import androidx.recyclerview.widget.SimpleItemAnimator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;

public class ChatListLayout extends FrameLayout {
    /**
     * Extends the menu callback so one object serves both the list and its long-press menu.
     * getScrollPosition maps an unread count to an adapter position, and getBannerHeight is added
     * to the keyboard lift in getScrollDistance.
     */
    public interface ChatListCallback extends MessageMenu.MenuCallback {
        int getScrollPosition(int count);

        int getBannerHeight();
    }

    protected ChatListCallback callback;
    protected TouchRecyclerView recyclerView;
    protected LinearLayout container;
    private LoadingView loadingView;
    private LanguageTextView newMessageTip;
    private LanguageTextView moreTip;
    private MessageMenu chatAdapter;
    /**
     * When true, the list is shifted up by getScrollDistance; it changes only through
     * setScrollEnabled.
     */
    private boolean scrollEnabled = false;
    /**
     * Mirrors the RecyclerView scroll state from the listener; scrollToBottom acts only while it
     * is SCROLL_STATE_IDLE.
     */
    protected int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    public ChatListLayout(Context context, RecyclerView.Adapter adapter, ChatListCallback callback) {
        super(context);
        this.callback = callback;
        initLayout(adapter, callback);
    }

    /**
     * Hides the new-message tip once the last item is at least partly visible; subclasses may
     * extend it.
     */
    protected void onScrollIdle() {
        if (isAtBottom()) {
            newMessageTip.setVisibility(View.GONE);
        }
    }

    /**
     * Returns how far to lift the list so its last visible item clears the keyboard and banner.
     * Example: list height 1000, saved keyboard 300 and banner 50 give a threshold of 650. A
     * last-item bottom of 600 needs 0. A bottom of 900 gives 300 - (1000 - 900) + 50 = 250, which
     * moves that bottom to 650. Returns 0 whenever scrolling is disabled.
     */
    private int getScrollDistance() {
        if (!scrollEnabled) return 0;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View aboveView = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition());
        // With no visible row the bottom counts as 0, which stays below the threshold unless
        // keyboard plus banner fill the whole list height.
        int aboveBottom = (aboveView != null) ? aboveView.getBottom() : 0;
        if (aboveBottom < recyclerView.getHeight() - KeyboardLayout.getSavedKeyboardHeight(getContext()) - callback.getBannerHeight()) {
            return 0;
        } else {
            return KeyboardLayout.getSavedKeyboardHeight(getContext()) - Math.max((recyclerView.getHeight() - aboveBottom), 0) + callback.getBannerHeight();
        }
    }

    /**
     * Order matters here. The container must exist before the list is added to it. The tips and
     * loading view come after the list so the FrameLayout draws them on top, and the menu needs
     * the finished RecyclerView. The wallpaper call runs first while recyclerView is still null,
     * so it only sets the background.
     */
    private void initLayout(RecyclerView.Adapter adapter, MessageMenu.MenuCallback callback) {
        setWallPaper(WallpaperPrefs.getWallpaperValue());
        addChatContainer();
        initRecyclerView(adapter);
        addMoreTip();
        addNewMessageTip();
        initChatAdapter(callback);
        addLoadingView();
    }

    private void initChatAdapter(MessageMenu.MenuCallback callback) {
        chatAdapter = new MessageMenu(getContext(), recyclerView, callback);
    }

    private void addChatContainer() {
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void addLoadingView() {
        loadingView = new LoadingView(getContext());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(loadingView, layoutParams);
    }

    protected void initRecyclerView(RecyclerView.Adapter adapter) {
        recyclerView = new TouchRecyclerView(getContext());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        WrapLinearLayoutManager layoutManager = new WrapLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Every state change is recorded. On idle, the more tip is re-checked and onScrollIdle
        // hides the new-message tip if the list is at the bottom.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateMoreTip();
                    onScrollIdle();
                }
            }
        });
        // Zero durations and disabled change animations let inserts and the frequent
        // notifyDataSetChanged calls redraw rows in place without fades. The cast expects the
        // default SimpleItemAnimator.
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // Zero height with weight 1 lets the list fill the space left by footers added through
        // addFooter.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        container.addView(recyclerView, params);
    }

    private void addMoreTip() {
        // The text stays empty until showMoreTip fills it; the tip is pinned to the top end
        // corner.
        moreTip = createTip("", R.drawable.chat_msg_more);
        moreTip.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END;
        params.topMargin = ThemeTokens.dimen20dp;
        addView(moreTip, params);
    }

    /**
     * True when the last adapter item is at least partly visible. On an empty list both sides are
     * -1 (RecyclerView.NO_POSITION and 0 - 1), so an empty list counts as at the bottom.
     */
    private boolean isAtBottom() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        return layoutManager != null && adapter != null && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1;
    }

    private void addNewMessageTip() {
        newMessageTip = createTip("new message", R.drawable.chat_msg_back);
        newMessageTip.setVisibility(View.GONE);
        // A click jumps straight to the newest item without animation and hides the tip.
        newMessageTip.setOnClickListener(click -> {
            recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
            newMessageTip.setVisibility(View.GONE);
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END | Gravity.BOTTOM;
        params.bottomMargin = ThemeTokens.dimen20dp;
        addView(newMessageTip, params);
        newMessageTip.setVisibility(View.GONE);
    }

    private void showNewMessageTip() {
        newMessageTip.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the current lift as a negative translation (0 restores the original position), then
     * requests a scroll to the newest item.
     */
    private void updateScroll() {
        recyclerView.setTranslationY(-getScrollDistance());
        scrollToBottom();
    }

    /**
     * Does nothing when the value is unchanged, so repeated calls do not trigger another scroll.
     */
    public void setScrollEnabled(boolean enabled) {
        if (scrollEnabled != enabled) {
            scrollEnabled = enabled;
            updateScroll();
        }
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public void refresh() {
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Stricter than isAtBottom: the last item must be fully visible.
     */
    public boolean isAtLastItem() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        return layoutManager != null && adapter != null && layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1;
    }

    /**
     * Posted so it runs after pending layout. It is skipped while the user drags or a fling
     * settles, when the list is empty, or while the message menu is showing.
     */
    public void scrollToBottom() {
        post(() -> {
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getAdapter().getItemCount() > 0 && !chatAdapter.isShowing()) {
                recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
            }
        });
    }

    /**
     * A message for which ChatMessageUsers.isSent is false, arriving while older items are in
     * view, only shows the tip and leaves the scroll position alone. Otherwise the lift and scroll
     * are redone after 80 ms, giving the adapter time to lay out the new row.
     */
    void onNewMessage(ChatMessage message) {
        if (!isAtBottom() && !ChatMessageUsers.isSent(message)) {
            showNewMessageTip();
        } else {
            postDelayed(() -> updateScroll(), 80);
        }
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Values starting with # are parsed as colors, and Color.parseColor throws on a malformed one.
     * Anything else, including the default asset used for null or empty input, is loaded by Glide
     * and set as the background when ready. Nothing happens if the context is already destroyed.
     */
    public void setWallPaper(String colorOrUrl) {
        final Context context = getContext();
        if (SystemInfo.isContextDestroyed(context)) return;

        if (TextUtils.isEmpty(colorOrUrl)) {
            colorOrUrl = "file:///android_asset/wallpaper/default.jpg";
        }
        if (colorOrUrl.startsWith("#")) {
            setBackground(new ColorDrawable(Color.parseColor(colorOrUrl)));
        } else {
            Glide.with(context).load(colorOrUrl).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    setBackground(resource);
                }
            });
        }
        // After the first setup, the RecyclerView is rebuilt with the same adapter.
        // initRecyclerView appends the new list at the end of the container, so it is removed and
        // re-inserted at the old index to keep footers below it. The first visible position is
        // then restored.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            int position = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int index = container.indexOfChild(recyclerView);
            container.removeView(recyclerView);
            initRecyclerView(adapter);
            container.removeView(recyclerView);
            container.addView(recyclerView, index, recyclerView.getLayoutParams());
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * Formats the count into the tip and replaces the click listener on each call, so a click
     * always uses the latest count to ask the callback where to jump.
     */
    void showMoreTip(int count) {
        String tip = String.format(getResources().getString(R.string.chat_more_last_tips), count);
        moreTip.setText(tip);
        moreTip.setVisibility(View.VISIBLE);
        moreTip.setOnClickListener(click -> {
            recyclerView.scrollToPosition(callback.getScrollPosition(count));
            moreTip.setVisibility(View.GONE);
        });
    }

    /**
     * Reads the unread count back from the tip text and expects the text to start with the number
     * followed by a space. A parse failure is caught and logged, and the tip stays visible.
     * Example: with a count of 20 and 100 items, the tip hides once the first visible index is 80
     * or less (100 - 80 = 20), but not at 85.
     */
    protected void updateMoreTip() {
        if (moreTip.getVisibility() == View.GONE) return;
        try {
            String tip = moreTip.getText().toString();
            int unreadCount = Integer.parseInt(tip.split(" ")[0]);
            int visibleIndex = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (recyclerView.getAdapter().getItemCount() - visibleIndex >= unreadCount) {
                moreTip.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void onMessageClick(ChatMessage message, View view) {
        chatAdapter.show(view, message);
    }

    /**
     * Builds a small white pill label with 12sp colored text and an icon on the start side.
     */
    private LanguageTextView createTip(String content, int icon) {
        LanguageTextView tip = new LanguageTextView(getContext());
        tip.setPadding(ThemeTokens.dimen6dp, ThemeTokens.dimen6dp, ThemeTokens.dimen6dp, ThemeTokens.dimen6dp);
        tip.setGravity(Gravity.CENTER);
        tip.setTextSize(12);
        tip.setTextWithString(content);
        tip.setTextColor(ThemeTokens.color0F95FA);
        int[] colors = {0xffffffff, 0xffffffff};
        // Eight radii in corner pairs: the first and last pairs are large and the middle four are
        // zero, so only two corners are rounded.
        float[] radius = {ThemeTokens.dimen100dp, ThemeTokens.dimen100dp, 0f, 0f, 0f, 0f, ThemeTokens.dimen100dp, ThemeTokens.dimen100dp};
        tip.setBackground(TagStyles.leftRightRoundGradient(colors, radius));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tip.setElevation(2);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to 8dp by
        // 10dp first.
        Drawable drawable = getResources().getDrawable(icon);
        drawable.setBounds(0, 0, ThemeTokens.dimen8dp, ThemeTokens.dimen10dp);
        tip.setCompoundDrawables(drawable, null, null, null);
        tip.setCompoundDrawablePadding(ThemeTokens.dimen4dp);
        return tip;
    }

    /**
     * A view that already has a parent is ignored, so adding the same footer twice is harmless.
     * Each footer goes below the list at 76dp high, and the weighted list shrinks to fit.
     */
    public void addFooter(View view) {
        if (view.getParent() == null) container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen76dp);
    }
}
