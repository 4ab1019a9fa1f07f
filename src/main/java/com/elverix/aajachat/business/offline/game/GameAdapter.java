/*
 * Shows the game list as fixed-height GameItemView rows and binds each GameItem into its row. The
 * adapter holds the caller's list without copying it. updateRank changes the rankers on the
 * matching item in that list and redraws only that row.
 */
package com.elverix.aajachat.business.offline.game;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.business.offline.gamerank.GameRankEntry;
import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import java.util.List;

public class GameAdapter extends RecyclerView.Adapter {

    private List<GameItem> games;
    private GameItemView.OnGameClickListener clickListener;

    GameAdapter(List<GameItem> games, GameItemView.OnGameClickListener clickListener) {
        this.games = games;
        this.clickListener = clickListener;
    }

    /**
     * Replaces the whole list and redraws every row. Later changes the caller makes to the list
     * only show after another notify.
     */
    void setGames(List<GameItem> games) {
        this.games = games;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = new GameItemView(parent.getContext(), clickListener);
        // Every row is full width and uses the gameItemHeight token for its height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.gameItemHeight));
        return new ItemViewHolder(view);
    }

    /**
     * Scans the list in order and stops at the first item whose id matches. An unknown id, or an
     * empty list, changes nothing. Because the item itself is changed, any later rebind of that
     * row also shows the new rankers.
     */
    void updateRank(int gameId, List<GameRankEntry> entries) {
        for (int i = 0; i < games.size(); ++i) {
            GameItem item = games.get(i);
            if (item.id == gameId) {
                item.rankers = entries;
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates GameItemView rows.
        GameItem gameItem = games.get(position);
        ((GameItemView) holder.itemView).bindGame(gameItem);
    }

    @Override
    public int getItemCount() {
        return games.size();
    }
}
