/*
 * Fades in a prerendered message over the grid as a touch region. On construction it takes the
 * grid rectangle as its bounds, schedules an effect timer, sizes the text and draws the message
 * into a bitmap; drawSelf then paints that bitmap with an alpha driven by the timer.
 */
package com.elverix.koopa.game.g2048.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.elverix.koopa.game.g2048.controller.GameLayout;
import com.elverix.koopa.game.g2048.effect.EffectItem;
import com.elverix.koopa.game.g2048.effect.EffectScheduler;
import com.elverix.koopa.game.g2048.effect.Point2;
import com.elverix.koopa.game.g2048.effect.TouchRegion;
import com.elverix.koopa.game.g2048.effect.util.AppContext;
import com.elverix.koopa.game.g2048.effect.util.Painter;

public class WinOverlay extends TouchRegion {

  private EffectItem timer;
  private Drawable overlay;
  private float textSize;
  private boolean won;

  public WinOverlay(boolean won) {
    this.won = won;
    setup();
  }

  private void drawMessage(Canvas canvas, boolean win) {
    RectF r = new RectF(bounds);
    // The bitmap has its own coordinates, so the rectangle is moved to the origin before drawing
    // into it.
    r.offsetTo(0, 0);

    Point2 pos = new Point2(bounds.width() / 2, bounds.height() / 2);
    // Only a win draws anything; for a loss the bitmap stays fully transparent.
    if (win) {
      Painter.fillRoundRect(canvas, r, GameLayout.Dimens.cornerRadius, 0xFFCAE2DD);
      Painter.drawText(canvas, "You Win!", pos, textSize, 0xFFFBFFFE, Paint.Align.CENTER);
      pos.setPosY((int) (pos.getPosY() + textSize));
      Painter.drawText(canvas, "tap to coninue...", pos, textSize / 2, 0xFFFBFFFE, Paint.Align.CENTER);
    }
  }

  private void buildBitmap() {

    Bitmap buff = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
    Canvas cacheCanvas = new Canvas(buff);
    drawMessage(cacheCanvas, won);

    Resources res = AppContext.getResources();
    if (res != null) {
      overlay = new BitmapDrawable(res, buff);
    }
  }

  private int getAlpha() {
    // Scales the timer's progress by 200, so at progress 1 the overlay is drawn at alpha 200 out
    // of 255.
    return (int) (timer.progress() * 200.0);
  }

  private void setup() {

    // This is the shared Dimens rectangle itself, not a copy, so a later calculate that replaces
    // gridRect leaves this overlay on the old one.
    bounds = GameLayout.Dimens.gridRect;
    createTimer();
    fitText();
    buildBitmap();
  }

  private void createTimer() {

    timer = new EffectItem(500_000_000L, 200_000_000L);
    timer.setBounds(bounds);
    EffectScheduler.add(timer);
  }

  @Override
  protected void drawSelf(Canvas canvas) {

    super.drawSelf(canvas);
    if (overlay != null) {
      Painter.drawDrawableAlpha(canvas, overlay, bounds, getAlpha());
    }
  }

  private void fitText() {

    int textWidth = (GameLayout.Dimens.gridRect.width() - GameLayout.Dimens.gap * 2);
    // Both messages are measured at size 1000, then scaled so the wider one fits the grid width
    // minus two gaps, capped at twice the tile text size.
    int textSize1 = Math.max(Painter.textWidth(1000, "You Win!"), Painter.textWidth(1000, "You Lost!"));

    textSize = Math.min((textWidth * 1000f) / textSize1, 2 * GameLayout.Dimens.textSize);
  }
}
