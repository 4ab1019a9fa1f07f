/*
 * Keeps the best score of three games as longs through SpUtil, one key per game. The save methods
 * only ever raise the stored value. getScore and putScore are the plain read and write that the
 * save and get methods all go through.
 */
package com.elverix.koopa.game;

import android.content.Context;

import app.prefs.SpUtil;

public class GameScoreStore {
    public static void saveBest2048Score(Context context, long score) {
        // The comparison is strict. With 1200 stored, 1500 is written, while a later 1500 or 900
        // leaves 1500 in place.
        if (getScore(context, "game_score_2048") < score) {
            putScore(context, "game_score_2048", score);
        }
    }

    public static void saveBestViviScore(Context context, long score) {
        if (getScore(context, "game_score_vivi") < score) {
            putScore(context, "game_score_vivi", score);
        }
    }

    public static void saveBestWarScore(Context context, long score) {
        if (getScore(context, "game_score_war") < score) {
            putScore(context, "game_score_war", score);
        }
    }

    public static long getBest2048Score(Context context) {
        return getScore(context, "game_score_2048");
    }

    public static long getBestViviScore(Context context) {
        return getScore(context, "game_score_vivi");
    }

    public static long getBestWarScore(Context context) {
        return getScore(context, "game_score_war");
    }

    public static long getScore(Context context, String key) {
        return SpUtil.getLong(context, key);
    }

    public static void putScore(Context context, String key, long score) {
        SpUtil.putLong(context, key, score);
    }
}
