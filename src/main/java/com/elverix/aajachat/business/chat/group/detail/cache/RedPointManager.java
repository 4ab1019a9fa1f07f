/*
 * Lazily created singleton that counts the group-notice and wallpaper red points not yet cleared.
 * Each point is backed by a stored boolean that stays false until its clear method sets it to
 * true. The count is computed once when the instance is created and drops by one on each clear
 * call. Each change is pushed to the registered listeners through a scheduled task.
 */
package com.elverix.aajachat.business.chat.group.detail.cache;

import com.elverix.aajachat.base.AajaChatApplication;
import app.prefs.SpUtil;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import java.util.HashSet;
import java.util.Set;

/**
 * 红点变化
 */
public class RedPointManager {
    private Set<RedPointListener> listeners = new HashSet<RedPointListener>();
    /**
     * Ranges from 0 to 2 after construction; for example, a cleared notice and an uncleared
     * wallpaper give 1.
     */
    private int redPointCount;

    private RedPointManager() {
        refreshCount();
    }

    public static RedPointManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * A stored false means the point was never cleared, so it adds one to the count.
     */
    private void refreshCount() {
        if (!hasGroupNoticeRedPoint()) {
            redPointCount++;
        }
        if (!hasWallpaperRedPoint()) {
            redPointCount++;
        }
    }

    public void addListener(RedPointListener l) {
        this.listeners.add(l);
    }

    public void removeListener(RedPointListener l) {
        if (listeners.contains(l)) {
            listeners.remove(l);
        }
    }

    /**
     * 是否显示小红点
     */
    public boolean hasRedPoint() {
        return redPointCount > 0;
    }

    /**
     * 群公告小红点是否已清除
     */
    public boolean hasGroupNoticeRedPoint() {
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), "group_notice_red_point", Boolean.FALSE);
    }

    /**
     * 聊天背景小红点是否已清除
     */
    public boolean hasWallpaperRedPoint() {
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), "wallpaper_red_point", Boolean.FALSE);
    }

    /**
     * 清除群公告小红点标记
     */
    public void clearGroupNoticeRedPoint() {
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), "group_notice_red_point", Boolean.TRUE);
        // Lowers the count by one on each call without reading the stored flag again.
        redPointCount--;
        notifyListeners();
    }

    /**
     * 清除聊天背景小红点标记
     */
    public void clearWallpaperRedPoint() {
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), "wallpaper_red_point", Boolean.TRUE);
        redPointCount--;
        notifyListeners();
    }

    private void notifyListeners() {
        // The task reads redPointCount when it runs, so listeners get the value at that moment
        // rather than at scheduling time.
        TaskScheduler.schedule(2, new Runnable() {
            @Override
            public void run() {
                // 通知监听器
                for (final RedPointListener l : listeners) {
                    l.onRedPointChanged(redPointCount);
                }
            }
        });
    }

    /**
     * The holder class defers creating the instance, and so reading the stored flags, until
     * getInstance is first called; class initialization yields a single instance.
     */
    private static class InstanceHolder {
        private static final RedPointManager instance = new RedPointManager();
    }

    public interface RedPointListener {
        void onRedPointChanged(int count);
    }
}
