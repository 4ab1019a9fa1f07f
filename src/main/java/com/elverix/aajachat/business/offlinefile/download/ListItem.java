package com.elverix.aajachat.business.offlinefile.download;

import com.elverix.aajachat.common.dao.DownloadTask;

/**
 * One row of the download list. flagged is the edit-mode selection, checked marks the row whose
 * menu is open.
 */
public class ListItem {
    // 0: a row holding a download task
    public int viewType = 0;
    /**
     * May be null; DownloadActions.play skips rows without a task.
     */
    public DownloadTask task;
    public boolean flagged;
    public boolean checked;

    public ListItem(DownloadTask task) {
        this.task = task;
    }
}
