/*
 * Draws two rounded boxes above the grid, HIGH SCORE flush with the grid's right edge and SCORE to
 * its left, each with a small label over a larger number. Text sizes and vertical positions are
 * fixed in layout from the board width, while the box widths are recomputed on every draw from the
 * values in the controller's state.
 */
package com.elverix.koopa.game.g2048.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.elverix.koopa.game.g2048.controller.GameController;
import com.elverix.koopa.game.g2048.controller.GameLayout;
import com.elverix.koopa.game.g2048.effect.Point2;
import com.elverix.koopa.game.g2048.effect.Sprite;
import com.elverix.koopa.game.g2048.effect.util.Painter;

public class ScorePanel extends Sprite {

  private RectF panelRect = new RectF();
  private Point2 textPos = new Point2(0, 0);

  private float labelSize;
  private float valueSize;
  private int labelWidth;
  private int highLabelWidth;
  private int padding;

  private int labelY;
  private int valueY;
  private int panelBottom;

  @Override
  public void layout(Rect innerRect) {
    super.layout(innerRect);
    layout();
  }

  @Override
  protected void drawSelf(Canvas canvas) {

    GameController controller = GameController.getInstance();
    // Before open or after close there is no controller, so nothing is drawn.
    if (controller == null || controller.getState() == null) {
      return;
    }

    Rect board = GameLayout.Dimens.gridRect;

    String scoreText = controller.getState().getCurScore() + "";
    String bestText = controller.getState().getHighScore() + "";

    // A box is as wide as its label or its number, whichever is wider, plus padding, so it grows
    // as the score gains digits.
    int bestWidth =
        Math.max(highLabelWidth, Painter.textWidth(valueSize, bestText)) + padding;
    int scoreWidth = Math.max(labelWidth, Painter.textWidth(valueSize, scoreText)) + padding;

    int bestLeft = board.right - bestWidth;
    // The score box ends padding/1.5 to the left of the best box.
    int gapLeft = (int) (bestLeft - padding / 1.5f);
    int scoreLeft = gapLeft - scoreWidth;
    int scoreRight = scoreLeft + scoreWidth;

    panelRect.set(bestLeft, GameLayout.Dimens.scoreTop, board.right, panelBottom);
    Painter.fillRoundRect(canvas, panelRect, GameLayout.Dimens.cornerRadius, 0xFFB5C4C1);
    textPos.setPos(bestLeft + bestWidth / 2, labelY);
    Painter.drawText(canvas, "HIGH SCORE", textPos, labelSize, 0xFFCFDDDA, Paint.Align.CENTER);
    textPos.setPos(bestLeft + bestWidth / 2, valueY);
    Painter.drawText(canvas, bestText, textPos, valueSize, 0xFFFBFFFE, Paint.Align.CENTER);

    panelRect.set(scoreLeft, GameLayout.Dimens.scoreTop, scoreRight, panelBottom);
    Painter.fillRoundRect(canvas, panelRect, GameLayout.Dimens.cornerRadius, 0xFFB5C4C1);
    textPos.setPos(scoreLeft + scoreWidth / 2, labelY);
    Painter.drawText(canvas, "SCORE", textPos, labelSize, 0xFFCFDDDA, Paint.Align.CENTER);
    textPos.setPos(scoreLeft + scoreWidth / 2, valueY);
    Painter.drawText(canvas, scoreText, textPos, valueSize, 0xFFFBFFFE, Paint.Align.CENTER);
  }

  private void layout() {

    Rect s = GameLayout.Dimens.boardRect;
    // Example with board width 1080: textWidth is 270 and padding is 270 / 7 = 38; labelSize is
    // the size at which "0000" fits in 270 pixels, divided by 3, and the numbers use twice that.
    int textWidth = s.width() / 4;

    padding = textWidth / 7;
    labelSize = (textWidth * textWidth / Math.max(textWidth, Painter.textWidth(textWidth, "0000"))) / 3.0f;
    valueSize = labelSize * 2;

    int labelHeight = Painter.textHeight(labelSize);
    labelY = (int) (GameLayout.Dimens.scoreTop + padding + labelSize / 2 - labelHeight / 2);
    // The number sits one padding below the label, and panelBottom adds one more padding below the
    // number.
    valueY = (int) (labelY + padding + labelSize / 2 + valueSize / 2);

    int valueHeight = Painter.textHeight(valueSize);
    panelBottom = (int) (valueY + valueHeight / 2 + valueSize / 2 + padding);

    highLabelWidth = Painter.textWidth(labelSize, "HIGH SCORE");
    labelWidth = Painter.textWidth(labelSize, "SCORE");
  }
}
