/*
 * Renders a vertical list of game rows, one fixed-height GameItemView per game, and routes each
 * row's click to a launcher screen chosen by game type. bindGames removes every existing row
 * first, so binding again never stacks duplicates.
 */
package com.elverix.aajachat.business.main.n.s.list;

import android.content.Context;
import android.widget.LinearLayout;

import com.elverix.aajachat.business.offline.game.GameItem;
import com.elverix.aajachat.business.offline.game.GameItemView;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import java.util.List;

class GameListView extends LinearLayout implements GameItemView.OnGameClickListener {
    GameListView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * games must be non-null; an empty list leaves the view with no rows.
     */
    public void bindGames(List<GameItem> games) {
        removeAllViews();
        for (int i = 0; i < games.size(); i++) {
            GameItemView item = new GameItemView(getContext(), this);
            item.bindGame(games.get(i));
            addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ThemeTokens.dimen68dp));
        }
    }

    @Override
    public void onGameClick(int type) {
        // Game types other than 1, 2 and 3 are ignored.
        switch (type) {
            case 1:
                ActivityNavigator.openG2k(getContext());
                break;
            case 2:
                ActivityNavigator.openPlane(getContext());
                break;
            case 3:
                ActivityNavigator.openViviJump(getContext());
                break;
        }
    }
}
