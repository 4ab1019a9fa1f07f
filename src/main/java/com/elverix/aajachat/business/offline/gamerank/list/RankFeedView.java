/*
 * Stacks the rank list's state container over a 56dp footer row that shows the user's own entry,
 * with a 4dp shadow just above the footer. The footer and shadow are added only if
 * UserAccountManager reports storage ready at construction; otherwise footer stays null and bind
 * does nothing. The container always keeps a 56dp bottom margin, equal to the footer height, so
 * the list stops where the footer would start.
 */
package com.elverix.aajachat.business.offline.gamerank.list;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.data.Refreshable;
import com.elverix.aajachat.list.view.ListStateView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.business.offline.gamerank.GameRankEntry;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.user.account.UserAccountManager;

public class RankFeedView extends FrameLayout {

    private RankFeedContainer feedContainer;
    private RankItemView footer;

    public RankFeedView(Context context, RecyclerView.Adapter adapter, Refreshable listener) {
        super(context);
        setup(adapter, listener);
    }

    private void setup(RecyclerView.Adapter adapter, Refreshable listener) {
        addFeedContainer(adapter, listener);
        // Checked once here; a later change in storage state does not add or remove the footer.
        if (UserAccountManager.getInstance().isStorageReady()) {
            addFooter();
        }
    }

    public void bind(GameRankEntry rankEntry) {
        // The footer only exists when it was added in setup
        if (footer != null) {
            footer.bindUnranked(rankEntry);
        }
    }

    /**
     * Hands the container to the list framework as its ListStateView, which drives the state
     * views.
     */
    public ListStateView getFeedMultiContainer() {
        return feedContainer;
    }

    private void addFeedContainer(RecyclerView.Adapter adapter, Refreshable listener) {
        feedContainer = new RankFeedContainer(getContext(), adapter, listener);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Equals the footer height so the last list row is not hidden behind the footer.
        params.bottomMargin = ThemeTokens.dimen56dp;
        addView(feedContainer, params);
    }

    private void addFooter() {
        footer = new RankItemView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen56dp);
        params.gravity = Gravity.BOTTOM;
        addView(footer, params);

        View shadow = new View(getContext());
        // The first color stop is int 0, fully transparent, so the strip fades into color1A000000
        // toward the footer.
        shadow.setBackground(TagStyles.topBottomGradient(new int[]{0, ThemeTokens.color1A000000}, 0));
        LayoutParams shadowParams = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen4dp);
        shadowParams.gravity = Gravity.BOTTOM;
        // Same 56dp bottom margin as the container, so the strip sits directly on top of the
        // footer.
        shadowParams.bottomMargin = ThemeTokens.dimen56dp;
        addView(shadow, shadowParams);
    }
}
