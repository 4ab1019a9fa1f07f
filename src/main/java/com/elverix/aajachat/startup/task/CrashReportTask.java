/*
 * Reports crash statistics. It is declared to run after all_application_init_task, the task that
 * loads the crash library.
 */
package com.elverix.aajachat.startup.task;

import com.elverix.aajachat.crash.CrashReporter;

import java.util.ArrayList;
import java.util.List;

import app.startup.DependentTask;

public class CrashReportTask extends DependentTask {
    public CrashReportTask(String name) {
        super(name);
    }

    @Override
    public List<String> getDependencies() {
        List<String> list = new ArrayList<>();
        // This must match the name given to ApplicationInitTask when the chain is built.
        list.add("all_application_init_task");

        return list;
    }

    @Override
    public void run() {
        CrashReporter.getInstance().reportStats();
    }
}
