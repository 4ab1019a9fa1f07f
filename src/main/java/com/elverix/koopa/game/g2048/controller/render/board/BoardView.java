/*
 * Draws the board: for each occupied Grid cell it works out the cell rectangle from the layout gap
 * and cell size. It then replays the tile's started effects or, if no effect claimed the tile,
 * paints a cached image of the tile's value. layout copies board bounds, cell size, gap and text
 * scale from Dimens and updates the bounds of pending tile effects; until it runs, the cell size
 * is 0. Pointer events feed a SwipeDetector, and each direction it reports goes straight to
 * Grid.move.
 */
package com.elverix.koopa.game.g2048.controller.render.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.elverix.koopa.game.g2048.controller.GameLayout.Dimens;
import com.elverix.koopa.game.g2048.controller.GameLayout.GridSize;
import com.elverix.koopa.game.g2048.controller.GameLayout.TileColors;
import com.elverix.koopa.game.g2048.effect.EffectItem;
import com.elverix.koopa.game.g2048.effect.Point2;
import com.elverix.koopa.game.g2048.effect.PointerEvent;
import com.elverix.koopa.game.g2048.effect.Sprite;
import com.elverix.koopa.game.g2048.effect.util.AppContext;
import com.elverix.koopa.game.g2048.effect.util.Painter;

import java.util.List;

public class BoardView extends Sprite {
    private Grid grid;
    private SwipeDetector swipeDetector;
    private int cellGap;
    private int cellSize;
    private float textScale;
    private SparseArray<Drawable> drawableCache = new SparseArray<>();

    public BoardView() {
        super();
        grid = new Grid();
        swipeDetector = new SwipeDetector();
    }

    /**
     * Floor of the base-2 logarithm from the highest set bit: 8 has 28 leading zeros, so 31 - 28 =
     * 3, and 2048 gives 11; zero and negatives give 0.
     */
    private static int log2(int v) {
        if (v <= 0) {
            return 0;
        }
        return 31 - Integer.numberOfLeadingZeros(v);
    }

    private int getTileLevel(int value) {
        return TileColors.colorFor(log2(value));
    }

    public Grid getGrid() {
        return grid;
    }

    @Override
    protected void drawSelf(Canvas canvas) {
        super.drawSelf(canvas);
        drawTiles(canvas);
    }

    private void drawTiles(Canvas canvas) {
        for (int x = 0; x < GridSize.size; x++) {
            for (int y = 0; y < GridSize.size; y++) {
                Tile tile = grid.getTile(x, y);
                if (tile != null) {
                    Rect rect = new Rect();
                    // Cells step by size plus gap from the board corner, with one gap before the
                    // first cell: gap 10 and size 100 put column 2 at bounds.left + 230 to
                    // bounds.left + 330.
                    rect.left = bounds.left + cellGap + (cellSize + cellGap) * x;
                    rect.right = rect.left + cellSize;
                    rect.top = bounds.top + cellGap + (cellGap + cellSize) * y;
                    rect.bottom = rect.top + cellSize;
                    // The plain image is drawn only when no effect claimed the tile; an unstarted
                    // spawn effect also claims it, so a new tile stays hidden until its spawn
                    // begins.
                    if (!drawTileEffects(canvas, tile, rect)) {
                        drawTileDrawable(canvas, tile.getValue(), rect);
                        log("draw cell src " + tile.getPosition() + ", value=" + tile.getValue());
                    }
                }
            }
        }
    }

    @Override
    public void layout(Rect display) {
        super.layout(display);
        updateLayout();
    }

    private void updateLayout() {
        bounds = Dimens.gridRect;
        textScale = Dimens.textSize;
        cellSize = Dimens.cellSize;
        cellGap = Dimens.gap;

        for (int x = 0; x < GridSize.size; x++) {
            for (int y = 0; y < GridSize.size; y++) {
                Tile tile = grid.getTile(x, y);
                if (tile != null) {
                    tile.resetAnimations();
                }
            }
        }
    }

    @Override
    public void onEvent(PointerEvent event) {
        super.onEvent(event);
        // 处理方向滑动
        swipeDetector.handleEvent(event, (dir) -> grid.move(dir));
    }

