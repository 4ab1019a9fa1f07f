/*
 * Static helpers for the game list. They map game ids 1 to 3 to localized names, build the fixed
 * list of the three games, and post a game record for the current account. Name lookup throws for
 * any other id, so callers must pass only 1, 2 or 3.
 */
package com.elverix.aajachat.business.offline.game;

import app.http.RequestMonitor;
import app.network.upload.RequestParams;
import app.netrequest.BaseRequest;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.chat.network.UrlProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameUtils {

    /**
     * 1 gives the 2048 name, 2 the plane name, and 3 the vivi jump name. Any other id throws
     * IllegalArgumentException.
     */
    public static String getGameName(int gameId) {
        if (gameId == 1) {
            // Uses the application context, so this works without an activity.
            return AajaChatApplication.getAppContext().getString(R.string.game_2048);
        } else if (gameId == 2) {
            return AajaChatApplication.getAppContext().getString(R.string.game_plane);
        } else if (gameId == 3) {
            return AajaChatApplication.getAppContext().getString(R.string.game_vivi_jump);
        } else {
            throw new IllegalArgumentException("gameId error");
        }
    }

    private static RequestParams buildRecordParams(int gameId) {
        RequestParams params = new RequestParams();
        // Reads the account's app uid on every call. The only caller, postGameRecord, checks
        // account storage first.
        params.put("app_uid", String.valueOf(UserAccountManager.getInstance().getAccountRaw().mAppUid));
        params.put("game_id", String.valueOf(gameId));
        return params;
    }

    public static void postGameRecord(int gameId) {
        // No request is sent while account storage is not ready, and the caller is not told.
        if (!UserAccountManager.getInstance().isStorageReady()) {
            return;
        }
        BaseRequest.Builder requestBuilder = new BaseRequest.Builder();
        requestBuilder.setMethod(1);
        requestBuilder.setUrl(UrlProvider.apiUrl("/v1/user/setgamerecord"));
        requestBuilder.setParams(buildRecordParams(gameId));
        // Both callbacks are empty, so the result of the request is not acted on.
        requestBuilder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(String tag, int code, Map<String, Object> data) {
            }

            @Override
            public void onError(int code, Exception e, Map<String, Object> data) {
            }
        });
        final BaseRequest request = requestBuilder.build();
        request.execute();
    }

    public static List<GameItem> getGames() {
        // Builds new GameItem objects on every call, so rankers set on items from an earlier call
        // are not carried over.
        List<GameItem> result = new ArrayList<>();
        // These ids are the same ids GameRankController loads ranks for, which is how rank results
        // find their rows.
        result.add(new GameItem(1, R.drawable.game_2048, getGameName(1), "Funny Game"));
        result.add(new GameItem(2, R.drawable.game_airplane, getGameName(2), "The most exciting fly"));
        result.add(new GameItem(3, R.drawable.game_vivi, getGameName(3), "Play only on Talkio"));

        return result;
    }

}
