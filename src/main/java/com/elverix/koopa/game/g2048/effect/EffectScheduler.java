/*
 * A global list of running effects, advanced by the real time that passes between draw frames.
 * Each updateAndGetDirty call advances every effect by the nanoseconds since the previous call and
 * removes and finishes expired ones. It returns the union of all effect bounds for the caller to
 * repaint, or null when nothing is running.
 */
package com.elverix.koopa.game.g2048.effect;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class EffectScheduler {
    private static List<EffectItem> effects = new ArrayList<>();
    private static long lastNanos = System.nanoTime();

    public static void add(EffectItem e) {
        effects.add(e);
    }

    /**
     * Restarts the measurement from now, so the next step does not count the time since the last
     * frame.
     */
    static void resetClock() {
        lastNanos = System.nanoTime();
    }

    static Rect updateAndGetDirty() {
        if (!effects.isEmpty()) {
            long nowNanos = System.nanoTime();
            Rect rc = stepAll(nowNanos - lastNanos);
            lastNanos = nowNanos;
            return rc;
        }
        return null;
    }

    private static Rect stepAll(long nanos) {
        Rect rc = new Rect();
        // Expired items are removed after the loop, because removing from an ArrayList while
        // iterating over it throws ConcurrentModificationException.
        List<EffectItem> list = new ArrayList<>();
        for (EffectItem e : effects) {
            e.advance(nanos);
            if (e.isExpired()) {
                list.add(e);
            }
            if (e.getBounds() != null) {
                rc.union(e.getBounds());
            }
        }
        for (EffectItem e : list) {
            effects.remove(e);
            e.finish();
        }
        return rc;
    }
}