    /**
     * Draws every started effect of the tile, walking the list from its end, and returns true if
     * one was drawn or a spawn effect exists; a null or empty list returns false.
     */
    private boolean drawTileEffects(Canvas canvas, Tile tile, Rect rect) {
        List<EffectItem> effects = tile.getAnimations();
        boolean hasEffects = false;
        if (effects == null) {
            return hasEffects;
        }
        int value = tile.getValue();
        // 从上层到下层遍历绘制
        for (int i = effects.size() - 1; i >= 0 ; i--) {
            EffectItem item = effects.get(i);
            // 1: 出现动画
            if (item.getType() == 1) {
                hasEffects = true;
            }
            if (!item.isStarted()) {
                continue;
            }
            if (item.getType() == 1) {
                // 0->1
                double r = item.progress();
                // The inset shrinks from half a cell to zero as progress runs from 0 to 1, so the
                // tile grows from its centre: size 100 at progress 0.5 gives inset 25, a 50 by 50
                // square.
                int delta = (int) ((cellSize / 2) * (1 - r));
                // 原始数字块
                Rect block = new Rect(rect);
                block.inset(delta, delta);
                drawTileDrawable(canvas, value, block);
            } else if (item.getType() == 3) {
                // 3: 合并动画
                double r = item.progress();
                // The scale is 1 + 0.375r - 0.25r², which peaks at 1.140625 when r = 0.75 and ends
                // at 1.125; above 1 the inset is negative, so at size 100 the tile pops out by 7
                // pixels per side, settling at 6.
                int delta = (int) ((cellSize / 2) * (1 - (float)(0.375 * r + 1.0 + -0.5 * r * r / 2)));
                Rect block = new Rect(rect);
                block.inset(delta, delta);
                drawTileDrawable(canvas, value, block);
            } else if (item.getType() == 2) {
                // 2: 移动动画，合并中的块按合并前的值绘制
                int origin = effects.size() > 1 ? value / 2 : value;
                // 1->0
                double r = item.progress();
                // A tile with more than one effect, such as move plus merge, slides with half its
                // value, showing the block as it was before doubling.
                int fromX = item.getPosition().getPosX();
                int fromY = item.getPosition().getPosY();

                int toX = tile.getPosition().getPosX();
                int toY = tile.getPosition().getPosY();

                // Offset is cell distance times (r - 1), so the block starts at the old cell and
                // arrives at r = 1: columns 0 to 3 with size 100 and gap 10 give -165 at r = 0.5.
                double deltaX = (toX - fromX) * (cellSize + cellGap) * (-1.0 + r);
                double deltaY = (toY - fromY) * (cellSize + cellGap) * (-1.0 + r);
                Rect block = new Rect(rect);
                block.offset(((int) (deltaX * 1.0)), ((int) (deltaY * 1.0)));
                drawTileDrawable(canvas, origin, block);
            }
            log("draw cell effect " + tile.getPosition() + ", type=" + item.getType()
                    + ", percent=" + item.progress() + ", value=" + tile.getValue());
            hasEffects = true;
        }
        return hasEffects;
    }

    private Drawable createTileDrawable(int value) {
        Bitmap bitmap = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // 背景
        Painter.fillRoundRect(canvas, new RectF(0, 0, cellSize, cellSize),
                Dimens.cellRadius, getTileLevel(value));

        // Text keeps size textScale while its width fits 90% of the cell, else shrinks by the
        // overflow ratio: cell 100, scale 40, width 120 give 30. Values of 8 and up get the other
        // text colour.
        String text = String.valueOf(value);
        // 最终字体大小
        float finalTextSize = cellSize * textScale * 0.9f /
                Math.max(cellSize * 0.9f, Painter.textWidth(textScale, text));
        // 数字
        int color = value >= 8 ? 0xfffbfffe : 0xff506d67;
        Point2 pos = new Point2(cellSize / 2, cellSize / 2 - Painter.textHeight(finalTextSize) / 2);
        Painter.drawText(canvas, text, pos, finalTextSize, color, Paint.Align.CENTER);
        // 获取全局Resources
        return AppContext.getResources() != null ? new BitmapDrawable(AppContext.getResources(), bitmap) : null;
    }

    /**
     * Builds a value's image on first request; a null result, when no global Resources exist, is
     * not cached, so creation is tried again on the next draw.
     */
    private Drawable getTileDrawable(int value) {
        Drawable d = drawableCache.get(value);
        if (d != null) {
            return d;
        } else {
            d = createTileDrawable(value);
            if (d != null) {
                drawableCache.put(value, d);
            }
            return d;
        }
    }

    private void drawTileDrawable(Canvas canvas, int value, Rect dst) {
        Drawable d = getTileDrawable(value);
        if (d != null) {
            d.setBounds(dst);
            d.draw(canvas);
        }
    }

    // 空实现，不输出日志
    private static void log(String msg) {
    }
}
