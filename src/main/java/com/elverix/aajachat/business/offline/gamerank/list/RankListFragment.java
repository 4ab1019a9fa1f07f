package com.elverix.aajachat.business.offline.gamerank.list;

import android.content.Context;
import android.view.View;

import com.elverix.aajachat.list.BaseListView;
import com.elverix.aajachat.list.loader.BaseListLoader;
import com.elverix.aajachat.list.view.ListStateView;
import com.elverix.aajachat.base.util.DateUtils;
import com.elverix.aajachat.business.offline.gamerank.GameRankEntry;
import com.elverix.aajachat.business.offline.gamerank.GameRankLoader;
import com.elverix.aajachat.business.offline.gamerank.GameRankPrefs;
import com.elverix.aajachat.business.offline.gamerank.result.RankDialog;

import java.util.List;

/**
 * Ties the loader, the adapter and the feed view together. The loader is also the adapter's data
 * source.
 */
public class RankListFragment extends BaseListView<GameRankEntry> {

    private GameRankLoader rankModel;
    private RankFeedView container;

    public RankListFragment(Context context, int gameId, int rankType) {
        super(context);
        rankModel = new GameRankLoader(gameId, rankType, this);
        RankListAdapter adapter = new RankListAdapter(rankModel);
        container = new RankFeedView(context, adapter, this);
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    protected BaseListLoader getListView() {
        return rankModel;
    }

    @Override
    protected ListStateView createAdapter() {
        return container.getFeedMultiContainer();
    }

    public GameRankEntry getCurrentRank() {
        return rankModel.getSelfEntry();
    }

    @Override
    public void onLoaded(List<GameRankEntry> data) {
        super.onLoaded(data);
        // Refreshes the footer with the user's own entry each time a load completes.
        container.bind(rankModel.getSelfEntry());
        // The dialog opens only if the rank list was not entered yet today and the user's rank is
        // between 1 and 20. The entry time is saved when it opens, so later loads that day, on
        // either page, neither open it nor pay its reward again. This assumes getSelfEntry is
        // non-null here.
        if (!DateUtils.isToday(GameRankPrefs.getLastEnterTime(rankModel.getGameId()))
                && rankModel.getSelfEntry().userRank > 0
                && rankModel.getSelfEntry().userRank <= 20) {
            RankDialog.show(context, rankModel.getSelfEntry());
            GameRankPrefs.saveLastEnterTime(rankModel.getGameId());
        }
    }

    @Override
    public void onLoadedMore(List<GameRankEntry> data) {
        // A non-empty page is appended, and another page is requested only when the cache is
        // not fresh. An empty page always triggers another page request.
        if (!data.isEmpty()) {
            dataHelper.onSuccess(data);
            container.bind(rankModel.getSelfEntry());
            if (!rankModel.isCacheFresh()) {
                rankModel.loadNextPage();
            }
        } else {
            rankModel.loadNextPage();
        }
    }
}
