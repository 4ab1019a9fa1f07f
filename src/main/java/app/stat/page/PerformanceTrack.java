/*
 * Performance event stamped with the current page held in shared LogConfig.
 */
package app.stat.page;

import app.log.BaseLogInfo;
import app.log.LogConfig;

/**
 * 性能trace打点事件
 */
public class PerformanceTrack extends BaseLogInfo {

    public PerformanceTrack() {
        setPage(LogConfig.getInstance().getCustomParam("page"));
        setEventType("performance");
    }

}
