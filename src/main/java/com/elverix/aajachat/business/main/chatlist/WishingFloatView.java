package com.elverix.aajachat.business.main.chatlist;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.base.contract.ContentViewProvider;
import com.elverix.aajachat.business.main.entrance.WishEntranceView;
import com.elverix.aajachat.business.wishingtree.WishUtils;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.navigation.ActivityNavigator;

/**
 * The chat list with the wishing-tree button floating at its lower right. The button has a red
 * dot until it was first tapped and while wish letters are pending; guides shown over the list
 * push it down through setRefreshViewTop.
 */
public class WishingFloatView extends ChatTabFrame {

    private WishEntranceView wishButton;
    private int pendingCount;

    public WishingFloatView(Context context, RecyclerView.Adapter adapter, ContentViewProvider provider) {
        super(context, adapter, provider);
        addWishButton();
    }

    private void addWishButton() {
        wishButton = new WishEntranceView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ThemeTokens.dimen80dp, ThemeTokens.dimen80dp);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.rightMargin = ThemeTokens.dimen8dp;
        params.bottomMargin = ThemeTokens.dimen16dp;
        addView(wishButton, params);
        wishButton.setOnClickListener(v -> {
            WishUtils.setWishEntranceClicked(true);
            refreshRedDot();
            ActivityNavigator.openWishingTree(getContext());
        });
        refreshRedDot();
    }

    private void refreshRedDot() {
        wishButton.setRedShow(pendingCount > 0 || !WishUtils.isWishEntranceClicked());
    }

    /**
     * Moves the list down by top pixels, leaving room for a guide bar above it (0 removes it).
     */
    public void setRefreshViewTop(int top) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
        if (params.topMargin != top) {
            params.topMargin = top;
            refreshLayout.setLayoutParams(params);
        }
    }

    /**
     * Number of unread wish letters; any shows the red dot.
     */
    public void setPendingCount(int count) {
        pendingCount = count;
        refreshRedDot();
    }

    public void hideWishButton() {
        wishButton.setVisibility(GONE);
    }

    /**
     * Shows the wish button again with its current dot, and returns the list to its first row.
     */
    public void initEmptyView() {
        wishButton.setVisibility(VISIBLE);
        refreshRedDot();
        scrollToTop();
    }
}
