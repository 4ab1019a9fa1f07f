/*
 * Row callbacks that DownloadTabPresenter implements and hands to DownloadListAdapter, covering
 * action, selection, open and menu.
 */
package com.elverix.aajachat.business.offlinefile.download;

import android.view.View;

public interface DownloadItemListener {
    void onItemAction(ListItem item);

    void onItemSelected(ListItem item);

    void onItemOpen(ListItem item);

    void showItemMenu(View anchor, ListItem item);
}
