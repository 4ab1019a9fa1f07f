/*
 * The root sprite, which owns the child sprites and connects them to a GameView. Attaching
 * registers it as the view's scene and turns raw touch events into pointer events sent to every
 * child. Each draw paints the children in insertion order, then steps the shared effect scheduler
 * and invalidates only the returned dirty area, so frames keep coming while effects run. attach
 * must run before drawing or invalidateView, since both use the stored view.
 */
package com.elverix.koopa.game.g2048.effect;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Scene extends Sprite {
    // A touch can add a sprite (the win overlay) while the sprites are being walked.
    private List<Sprite> sprites = new CopyOnWriteArrayList<>();
    private View view;

    @SuppressLint("ClickableViewAccessibility")
    public void attach(GameView view) {
        view.setScene(this);
        this.view = view;
        view.setOnTouchListener((v, me) -> handleTouch(me));
    }

    @Override
    protected void drawSelf(Canvas canvas) {
        for (Sprite s : sprites) {
            s.draw(canvas);
        }
        Rect rc = EffectScheduler.updateAndGetDirty();
        // A null result means no effects are running. An empty rectangle means none of them had
        // bounds. In both cases no further frame is requested.
        if (rc != null && !rc.isEmpty()) {
            view.invalidate(rc);
        }
        log("onDraw, rc=" + rc);
    }

    @Override
    public void layout(Rect rc) {
        super.layout(rc);
        for (Sprite s : sprites) {
            // Children are laid out against the scene's own bounds when it has them, and otherwise
            // against the given rectangle.
            s.layout((bounds != null) ? bounds : rc);
        }
    }

    public void removeSprite(Sprite block) {
        sprites.remove(block);
    }

    @Override
    public void onEvent(PointerEvent me) {
        for (Sprite s : sprites) {
            s.onEvent(me);
        }
    }

    private boolean handleTouch(MotionEvent me) {
        PointerEvent pe = null;
        switch (me.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pe = new PointerEvent(PointerEvent.ACTION_DOWN,
                        new Point2((int) me.getX(), (int) me.getY()));
                break;
            case MotionEvent.ACTION_MOVE:
                pe = new PointerEvent(PointerEvent.ACTION_MOVE,
                        new Point2((int) me.getX(), (int) me.getY()));
                break;
            case MotionEvent.ACTION_UP:
            // Cancel is reported as an up event, so touch regions clear their pressed state. Other
            // actions, such as extra pointers, produce no event.
            case MotionEvent.ACTION_CANCEL:
                pe = new PointerEvent(PointerEvent.ACTION_UP,
                        new Point2((int) me.getX(), (int) me.getY()));
                break;
        }
        if (pe != null) {
            onEvent(pe);
        }
        // Always consumes the touch, so the view keeps receiving the rest of the gesture.
        return true;
    }

    public void addSprite(Sprite s) {
        sprites.add(s);
    }

    private static void log(String msg) {
    }

    public void invalidateView() {
        log("invalidate 1");
        // Resetting the clock first keeps idle time from being added to running effects on this
        // redraw.
        EffectScheduler.resetClock();
        view.invalidate();
    }
}
