/*
 * A timed animation record. The scheduler feeds it elapsed nanoseconds, and it reports whether its
 * delay has passed, how far through its duration it is, and whether it has run past delay plus
 * duration. After that the scheduler calls its finish listener once. Its bounds mark the screen
 * area to repaint while it runs.
 */
package com.elverix.koopa.game.g2048.effect;

import android.graphics.Rect;

public class EffectItem {
    private Point2 position;
    private long duration, elapsed, delay;
    private Rect bounds;
    private int type;
    private FinishListener onFinish;

    public EffectItem(long duration, long delay) {
        this.duration = duration;
        this.delay = delay;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double progress() {
        // Example: with delay 100, duration 200 and elapsed 200, the ratio is (200-100)/200 = 0.5.
        // Before the delay the ratio is negative and clamps to 0; past the end it clamps to 1.
        double p = (double) (elapsed - delay) / duration;
        return Math.max(0, (p > 1) ? 1 : p);
    }

    public Rect getBounds() {
        return bounds;
    }

    public int getType() {
        return type;
    }

    public boolean isStarted() {
        return elapsed >= delay;
    }

    boolean isExpired() {
        return duration + delay < elapsed;
    }

    public void finish() {
        if (onFinish != null) onFinish.onFinished();
    }

    @Override
    public String toString() {
        return "EffectItem " + super.toString() + ", type=" + type;
    }

    public Point2 getPosition() {
        return position;
    }

    public void setPosition(Point2 pos) {
        this.position = pos;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public void setOnFinish(FinishListener onFinish) {
        this.onFinish = onFinish;
    }

    void advance(long nanos) {
        elapsed += nanos;
    }

    public interface FinishListener {
        void onFinished();
    }
}
