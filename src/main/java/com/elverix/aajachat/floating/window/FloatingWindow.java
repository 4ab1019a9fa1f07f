/*
 * Shows the group-chat bubble as an overlay window added through WindowManager, and switches its
 * visibility from activity lifecycle events across the app. show registers both the platform
 * lifecycle callbacks and the tracker's foreground and background listener. It then adds the
 * bubble hidden, leaving the next resumed page to decide whether it appears. hide undoes both
 * registrations, drops the group and removes the view. A non-null groupBean serves as the showing
 * flag.
 */
package com.elverix.aajachat.floating.window;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import lib.kit.util.android.DeviceUtils;
import app.util.ScreenUtils;

import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.business.roomchat.chat.RoomChatActivity;
import com.elverix.aajachat.business.roomchat.memberlist.RoomChatMemberListActivity;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

/**
 * 系统级悬浮窗。
 *
 * <p>使用 WindowManager.LayoutParams 在 App 外显示，支持跨页面持久化。
 * 自注册 Application 生命周期回调，进入群聊页面时自动隐藏。
 *
 * <ul>
 *   <li>显示：恢复的页面不是群聊页面或群成员列表页面</li>
 *   <li>隐藏：进入群聊页面或群成员列表页面、MainActivity 销毁、App 退到后台</li>
 * </ul>
 */
public class FloatingWindow implements FloatingController, Application.ActivityLifecycleCallbacks, ActivityTracker.ActivityLifecycleListener {
    private FloatingBubble bubble;
    private GroupBean groupBean;

    private WindowManager.LayoutParams createLayoutParams() {
        // NOT_FOCUSABLE keeps keys with the app underneath, and NOT_TOUCH_MODAL lets touches
        // outside the bubble pass to the windows behind.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, PixelFormat.TRANSPARENT);
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        lp.type = DeviceUtils.getWindowType();
        lp.gravity = Gravity.END | Gravity.TOP;
        // With TOP gravity, y is measured from the top, so the bubble's top sits 160dp above the
        // screen bottom. For example, a 2400px-tall screen at 3x density (160dp = 480px) gives y =
        // 1920.
        lp.y = ScreenUtils.getScreenHeight() - ThemeTokens.dimen160dp;
        return lp;
    }

    @Override
    public void show(GroupBean groupBean) {
        // Callbacks are registered before the view is added, so the first resume after show can
        // reveal it.
        AajaChatApplication.getApplication().registerActivityLifecycleCallbacks(this);
        ActivityTracker.addListener(this);
        this.groupBean = groupBean;
        // Built with the application context so the bubble is not bound to any single activity.
        bubble = new FloatingBubble(AajaChatApplication.getAppContext(), this.groupBean);
        WindowManager windowManager = (WindowManager) AajaChatApplication.getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.addView(bubble, createLayoutParams());
            // Starts GONE and becomes visible only on the next onActivityResumed of a page that is
            // not a chat page.
            bubble.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isShowing() {
        // Means a group is bound, not that the bubble is currently visible.
        return groupBean != null;
    }

    @Override
    public GroupBean getGroupBean() {
        return groupBean;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Guards against lifecycle callbacks that arrive before show has created the bubble.
        if (bubble == null) {
            return;
        }
        // Only MainActivity's destruction hides the bubble. Other destroyed pages leave it
        // unchanged.
        if (activity instanceof MainActivity) {
            bubble.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (bubble == null) {
            return;
        }
        // Each resume decides visibility again: hidden on the room-chat and member-list pages,
        // shown on any other page.
        if (activity instanceof RoomChatActivity || activity instanceof RoomChatMemberListActivity) {
            bubble.setVisibility(View.GONE);
        } else {
            bubble.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onAppForeground(Activity activity) {
    }

    /**
     * onAppForeground is empty: the activity resume that follows restores visibility.
     */
    @Override
    public void onAppBackground(Activity activity) {
        if (bubble != null) {
            bubble.setVisibility(View.GONE);
        }
    }

    @Override
    public void hide() {
        // Listeners are removed first, so no later callback touches a bubble that is being
        // removed.
        AajaChatApplication.getApplication().unregisterActivityLifecycleCallbacks(this);
        ActivityTracker.removeListener(this);
        // Clearing the group here makes isShowing false, which FloatingManager relies on.
        groupBean = null;
        WindowManager windowManager = (WindowManager) AajaChatApplication.getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.removeView(bubble);
        }
    }
}
