/*
 * Keeps per-user daily quotas for the wishing tree in SpUtil preferences and plays its two sound
 * effects. buildUserKey suffixes every quota key with the current account's mAppUid. A stored day
 * string from TimeFormatUtils.formatDate decides when a new day starts, resetting find-ring uses
 * to 5 and wishes to 10. The getters run a reset before reading, while the consume methods do
 * their own day check before decrementing; setFindRingCount writes a value directly. Sound players
 * are created lazily, kept in static fields and reused.
 */
package com.elverix.aajachat.business.wishingtree;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import app.log2.LogFacade;
import app.util.TimeFormatUtils;
import app.prefs.SpUtil;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.user.account.UserAccountManager;

/**
 * 许愿树工具类
 */

public final class WishUtils {

    /**
     * 获取每日摇一摇剩余次数
     */
    public static int getFindRingRemain() {
        // Runs first so that a count left over from an earlier day is replaced by 5 before the
        // read.
        resetFindRingDaily();
        return SpUtil.getInt(AajaChatApplication.getAppContext(), buildUserKey("today_remain_findring_count"), 0);
    }

    /**
     * 获取每日许愿剩余次数
     */
    public static int getWishRemain() {
        // Runs first so that a new day reads as 10 before the read.
        resetWishDaily();
        return SpUtil.getInt(AajaChatApplication.getAppContext(), buildUserKey("today_remain_wish_count"), 0);
    }

    /**
     * 摇一摇成功消耗一次
     */
    public static void consumeFindRing() {
        Context context = AajaChatApplication.getAppContext();
        // 5 is the daily find-ring allowance, used when no count has been stored yet.
        int current = SpUtil.getInt(context, buildUserKey("today_remain_findring_count"), 5);
        String currentDay = SpUtil.getString(context, buildUserKey("last_findring_day"), "");
        String today = TimeFormatUtils.formatDate(System.currentTimeMillis());
        boolean isSameDay = currentDay.equals(today);
        // On a new day the stored count is stale, so the decrement starts from the full 5. For
        // example, 2 left yesterday gives 4 after the first use today.
        if (!isSameDay) {
            current = 5;
        }
        // The decrement has no floor here; the presenter only starts a round when
        // getFindRingRemain is above 0.
        int afterConsume = current - 1;
        SpUtil.putInt(context, buildUserKey("today_remain_findring_count"), afterConsume);

        // Storing today's date makes the next same-day call decrement the count instead of
        // restarting it.
        SpUtil.putString(context, buildUserKey("last_findring_day"), today);
    }

    /**
     * 许愿成功消耗一次
     */
    public static void consumeWish() {
        Context context = AajaChatApplication.getAppContext();
        int current = SpUtil.getInt(context, buildUserKey("today_remain_wish_count"), 10);
        String currentDay = SpUtil.getString(context, buildUserKey("last_wish_day"), "");
        String today = TimeFormatUtils.formatDate(System.currentTimeMillis());
        boolean isSameDay = currentDay.equals(today);
        // A new day restarts from 10. For example, 3 left yesterday gives 9 after today's first
        // wish.
        if (!isSameDay) {
            current = 10;
        }
        int afterConsume = current - 1;
        SpUtil.putInt(context, buildUserKey("today_remain_wish_count"), afterConsume);

        SpUtil.putString(context, buildUserKey("last_wish_day"), today);
    }

    /**
     * 重置每日次数
     */
    private static void resetFindRingDaily() {
        String currentDay = SpUtil.getString(AajaChatApplication.getAppContext(), buildUserKey("last_findring_day"), "");
        String today = TimeFormatUtils.formatDate(System.currentTimeMillis());
        boolean isSameDay = currentDay.equals(today);
        if (!isSameDay) {
            SpUtil.putString(AajaChatApplication.getAppContext(), buildUserKey("last_findring_day"), today);
            SpUtil.putInt(AajaChatApplication.getAppContext(), buildUserKey("today_remain_findring_count"), 5);
        }
    }

