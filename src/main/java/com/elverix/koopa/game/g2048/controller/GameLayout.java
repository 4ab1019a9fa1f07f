/*
 * Holds the static layout shared by the 2048 screen: the grid size and winning tile, a tile color
 * table, and the pixel sizes that Dimens.calculate derives from the view size and that the sprites
 * read when they lay out and draw.
 */
package com.elverix.koopa.game.g2048.controller;

import android.graphics.Rect;

import com.elverix.koopa.game.g2048.effect.util.Painter;
import com.elverix.koopa.game.g2048.effect.util.Units;

public class GameLayout {

  public static class GridSize {
    public static int size = 4;
    /**
     * The target is 2 to the power of size + 7; with size 4 that is 2^11 = 2048, and setSize
     * recomputes it so the two stay in step.
     */
    public static int target = (int) (Math.pow(2, 7 + size));

    public static void setSize(int size) {
      GridSize.size = size;
      target = (int) (Math.pow(2, 7 + GridSize.size));
    }
  }

  public static class TileColors {
    public static int colorFor(int index) {

      int[] colors = {
          0xFFCFDDDA,
          0xFFFFEFEB,

          0xFFFFCDC2,
          0xFFFF9E88,

          0xFFFF795A,
          0xFFFD7272,

          0xFFFF4D4D,
          0xFFFFB265,

          0xFFFFA74E,
          0xFFFB9936,

          0xFFFF8D1A,

          0xFFFC740E,
          0xFF506D67,
      };
      // Any index outside the table falls back to the first color.
      if (index >= 0 && index < colors.length) {
        return colors[index];
      }
      return colors[0];
    }
  }

  public static class Dimens {

    public static float cornerRadius;
    public static float cellRadius;
    public static Rect boardRect;
    public static Rect gridRect;
    public static int cellSize;
    public static int gap;
    public static float textSize;
    public static int scoreTop;

    public static int titleMargin;
    public static int buttonRowY;

    public static void calculate(int width, int height) {

      log("layout.calc() width=" + width + ", height=" + height);

      cornerRadius = Units.dp(10);
      cellRadius = Units.dp(5);

      boardRect = new Rect(0, 0, width, height);

      double halfGridSize = ((double) GridSize.size) / 2;

      int charWidth = width / (GridSize.size + 1);
      int charHeight = height / (GridSize.size + 3);

      // Width leaves room for one extra cell and height for three. Example 1080x1920 with size 4:
      // min(216, 274) = 216, and gap = 216 / 7 = 30.
      cellSize = Math.min(charWidth, charHeight);

      // space margin
      gap = cellSize / (GridSize.size + 3);

      // titleMargin still holds the value from the previous calculation here
      int offsetX = width / 2;
      int offsetY = height / 2 + titleMargin;

      gridRect = new Rect();

      // With halfGridSize 2 and offsetX 540 the grid spans 540 ± (246 * 2 + 15), so left 33 and
      // right 1047, i.e. four cells plus five gaps (4 * 216 + 5 * 30 = 1014).
      gridRect.left = (int) (offsetX - (cellSize + gap) * halfGridSize - gap / 2);

      gridRect.right = (int) (offsetX + (cellSize + gap) * halfGridSize + gap / 2);

      gridRect.top = (int) (offsetY - (cellSize + gap) * halfGridSize - gap / 2) + cellSize / 8;
      gridRect.bottom = (int) (offsetY + (cellSize + gap) * halfGridSize + gap / 2) + cellSize / 8;

      // Integer division: the result equals cellSize when "0000" fits in a cell at that size;
      // otherwise it shrinks by the ratio of cellSize to the text width.
      textSize = cellSize * cellSize / Math.max(cellSize, Painter.textWidth(cellSize, "0000"));

      scoreTop = (int) (gridRect.top - cellSize * 1.2);

      titleMargin = width / 10;
      buttonRowY = scoreTop - titleMargin - gap;
    }
  }

  static void log(String msg) {
    writeLog(msg);
  }

  private static void writeLog(String msg) {
  }
}
