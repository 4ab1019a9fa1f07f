/*
 * Draws the 2048 title at twice the tile text size, left-aligned with the grid and placed just
 * above the score panels.
 */
package com.elverix.koopa.game.g2048.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.elverix.koopa.game.g2048.controller.GameLayout;
import com.elverix.koopa.game.g2048.effect.Point2;
import com.elverix.koopa.game.g2048.effect.Sprite;
import com.elverix.koopa.game.g2048.effect.util.Painter;

public class LogoView extends Sprite {

  private float textSize;

  @Override
  public void layout(Rect innerRect) {
    super.layout(innerRect);
    layout();
  }

  @Override
  protected void drawSelf(Canvas canvas) {
    super.drawSelf(canvas);
    // position is set only in layout, so nothing is drawn before the first layout.
    if (position == null) {
      return;
    }
    Painter.drawText(canvas, "2048", position, textSize, 0xFF506D67, Paint.Align.LEFT);
  }

  private void layout() {
    textSize = GameLayout.Dimens.textSize * 2;
    int x = GameLayout.Dimens.gridRect.left;
    int y = GameLayout.Dimens.scoreTop - Painter.textHeight(textSize);
    position = new Point2(x, y);
  }
}
