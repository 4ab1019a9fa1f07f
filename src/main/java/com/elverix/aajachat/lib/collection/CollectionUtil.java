package com.elverix.aajachat.lib.collection;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers.
 */
public class CollectionUtil {

    /**
     * Items kept on each side of the current position when a long list is saved.
     */
    private static final int WINDOW_HALF = 20;

    /**
     * Cuts a window of at most 2*20+1 items around position and returns the position inside
     * the window (first) with the window itself (second).
     */
    public static <T> Pair<Integer, ArrayList<T>> getPageWindow(int position, List<T> items) {
        if (items == null || items.isEmpty()) {
            return new Pair<>(0, new ArrayList<T>());
        }
        int current = Math.max(0, Math.min(position, items.size() - 1));
        int start = Math.max(0, current - WINDOW_HALF);
        int end = Math.min(items.size(), current + WINDOW_HALF + 1);
        return new Pair<>(current - start, new ArrayList<>(items.subList(start, end)));
    }
}
