/*
 * Shows a game screen whose only view draws a Ground layer over a solid background and scrolls it
 * by 6 units about every 16 ms. The frame loop follows the view's window attachment. It starts on
 * attach, reschedules itself after each frame and is removed on detach.
 */
package com.elverix.koopa.game.vivijump;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.elverix.koopa.game.GameBaseActivity;
import com.elverix.koopa.game.vivijump.engine.Ground;

/**
 * Stand-in screen for the jump game, whose game logic is not in this tree: it runs the engine part
 * that exists, the scrolling Ground layer, and keeps the game screens' back-key handling.
 */
public class ViviJumpActivity extends GameBaseActivity {

    /**
     * 16 ms is about one frame at 60 Hz, so the ground moves about 6 × 1000 / 16 = 375 units per
     * second.
     */
    private static final int SPEED_X = 6;
    private static final long FRAME_MS = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new SceneView(this));
    }

    static class SceneView extends View {
        private final Ground ground;
        private final Runnable frame = new Runnable() {
            @Override
            public void run() {
                ground.scroll(SPEED_X);
                invalidate();
                // Reposting from inside run is what makes the loop. removeCallbacks on detach is
                // what stops it, so it does not keep redrawing a view that has left the window.
                postDelayed(this, FRAME_MS);
            }
        };

        SceneView(Context context) {
            super(context);
            ground = new Ground(context);
            setBackgroundColor(Color.rgb(0x4E, 0xC0, 0xCA));
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Ground gets the new size here, before it is drawn at that size.
            ground.onSizeChanged(w, h);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            postDelayed(frame, FRAME_MS);
        }

        @Override
        protected void onDetachedFromWindow() {
            removeCallbacks(frame);
            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            ground.draw(canvas);
        }
    }
}
