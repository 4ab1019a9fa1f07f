/*
 * Fetches one game's leaderboard for the current user and caches it per user, game and week, with
 * rankType choosing the week. The overrides supply the request URL, the request parameters, the
 * cache file path and the freshness rule. queryItems parses the response, moves the user's own row
 * into selfEntry and, for this week, prepends a placeholder row. getSelfEntry falls back to a row
 * built from the account when no parse has found the user's row.
 */
package com.elverix.aajachat.business.offline.gamerank;

import com.alibaba.fastjson.JSON;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.list.loader.SimpleListLoader;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.core.time.WeekCache;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.network.upload.RequestParams;
import elverix.file.FileUtils;

/**
 * Loader for game leader board.
 */
public class GameRankLoader extends SimpleListLoader<GameRankEntry> {
    private GameRankEntry selfEntry;

    private int gameId;

    /**
     * 0: overall, 1: this week, 2: last week.
     */
    private int rankType;

    public GameRankLoader(int gameId, int rankType, ListCallback<GameRankEntry> fragment) {
        super(fragment);
        this.gameId = gameId;
        this.rankType = rankType;
    }

    /**
     * The user's own row is looked for only in last place: [A, B, me] stores me and leaves [A, B].
     * When the last row belongs to someone else, selfEntry keeps whatever an earlier parse set.
     */
    private void extractSelfEntry(List<GameRankEntry> ranks) {
        if (ranks != null && !ranks.isEmpty()) {
            GameRankEntry last = ranks.get(ranks.size() - 1);
            if (last.appUid == UserAccountManager.getInstance().getAppUid()) {
                selfEntry = last;
                ranks.remove(last);
            }
        }
    }

    /**
     * Built from the account alone, so userRank and score keep their default 0.
     */
    private GameRankEntry buildSelfEntry() {
        GameRankEntry entry = new GameRankEntry();
        entry.gameId = gameId;
        UserAccountBean user = UserAccountManager.getInstance().getAccountRaw();
        entry.appUid = user.mAppUid;
        entry.userName = user.mNickName;
        entry.userAvatar = user.mAvatar;
        return entry;
    }

    @Override
    public String getName() {
        return UrlProvider.apiUrl("/v1/user/gamebillboard");
    }

    @Override
    public RequestParams getType() {
        RequestParams params = new RequestParams();
        params.put("app_uid", String.valueOf(UserAccountManager.getInstance().getAppUid()));
        params.put("game_id", String.valueOf(gameId));
        // Last week sends the current time minus seven days; the other types send the current
        // time.
        long checkTime = System.currentTimeMillis()
            - (isLastWeek() ? TimeUnit.DAYS.toMillis(7) : 0);
        params.put("check_time", String.valueOf(checkTime));
        return params;
    }

    @Override
    public String getDescription() {
        // Cache file path; for uid 42 and game 7 it is the rank directory plus "42_7_" plus the
        // week key, so each week's ranks land in a separate file.
        return StoragePaths.getGameRankDir()
            + UserAccountManager.getInstance().getAppUid() + "_" + gameId
            + "_" + (isLastWeek() ? WeekCache.lastWeekKey() : WeekCache.thisWeekKey());
    }

    @Override
    public boolean isCacheFresh() {
        // Last-week data is reused until WeekCache judges its file's modification time stale. For
        // other types the cache counts as fresh only when the type is not overall,
        // AppSettings.initialized is false and the file is under 20 minutes old: written 5 minutes
        // ago it is fresh, 25 minutes ago it is not.
        if (isLastWeek()) {
            return !WeekCache.isLastWeekStale(FileUtils.getLastModified(getDescription()));
        }
        return !isOverall() && !AppSettings.initialized
            && (System.currentTimeMillis() - FileUtils.getLastModified(getDescription()) < TimeUnit.MINUTES.toMillis(20));
    }

    @Override
    public List<GameRankEntry> queryItems(String response) {
        List<GameRankEntry> list = JSON.parseArray(response, GameRankEntry.class);
        if (list != null && !list.isEmpty()) {
            extractSelfEntry(list);

            // Checked after extraction, so a response of only [me] becomes [placeholder].
            if (isThisWeek()) {
                // Placeholder entry at the first position
                GameRankEntry placeHolder = new GameRankEntry();
                placeHolder.isSelf = true;
                list.add(0, placeHolder);
            }
        }

        return list;
    }

    @Override
    protected int getPageSize() {
        return 2;
    }

    private boolean isOverall() {
        return rankType == 0;
    }

    private boolean isLastWeek() {
        return rankType == 2;
    }

    private boolean isThisWeek() {
        return rankType == 1;
    }

    public int getGameId() {
        return gameId;
    }

    public GameRankEntry getSelfEntry() {
        return selfEntry == null ? buildSelfEntry() : selfEntry;
    }
}
