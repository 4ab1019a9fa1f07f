/*
 * Stacks a title bar with a share icon, a divider, a tip line and a RecyclerView of games in one
 * vertical column. The adapter starts with an empty list, and setData fills it. updateRank
 * forwards rank results to the adapter by game id. Taps on the share icon and on game rows both go
 * to the single listener passed in.
 */
package com.elverix.aajachat.business.offline.game;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import com.elverix.aajachat.business.offline.gamerank.GameRankEntry;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import java.util.Collections;
import java.util.List;

public class GameListView extends LinearLayout {

    /**
     * Passed to the adapter as the row click listener, and called when the title bar's share icon
     * is tapped.
     */
    private GameListListener callback;
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private GameAdapter adapter;

    public GameListView(Context context, GameListListener listener) {
        super(context);
        callback = listener;
        initLayout();
    }

    private void initRecyclerView() {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setBackgroundColor(Color.WHITE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The list's own size does not depend on how many items it holds, because it fills the
        // remaining height with MATCH_PARENT.
        recyclerView.setHasFixedSize(true);
        // Starting with an empty list lets getItemCount return 0 before setData. The adapter only
        // ever replaces this list and never adds to it.
        adapter = new GameAdapter(Collections.<GameItem>emptyList(), callback);
        recyclerView.setAdapter(adapter);

        LayoutParams listViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listViewParams.topMargin = ThemeTokens.topSpacing;
        addView(recyclerView, listViewParams);
    }

    private void initTipView() {
        TextView tipView = TextViewFactory.createTextView(getContext(), ThemeTokens.secondaryTextColor, 12);
        tipView.setText(R.string.offline_game_tip);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.topSpacing;
        params.leftMargin = ThemeTokens.standardSpacing;
        addView(tipView, params);
    }

    private void initLayout() {
        // A LinearLayout stacks children in the order they are added, so the calls below run from
        // top to bottom.
        setOrientation(LinearLayout.VERTICAL);
        initTitleBar();
        TagStyles.addDivider(getContext(), this, 1);
        initTipView();
        initRecyclerView();
    }

    /**
     * Has no effect if no game with this id is in the list.
     */
    public void updateRank(int gameId, List<GameRankEntry> results) {
        adapter.updateRank(gameId, results);
    }

    void setData(List<GameItem> data) {
        adapter.setGames(data);
    }

    private void initTitleBar() {
        titleBar = new TitleBar(getContext());
        titleBar.setTitleText("Funny Games");
        // The title bar is full width and uses the titleBarHeight token for its height.
        LayoutParams fl = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.titleBarHeight);
        addView(titleBar, fl);

        titleBar.setRightIconSize(ThemeTokens.iconSize, ThemeTokens.iconSize);
        titleBar.setRightIconResource(R.drawable.game_share);
        // The lambda reads callback at tap time. The constructor sets callback before initLayout
        // runs.
        titleBar.setRightIconClickListener(view -> callback.onShareClick());
    }
}
