package com.elverix.aajachat.business.wishingtree.guide;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import app.prefs.SpUtil;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.wishingtree.WishTreeEntranceView;
import com.elverix.aajachat.common.user.account.UserAccountManager;

/**
 * One-time guides of the wishing tree, kept per user: the bell (shake) dialog shown to a new
 * user after the first avatar choice, and the reply tip on the first opened wish. showGuide
 * pulses the mask (make a wish) entrance to point the user at it.
 */
public class WishTreeGuide {

    private static final String KEY_RING_GUIDE = "wish_ring_guide_shown_";
    private static final String KEY_REPLY_GUIDE = "wish_reply_guide_need_show_";

    public static boolean isNewUserGuide() {
        return !SpUtil.getBoolean(AajaChatApplication.getAppContext(), userKey(KEY_RING_GUIDE), false);
    }

    public static void markRingGuideShown() {
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), userKey(KEY_RING_GUIDE), true);
    }

    public static boolean isNeedShowReplyGuide() {
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), userKey(KEY_REPLY_GUIDE), true);
    }

    public static void setNeedShowReplyGuide(boolean need) {
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), userKey(KEY_REPLY_GUIDE), need);
    }

    /**
     * Two scale pulses of the entrance, 1.2x at the peak.
     */
    public static void showGuide(WishTreeEntranceView entrance) {
        if (entrance == null) {
            return;
        }
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(entrance,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f, 1f));
        pulse.setDuration(600);
        pulse.setRepeatCount(1);
        pulse.start();
    }

    private static String userKey(String key) {
        return key + UserAccountManager.getInstance().getAccount().mAppUid;
    }
}
