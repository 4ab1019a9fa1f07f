/*
 * Provides a square undo icon button built like the restart button and placed on the same row, one
 * and a half titleMargins left of the grid's right edge.
 */
package com.elverix.koopa.game.g2048.render;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.elverix.koopa.game.g2048.controller.GameLayout;
import com.elverix.koopa.game.g2048.effect.BitmapTile;
import com.elverix.koopa.game.g2048.effect.util.Painter;

import app.res.DrawableIds;

public class UndoButton extends BitmapTile {

  public UndoButton() {
    setIcon();
  }

  private void updateBounds() {
    bounds.top = GameLayout.Dimens.buttonRowY;
    // Example with titleMargin 108 and grid right 1047: right = 1047 - 162 = 885 and left = 777,
    // leaving half a titleMargin (54) before the restart button at 939.
    bounds.right = (int) (GameLayout.Dimens.gridRect.right - GameLayout.Dimens.titleMargin * 1.5f);
    bounds.left = bounds.right - GameLayout.Dimens.titleMargin;
    bounds.bottom = bounds.top + GameLayout.Dimens.titleMargin;
    floatBounds = new RectF(bounds);
  }

  private void setIcon() {
    loadBitmap(DrawableIds.ic_2k_undo);
  }

  @Override
  public void layout(Rect innerRect) {
    super.layout(innerRect);
    updateBounds();
  }

  @Override
  protected void drawBackground(Canvas canvas) {
    super.drawBackground(canvas);
    Painter.fillRoundRect(canvas, floatBounds, GameLayout.Dimens.cornerRadius, 0xFFB5C4C1);
  }
}
