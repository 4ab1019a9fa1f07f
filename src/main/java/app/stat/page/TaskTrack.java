/*
 * Task event tagged with the current page and referrer info; setTaskModule records the module.
 */
package app.stat.page;

import app.log.BaseLogInfo;
import app.log.LogConfig;

/**
 * 任务打点事件
 */
public class TaskTrack extends BaseLogInfo {

    public TaskTrack() {
        setEventType("task");
        setPage(LogConfig.getInstance().getCustomParam("page"));
        fillReferInfo();
    }

    /**
     * 设置模块值，app_launch 时会刷新session
     */
    public TaskTrack setTaskModule(String module) {
        // The value app_launch refreshes the session before the module is stored.
        if ("app_launch".equals(module)) {
            // app 启动时，刷新session
            refreshSession();
        }
        params.put("module", module);

        return this;
    }
}
