/*
 * Provides a square restart icon button one titleMargin wide, set on the button row with its right
 * edge on the grid's right edge, with a rounded backing drawn behind the bitmap.
 */
package com.elverix.koopa.game.g2048.render;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.elverix.koopa.game.g2048.controller.GameLayout;
import com.elverix.koopa.game.g2048.effect.BitmapTile;
import com.elverix.koopa.game.g2048.effect.util.Painter;

import app.res.DrawableIds;

public class RestartButton extends BitmapTile {

  public RestartButton() {
    setIcon();
  }

  private void updateBounds() {
    // Example with titleMargin 108, buttonRowY 82 and grid right 1047: the bounds run from 939 to
    // 1047 across and from 82 to 190 down.
    bounds.top = GameLayout.Dimens.buttonRowY;
    bounds.right = GameLayout.Dimens.gridRect.right;
    bounds.left = bounds.right - GameLayout.Dimens.titleMargin;
    bounds.bottom = bounds.top + GameLayout.Dimens.titleMargin;
    floatBounds = new RectF(bounds);
  }

  private void setIcon() {
    loadBitmap(DrawableIds.ic_2k_refresh);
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
