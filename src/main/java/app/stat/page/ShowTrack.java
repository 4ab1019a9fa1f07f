/*
 * Show event carrying referrer info and the current page from shared LogConfig.
 */
package app.stat.page;

import app.log.BaseLogInfo;
import app.log.LogConfig;

/**
 * 展现(show)事件
 */
public class ShowTrack extends BaseLogInfo {

    public ShowTrack() {
        // 填充上一页面的值
        fillReferInfo();
        setEventType("show");
        setPage(LogConfig.getInstance().getCustomParam("page"));
    }

}
