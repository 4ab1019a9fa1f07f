/*
 * Fills in missing user info, then initializes app settings, then creates the storage directories,
 * in that order within one run.
 */
package com.elverix.aajachat.startup.task;

import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.config.StoragePaths;

import app.startup.AbstractTask;

public class ConfigTask extends AbstractTask {
    public ConfigTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        AppSettings.fetchMissingUserInfo();
        AppSettings.init();
        StoragePaths.initDirs();
    }
}