    /**
     * 重置每日次数
     */
    private static void resetWishDaily() {
        String currentDay = SpUtil.getString(AajaChatApplication.getAppContext(), buildUserKey("last_wish_day"), "");
        String today = TimeFormatUtils.formatDate(System.currentTimeMillis());
        boolean isSameDay = currentDay.equals(today);
        // Unlike resetFindRingDaily, this leaves last_wish_day unchanged, so on a new day every
        // read rewrites 10 until consumeWish stores today's date.
        if (!isSameDay) {
            SpUtil.putInt(AajaChatApplication.getAppContext(), buildUserKey("today_remain_wish_count"), 10);
        }
    }

    public static boolean isWishEntranceClicked() {
        // This key has no uid suffix, so one flag is shared by every account on the device.
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), "is_clicked_wish_entrance", false);
    }

    // ==================== shake sound ====================

    private static MediaPlayer shakePlayer;
    private static MediaPlayer wishPlayer;

    /**
     * The player is kept after playing so later calls reuse it. If creation returned null, the
     * next call tries creating it again.
     */
    public static void playShakeSound() {
        if (shakePlayer == null) {
            shakePlayer = createMediaPlayer(R.raw.shake_sound);
        }
        try {
            if (shakePlayer != null) {
                // A player that is still sounding is stopped and prepared again, since stop leaves
                // it needing prepare before start can replay the sound from the beginning.
                if (shakePlayer.isPlaying()) {
                    shakePlayer.stop();
                    shakePlayer.prepare();
                }
                shakePlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogFacade.logError("WishUtils", "playShakeSound Exception = " + e.getMessage());
        }
    }

    public static void playWishSound() {
        if (wishPlayer == null) {
            wishPlayer = createMediaPlayer(R.raw.wish_sound);
        }
        try {
            if (wishPlayer != null) {
                if (wishPlayer.isPlaying()) {
                    wishPlayer.stop();
                    wishPlayer.prepare();
                }
                wishPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogFacade.logError("WishUtils", "playWishSound Exception = " + e.getMessage());
        }

    }

    /**
     * Only a player that is playing right now is stopped, released and cleared; an idle or
     * finished one is kept for reuse.
     */
    public static void releaseShakeSound() {
        if (shakePlayer != null) {
            if (shakePlayer.isPlaying()) {
                shakePlayer.stop();
                shakePlayer.release();
                shakePlayer = null;
            }
        }
    }

    // ==================== setter ====================

    public static void setWishEntranceClicked(boolean value) {
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), "is_clicked_wish_entrance", value);
    }

    /**
     * Overwrites today's find-ring count without touching the stored day. The presenter uses it to
     * add 5 after a wish and to set 0 when a fetch returns code 3.
     */
    public static void setFindRingCount(int count) {
        SpUtil.putInt(AajaChatApplication.getAppContext(), buildUserKey("today_remain_findring_count"), count);


    }

    /**
     * Gives each account on the device its own counts; it requires a current account with an
     * mAppUid.
     */
    private static String buildUserKey(String key) {
        return key + UserAccountManager.getInstance().getAccount().mAppUid;
    }

    /**
     * If any step throws, the error is logged and whatever was built is returned, so the result
     * may be null or an unprepared player whose start then fails in the play methods.
     */
    private static MediaPlayer createMediaPlayer(int id) {
        MediaPlayer mp = null;
        try {
            mp = new MediaPlayer();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            AssetFileDescriptor fd = AajaChatApplication.getAppContext().getResources().openRawResourceFd(id);
            mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // MediaPlayer does not need the descriptor kept open once setDataSource has returned.
            fd.close();
            mp.setVolume(1.0f, 1.0f);
            mp.prepare();
        } catch (Exception e) {
            LogFacade.logError("WishUtils", "createMediaPlayer Exception = " + e.getMessage());
        }

        return mp;
    }
}
