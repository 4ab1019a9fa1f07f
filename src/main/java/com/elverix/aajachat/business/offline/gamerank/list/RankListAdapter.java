/*
 * Adapts an ItemSource of rank entries to the RecyclerView with two view types chosen per item: an
 * entry flagged isSelf becomes a localized hint text, every other entry a 55dp RankItemView row,
 * both as wide as the screen. Count and items are read from the source on every call, so the
 * source alone decides what is listed. Only type 1 rows are bound; the hint's text is fixed when
 * it is created.
 */
package com.elverix.aajachat.business.offline.gamerank.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import com.elverix.aajachat.data.ItemSource;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.business.offline.gamerank.GameRankEntry;
import com.elverix.aajachat.common.ui.ItemViewHolder;
import app.util.ScreenUtils;
import com.elverix.widget.i18n.LanguageTextView;

public class RankListAdapter extends RecyclerView.Adapter {

    private ItemSource<GameRankEntry> rankData;

    public RankListAdapter(ItemSource<GameRankEntry> rankData) {
        this.rankData = rankData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rankItemView = null;
        // Type 0 is the hint for isSelf entries and type 1 a rank row; any other value throws.
        if (viewType == 0) {
            rankItemView = createHintView(parent.getContext());
            // Width comes from the screen, not from parent, so rows span the full screen width.
            rankItemView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (viewType == 1) {
            rankItemView = new RankItemView(parent.getContext());
            rankItemView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ThemeTokens.dimen55dp));
        } else {
            throw new RuntimeException("view type invalid " + viewType);
        }
        return new ItemViewHolder(rankItemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the item; hint views need no binding.
        if (getItemViewType(position) == 1) {
            ((RankItemView) holder.itemView).bind(rankData.getItem(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an entry with isSelf true maps to type 0 and is shown as the hint, not as a
        // rank row.
        return rankData.getItem(position).isSelf ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return rankData.getCount();
    }

    private LanguageTextView createHintView(Context context) {
        LanguageTextView hintView = new LanguageTextView(context);
        hintView.setTextById(R.string.game_rank_update_hint);
        hintView.setTextSize(12);
        hintView.setTextColor(ThemeTokens.colorA8A8A8);
        hintView.setPadding(
                ThemeTokens.dimen16dp, ThemeTokens.dimen12dp, ThemeTokens.dimen16dp, ThemeTokens.dimen4dp);
        return hintView;
    }
}
