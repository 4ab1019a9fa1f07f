/*
 * Page-view events: show starts a view, giving it a pvid and storing that id and the start time in
 * shared LogConfig; hide builds the matching end event from that state, adds the elapsed duration,
 * publishes the page as the refer page and resets the state. setPage belongs before show, since
 * show derives the pvid from the page already in params.
 */
package app.stat.page;

import android.text.TextUtils;
import android.util.Log;

import app.log.BaseLogInfo;
import app.log.LogConfig;
import app.log.LogFacade;

/**
 * 页面打点事件
 */
public class PageViewTrack extends BaseLogInfo {

    public PageViewTrack() {
        setEventType("pv");
    }

    private void resetPageState() {
        if (!LogConfig.getInstance().debugEnabled) {
            LogConfig.getInstance().clearGlobalParams();
        }
        LogConfig.getInstance().debugEnabled = false;
        LogConfig.getInstance().putCustomParam("page", "debug");
        String pvID = LogConfig.getInstance().getCustomParam("pvid");
        // The start-time entry is keyed by the pvid itself, so it must be removed before the pvid
        // key is dropped, or it can no longer be found.
        LogConfig.getInstance().removeCustomParam(pvID);
        LogConfig.getInstance().removeCustomParam("pvid");
    }

    private PageViewTrack recordDuration() {
        String pvID = LogConfig.getInstance().getCustomParam("pvid");
        if (!TextUtils.isEmpty(pvID)) {
            String time = LogConfig.getInstance().getCustomParam(pvID);
            long duration = 0;
            if (time != null) {
                duration = Long.valueOf(time);
                // Elapsed time since show, e.g. a stored 1000 and a current 4500 give a duration
                // of 3500 ms; without a stored start no duration is added.
                duration = System.currentTimeMillis() - duration;
                extras.put("duration", String.valueOf(duration));
            }
        }
        return this;
    }

    private PageViewTrack setPvid(String pvid) {
        extras.put("pvid", pvid);
        return this;
    }

    @Override
    public BaseLogInfo setPage(String page) {
        LogConfig.getInstance().putCustomParam("page", page);
        params.put("page", page);
        return this;
    }

    // page页面显示时，生成并记录当前page的pvid及显示时间
    public PageViewTrack show() {
        setType("start");
        // 填充上一页面的值
        fillReferInfo();
        // 设置当前的pvid
        setPvid(generateId(params.get("page")));
        Log.e("page", "show: " + params.get("page"));
        LogConfig.getInstance().putCustomParam("pvid", extras.get("pvid"));
        // Start time kept under a key equal to the pvid; recordDuration reads it back on hide.
        LogConfig.getInstance().putCustomParam(extras.get("pvid"), String.valueOf(System.currentTimeMillis()));
        return this;
    }

    public PageViewTrack hide() {
        // Duration, pvid and page are read before resetPageState, which removes the pvid and
        // overwrites the page.
        recordDuration();
        setType("end");
        setPvid(LogConfig.getInstance().getCustomParam("pvid"));
        setPage(LogConfig.getInstance().getCustomParam("page"));
        Log.e("page", "hide: " + params.get("page"));
        LogFacade.setReferPage(params.get("page"));
        resetPageState();
        return this;
    }
}
