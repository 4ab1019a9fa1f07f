package com.elverix.aajachat.business.offlinefile.download;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.PopupWindow;

import com.aajachat.R;
import com.elverix.aajachat.common.dao.DownloadTask;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.widget.menu.MenuItem;
import com.elverix.aajachat.common.widget.menu.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The long-press menu of a download row. Item ids are the codes DownloadTabPresenter handles:
 * 3 rename, 4 share, 5 save to album, 6 delete, 7 play.
 */
class MenuHelper {

    static void showMenu(Context context, DownloadTask task, Point point, View anchor,
                         PopupMenu.OnItemClickListener<DownloadTask> listener, PopupWindow.OnDismissListener dismissListener) {
        List<MenuItem> items = new ArrayList<>();
        // Only a finished file can be played, renamed, shared or saved.
        if (task.getStatus() == 3) {
            items.add(new MenuItem<>(-1, TagStyles.getString(R.string.play), 7, task));
            items.add(new MenuItem<>(-1, TagStyles.getString(R.string.rename), 3, task));
            items.add(new MenuItem<>(-1, TagStyles.getString(R.string.share), 4, task));
            items.add(new MenuItem<>(-1, TagStyles.getString(R.string.save), 5, task));
        }
        items.add(new MenuItem<>(-1, TagStyles.getString(R.string.delete), 6, task));
        PopupMenu menu = new PopupMenu(context, anchor, items, listener);
        menu.setOnDismissListener(dismissListener);
        // The touch point is relative to the tab view holding the list, so it is moved into
        // screen coordinates.
        View tabView = anchor;
        // Walks up until a DownloadTabView is found or the parent is no longer a View. For
        // example, a touch at (40, 100) in a tab placed at screen (0, 200) shows the menu at (40,
        // 300).
        while (!(tabView instanceof DownloadTabView) && tabView.getParent() instanceof View) {
            tabView = (View) tabView.getParent();
        }
        int[] location = new int[2];
        tabView.getLocationOnScreen(location);
        menu.showAt(new Point(point.x + location[0], point.y + location[1]));
    }
}
