/*
 * Sets up the NetworkHelper singleton once mock_init_task has run. It forwards each detection
 * start and end, with its URL, index and result, to NetDetectTracker.
 */
package com.elverix.aajachat.startup.task;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.analytics3.NetDetectTracker;

import java.util.ArrayList;
import java.util.List;

import app.startup.DependentTask;
import app.network.manager.NetworkDetector;
import app.network.manager.NetworkHelper;

public class NetDetectTask extends DependentTask {
    public NetDetectTask(String name) {
        super(name);
    }

    @Override
    public List<String> getDependencies() {
        List<String> list = new ArrayList<>();
        list.add("mock_init_task");

        return list;
    }

    @Override
    public void run() {
        // init runs before the checker and the listener are set on the same singleton.
        NetworkHelper.getInstance().init(AajaChatApplication.getAppContext());
        // The checker given to setBackgroundChecker returns ActivityTracker.isForeground() each
        // time it is called.
        NetworkHelper.getInstance().setBackgroundChecker(() -> ActivityTracker.isForeground());
        NetworkHelper.getInstance().setDetectListener(new NetworkHelper.DetectListener() {
            @Override
            public void onDetectStart(String url, int index) {
                NetDetectTracker.trackNetDetectStart(url, index);
            }

            @Override
            public void onDetectEnd(String url, NetworkDetector.DetectResult result, int index) {
                NetDetectTracker.trackNetDetectEnd(url, result, index);
            }
        });
    }
}
