/*
 * Application-level setup that several later tasks name as their dependency,
 * all_application_init_task. It loads the crash library first, then installs the watchdog and
 * registers the network-state and screen receivers. After that it loads typefaces, configures the
 * shared HTTP client, and connects game score events to sharing and analytics.
 */
package com.elverix.aajachat.startup.task;

import android.app.Application;
import android.content.Context;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.SystemBroadcastReceiver;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.crash.CrashReporter;
import com.elverix.aajachat.share.ShareLauncher;
import com.elverix.koopa.game.GameCallback;
import com.elverix.koopa.game.GameCallbackHolder;
import com.elverix.util.utils.network.NetworkStateChangeReceiver;

import app.startup.AbstractTask;
import lib.http.HttpClientManager;
import lib.http.HttpConfig;
import lib.watch.core.WatchdogInstaller;

public class ApplicationInitTask extends AbstractTask {
    public ApplicationInitTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        // 1.
        CrashReporter.getInstance().loadCrashLibrary();

        // 2.
        if (!WatchdogInstaller.isInWatcherProcess(AajaChatApplication.getAppContext())) {
            // The watchdog is installed only outside the watcher process and only once
            // AppSettings.initialized is true. The cast below assumes the application context is
            // the Application object.
            if (AppSettings.initialized) {
                WatchdogInstaller.install((Application) AajaChatApplication.getAppContext());
            }
        }

        // 3.
        NetworkStateChangeReceiver.register(AajaChatApplication.getAppContext());

        SystemBroadcastReceiver.registerScreenReceiver(AajaChatApplication.getAppContext());

        TagStyles.loadTypefaces();

        initHttpClient();

        initGameScores();
    }

    private void initHttpClient() {
        HttpConfig.Builder cb = HttpConfig.newBuilder();
        // Both timeouts are 30 * 1000 = 30000 ms.
        cb.setReadTimeout(30 * 1000);
        cb.setConnectTimeout(30 * 1000);
        cb.setRetryOnFailure(true);
        HttpConfig config = cb.build();

        HttpClientManager.init(AajaChatApplication.getAppContext(), config);
    }

    private void initGameScores() {
        // A score event opens the share flow for that game mode and score. A reset only sends the
        // gamescores_show analytics event.
        GameCallbackHolder.setCallback(new GameCallback() {

            @Override
            public void onScoreEvent(Context ctx, int gameMode, long score) {
                ShareLauncher.shareGameScore(ctx, gameMode, score);
            }

            @Override
            public void onReset() {
                EventTracker.sendEvent("gamescores_show");
            }
        });
    }
}
