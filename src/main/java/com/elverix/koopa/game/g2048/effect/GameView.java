/*
 * An Android view that hands drawing to an attached scene. It lays the scene out over the full
 * view area whenever its size changes. With no scene it draws nothing.
 */
package com.elverix.koopa.game.g2048.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

public class GameView extends View {
    private Scene scene;

    public GameView(Context context) {
        super(context);
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (scene != null) scene.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (scene != null) scene.layout(new Rect(0, 0, w, h));
    }
}
