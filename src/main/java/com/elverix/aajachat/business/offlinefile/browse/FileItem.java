package com.elverix.aajachat.business.offlinefile.browse;

import com.elverix.aajachat.business.offline.video.LocalMedia;

/**
 * 本地文件实体
 */
public class FileItem {
    public int groupIndex;

    public FileItem(int viewType) {
        this.viewType = viewType;
    }

    public FileItem(LocalMedia source) {
        this.source = source;
        // Items built from media are always file cells, type 2.
        this.viewType = 2;
    }

    // 1 为日期头，2 为文件
    public int viewType;
    public LocalMedia source;

    public String dateLabel;

    public void setDateLabel(String dateLabel) {
        this.dateLabel = dateLabel;
    }

    /**
     * The last-update time is converted from seconds to milliseconds.
     * It returns 0 for header items that have no source.
     */
    public long getLastUpdateMillis() {
        if (null == source) {
            return 0L;
        }
        return source.getLastUpdateAt() * 1000L;
    }
}
