/*
 * Presenter that owns a DailyTaskView and a TaskDispatcher. The view reports cell clicks back
 * here, and each click is debounced and forwarded to the dispatcher as a numeric task type. The
 * view is rebound on resume, and again on each local broadcast with the daily_count_down action
 * while it is resumed. The receiver is registered in onViewResumed and unregistered in
 * onViewPaused, so those calls must alternate in that order.
 */
package com.elverix.aajachat.business.taskcenter.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.ViewUtils;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.BasePresenter;

public class DailyTaskFragment extends BasePresenter implements DailyTaskView.TaskActionListener {

    private CountDownReceiver statusReceiver;
    private DailyTaskView view;
    private TaskDispatcher dispatcher;

    public DailyTaskFragment(Context context) {
        super(context);
        // The view is built first because the dispatcher needs it; this.context is the field
        // inherited from BasePresenter and is set by the super call.
        view = new DailyTaskView(context, this);
        dispatcher = new TaskDispatcher(this.context, view);
    }

    private void registerReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.elverix_aajachat.daily_count_down");
        // A new receiver instance is stored on every registration, and unregisterReceiver removes
        // whichever instance this field holds.
        statusReceiver = new CountDownReceiver();
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext())
                .registerReceiver(statusReceiver, filter);
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext())
                .unregisterReceiver(statusReceiver);
    }

    @Override
    public View getContentView() {
        return view;
    }

    @Override
    public void onViewReady() {
        // no-op
    }

    @Override
    public void onViewResumed() {
        // Rebinding and reordering here picks up progress made while the view was paused, because
        // the receiver is not registered during that time.
        view.refresh(true);
        registerReceiver();
    }

    @Override
    public void onViewPaused() {
        unregisterReceiver();
    }

    @Override
    public void onViewDestroyed() {
        // no-op
    }

    @Override
    public void onWallpaperClick() {
        // Clicks for which ViewUtils.isFastClick returns true are dropped before dispatching; task
        // type 11 selects the wallpaper handler in TaskDispatcher.
        if (ViewUtils.isFastClick()) {
            return;
        }
        dispatcher.dispatchTask(11);
    }

    @Override
    public void onShareClick() {
        if (ViewUtils.isFastClick()) {
            return;
        }
        dispatcher.dispatchTask(0);
    }

    @Override
    public void onJoinGroupClick() {
        if (ViewUtils.isFastClick()) {
            return;
        }
        dispatcher.dispatchTask(6);
    }

    @Override
    public void onHistatusClick() {
        if (ViewUtils.isFastClick()) {
            return;
        }
        dispatcher.dispatchTask(10);
    }

    private class CountDownReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            view.refresh(true);
        }
    }


}
