/*
 * Keeps one group bubble view inside the resumed activity's content frame instead of a system
 * overlay. show builds the bubble and registers for activity lifecycle callbacks. Each resume then
 * moves the bubble into that activity; on room chat pages it is only removed. hide unregisters,
 * removes the view and clears groupBean, which alone decides isShowing.
 */
package com.elverix.aajachat.floating.window;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.business.roomchat.chat.RoomChatActivity;
import com.elverix.aajachat.business.roomchat.memberlist.RoomChatMemberListActivity;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

/**
 * The group bubble for devices without the overlay permission: it is placed inside the content of
 * whichever activity is resumed, so it stays within the app. Room chat pages do not show it.
 */
public class FloatingPanel implements FloatingController, Application.ActivityLifecycleCallbacks {
    /**
     * bubble is created anew on each show and kept after hide; whether groupBean is non-null is
     * what isShowing reports.
     */
    private FloatingBubble bubble;
    private GroupBean groupBean;

    @Override
    public void show(GroupBean groupBean) {
        this.groupBean = groupBean;
        bubble = new FloatingBubble(AajaChatApplication.getAppContext(), groupBean);
        AajaChatApplication.getApplication().registerActivityLifecycleCallbacks(this);
        // The activity already on top gets no fresh onActivityResumed, so the bubble is attached
        // to it right away.
        Activity top = ActivityTracker.getTopActivity();
        if (top != null) {
            attachTo(top);
        }
    }

    private void attachTo(Activity activity) {
        // A view can have only one parent, so the bubble leaves the previous activity before it is
        // added here or skipped.
        detach();
        if (activity instanceof RoomChatActivity || activity instanceof RoomChatMemberListActivity) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // END | BOTTOM inside the content FrameLayout puts the bubble in the trailing bottom
        // corner.
        lp.gravity = Gravity.END | Gravity.BOTTOM;
        // Same place as the system window: 160dp above the bottom edge.
        lp.bottomMargin = ThemeTokens.dimen160dp;
        content.addView(bubble, lp);
    }

    private void detach() {
        if (bubble != null && bubble.getParent() instanceof ViewGroup) {
            ((ViewGroup) bubble.getParent()).removeView(bubble);
        }
    }

    @Override
    public void hide() {
        AajaChatApplication.getApplication().unregisterActivityLifecycleCallbacks(this);
        detach();
        groupBean = null;
    }

    @Override
    public boolean isShowing() {
        return groupBean != null;
    }

    @Override
    public GroupBean getGroupBean() {
        return groupBean;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        attachTo(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Detaches only when the destroyed activity holds the bubble; destroying a background
        // activity leaves the bubble in the resumed one.
        if (bubble != null && bubble.getParent() == activity.findViewById(android.R.id.content)) {
            detach();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
