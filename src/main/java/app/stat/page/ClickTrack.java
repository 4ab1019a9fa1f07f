/*
 * Builds a click event tagged with the current page from shared LogConfig state and with referrer
 * info. setClickAction and setClickModule also save their value in LogConfig as refer_action and
 * refer_module, so it stays after this event.
 */
package app.stat.page;

import app.log.BaseLogInfo;
import app.log.LogConfig;

/**
 * 点击打点事件
 */
public class ClickTrack extends BaseLogInfo {

    public ClickTrack() {
        // 填充上一页面的值
        setPage(LogConfig.getInstance().getCustomParam("page"));
        fillReferInfo();
        setEventType("click");
    }

    /**
     * 点击动作，同时记录为 refer_action
     */
    public ClickTrack setClickAction(String action) {
        LogConfig.getInstance().putCustomParam("refer_action", action);
        params.put("action", action);
        return this;
    }

    /**
     * 上一模块的页面分区，同时记录为 refer_module
     */
    public ClickTrack setClickModule(String module) {
        LogConfig.getInstance().putCustomParam("refer_module", module);
        params.put("module", module);

        return this;
    }

}
