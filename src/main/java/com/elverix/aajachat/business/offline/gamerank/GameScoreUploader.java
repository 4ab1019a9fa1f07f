/*
 * Uploads game scores through RequestQueue, one request per record. onScore wraps each reported
 * score in a ScoreRecord and enqueues it. createCall turns a record into a request to the
 * game-record endpoint carrying the user's uid, the game id and the score. On completion it calls
 * onFinished, and errors go to handleError, both returning control to the queue.
 */
package com.elverix.aajachat.business.offline.gamerank;

import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.chat.network.RequestQueue;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.koopa.game.GameBridge;

import java.util.Map;

import app.http.ResponseCallback;
import lib.common.framework.net.http.HttpRequest;
import app.network.upload.RequestParams;

import okhttp3.Call;

public class GameScoreUploader extends RequestQueue<GameScoreUploader.ScoreRecord> implements GameBridge.ScoreListener {

    private RequestParams buildParams(ScoreRecord record) {
        RequestParams params = new RequestParams();
        // The uid is read when the call is built, not when the score arrives.
        params.put("app_uid", String.valueOf(UserAccountManager.getInstance().getAppUid()));
        params.put("game_id", String.valueOf(record.gameId));
        params.put("score", String.valueOf(record.score));
        return params;
    }

    @Override
    protected Call createCall(ScoreRecord record) {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(UrlProvider.apiUrl("/v1/user/setgamerecord"));
        builder.params(buildParams(record));
        builder.method(1);
        builder.retryCount(2);
        builder.callback(new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // Success or failure is reported back to RequestQueue. The response body is
                // ignored.
                GameScoreUploader.this.onFinished();
            }

            @Override
            public void onError(int code, Exception e) {
                GameScoreUploader.this.handleError(e);
            }
        });
        return builder.build().enqueue();
    }

    @Override
    public void onScore(int gameId, long score) {
        // Scores reported while storage is not ready are dropped and never enqueued.
        if (UserAccountManager.getInstance().isStorageReady()) {
            ScoreRecord record = new ScoreRecord();
            record.gameId = gameId;
            record.score = score;
            enqueue(record);
        }
    }

    /**
     * One pending upload; score is kept as the long that onScore receives.
     */
    static class ScoreRecord {
        int gameId;
        long score;
    }
}
