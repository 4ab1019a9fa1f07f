/*
 * Cuts a list down to a window of at most ten items around a position and returns that item's
 * index inside the window.
 */
package com.elverix.aajachat.util;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class ListPaginator {

    /**
     * 获取当前消息窗口
     */
    public static <T> Pair<Integer, ArrayList<T>> getPageWindow(
            int position, List listData
    ) {
        ArrayList<T> mWindowList = new ArrayList<>();
        // With 20 items: position 16 gives items 10 to 19 and index 6; position 10 gives items 5
        // to 14 and index 5; position 3 gives items 0 to 9 and index 3.
        if (listData.size() > 10) {
            if (position < 5) {
                mWindowList.addAll(listData.subList(0, 10));
            } else if (position > listData.size() - 5) {
                mWindowList.addAll(listData.subList(listData.size() - 10, listData.size()));
                position = position - (listData.size() - 10);
            } else {
                mWindowList.addAll(listData.subList(position - 5, Math.min(position + 5, listData.size())));
                position = position - (position - 5);
            }
        } else {
            mWindowList.addAll(listData);
        }
        return new Pair<>(position, mWindowList);
    }
}
