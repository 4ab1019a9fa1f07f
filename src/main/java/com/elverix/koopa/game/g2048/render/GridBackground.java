/*
 * Draws the static backdrop: the page fill, the rounded grid frame, one empty rounded cell per
 * grid position and, when the flag is set, a one-line hint near the bottom of the grid. All of
 * this is rendered once into a bitmap on layout, and that bitmap is drawn on every frame.
 */
package com.elverix.koopa.game.g2048.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.elverix.koopa.game.g2048.controller.GameLayout;
import com.elverix.koopa.game.g2048.effect.Point2;
import com.elverix.koopa.game.g2048.effect.Sprite;
import com.elverix.koopa.game.g2048.effect.util.AppContext;
import com.elverix.koopa.game.g2048.effect.util.Painter;

public class GridBackground extends Sprite {

  private Drawable cache;

  private boolean showHint;

  public GridBackground(boolean showHint) {
    this.showHint = showHint;
  }

  private void drawCells(Canvas canvas) {
    final Rect grid = GameLayout.Dimens.gridRect;
    final int g = GameLayout.Dimens.gap;
    final int s = GameLayout.Dimens.cellSize;
    final float r = GameLayout.Dimens.cellRadius;

    for (int xIndex = 0; xIndex < GameLayout.GridSize.size; xIndex++) {
      for (int yIndex = 0; yIndex < GameLayout.GridSize.size; yIndex++) {

        // Each cell starts one gap inside the grid edge and cells step by cellSize + gap; with
        // left 33, gap 30 and size 216 the columns start at 63, 309, 555 and 801.
        int x = grid.left + g + xIndex * (s + g);
        int y = grid.top + g + yIndex * (s + g);

        RectF cellRect = new RectF(x, y, x + s, y + s);
        Painter.fillRoundRect(canvas, cellRect, r, 0xFFCFDDDA);
      }
    }
  }

  private void drawBoard(Canvas canvas) {
    Painter.fillRect(canvas, GameLayout.Dimens.boardRect, 0xFFF2F6F5);
    Painter.fillRoundRect(canvas, new RectF(GameLayout.Dimens.gridRect), GameLayout.Dimens.cornerRadius,
        0xFFB5C4C1);
  }

  private void drawHint(Canvas canvas) {

    Rect cell0 = GameLayout.Dimens.gridRect;
    String hint = "Swipe to move. 2 + 2 = 4. Reach 2048.";

    float maxWidth = cell0.width();
    float hintWidth = Painter.textWidth(1000, hint);

    // The text is measured at size 1000 and then scaled so the line fits the grid width, but it
    // never exceeds two thirds of the tile text size.
    float textSize = Math.min(maxWidth * 1000f / hintWidth, GameLayout.Dimens.textSize / 1.5f);

    int textHeight = Painter.textHeight(textSize);
    Painter.drawText(canvas, hint, new Point2(cell0.left, cell0.bottom - textHeight * 2), textSize, 0xFF506D67,
        Paint.Align.LEFT);
  }

  @Override
  public void layout(Rect innerRect) {
    super.layout(innerRect);
    // Dimens is recomputed here, and the other sprites' layout methods read the values this call
    // writes.
    GameLayout.Dimens.calculate(innerRect.width(), innerRect.height());
    buildCache();
  }

  @Override
  protected void drawSelf(Canvas canvas) {
    super.drawSelf(canvas);
    if (cache != null) {
      Painter.drawDrawable(canvas, cache, GameLayout.Dimens.boardRect);
    }
  }

  private void buildCache() {
    Rect s = GameLayout.Dimens.boardRect;
    Bitmap buffer = Bitmap.createBitmap(s.width(), s.height(), Bitmap.Config.ARGB_8888);

    Canvas cacheCanvas = new Canvas(buffer);
    drawBoard(cacheCanvas);
    drawCells(cacheCanvas);

    if (showHint) {
      drawHint(cacheCanvas);
    }

    Resources res = AppContext.getResources();
    // Without resources the cache stays null, and drawSelf then draws no background at all.
    if (res != null) {
      cache = new BitmapDrawable(res, buffer);
    }
  }
}
