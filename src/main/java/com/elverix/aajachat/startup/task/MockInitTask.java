/*
 * Runs after all_application_init_task. It sets up app.log.LogFacade, a different class from the
 * app.log2 logger in LogInitTask, with ServerLogger's common parameters, debug turned off and the
 * device utdid. Each log record is posted through ServerLogger.postLogData. It then enables page
 * event reporting and routes game mode events to a GameScoreUploader. NetDetectTask names this
 * task, mock_init_task, as its dependency.
 */
package com.elverix.aajachat.startup.task;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.offline.gamerank.GameScoreUploader;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.analytics2.PageEventReporter;
import com.elverix.aajachat.analytics2.ServerLogger;
import com.elverix.koopa.game.GameModeCallback;

import java.util.ArrayList;
import java.util.List;

import app.startup.DependentTask;
import app.log.LogFacade;

public class MockInitTask extends DependentTask {
    public MockInitTask(String name) {
        super(name);
    }

    @Override
    public List<String> getDependencies() {
        List<String> list = new ArrayList<>();
        list.add("all_application_init_task");

        return list;
    }

    @Override
    public void run() {
        initSdks();
    }

    private void initSdks() {
        LogFacade.setCommonParamsProvider(new ServerLogger.CommonParamsProvider());
        LogFacade.setDebug(false);
        LogFacade.init(AajaChatApplication.getAppContext(), AppSettings.getUtdid(), (tag, data) -> ServerLogger.postLogData(tag, data));
        PageEventReporter.enableReporting();

        GameModeCallback.setListener(new GameScoreUploader());
    }
}
