/*
 * Draws a horizontally scrolling strip of ground as a row of tile bitmaps laid edge to edge at one
 * y position, with one of three images picked at random for each tile. onSizeChanged sets the
 * row's y and the view width, then rebuilds the row. scroll moves the row left and moves the
 * leftmost tile to the right end once it has fully left the view. draw paints every tile into its
 * bounds, and all tile spacing uses the width of tileLand1.
 */
package com.elverix.koopa.game.vivijump.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.core.content.ContextCompat;

import app.res.DrawableIds;

import com.elverix.koopa.game.vivijump.DensityUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * {@link GameLayer} that represents the scrolling ground.
 */

public class Ground extends GameLayer {

    /**
     * Ordered left to right; scroll relies on the first element being the leftmost tile and on the
     * list never being empty.
     */
    private List<Tile> tiles;

    private Bitmap tileLand1;
    private Bitmap tileLand2;
    private Bitmap tileLand3;
    private int groundY;
    private int viewWidth;


    public Ground(Context context) {
        super();
        // Initial ground y of 103 is used only until onSizeChanged replaces it; viewWidth is still
        // 0 here, so buildTiles creates just two tiles.
        groundY = 77 + 26;
        tileLand1 = DensityUtil.scaleBitmap(ContextCompat.getDrawable(context, DrawableIds.land1),3);
        tileLand2 = DensityUtil.scaleBitmap(ContextCompat.getDrawable(context, DrawableIds.land2),3);
        tileLand3 = DensityUtil.scaleBitmap(ContextCompat.getDrawable(context, DrawableIds.land3),3);
        buildTiles();
    }

    private int randomTileType() {  // 在数值中取随机数
        int ret = 2;
        Random random = new Random();
        // nextInt(6) yields 0 to 5: 1 gives type 1, 5 gives type 3, and the other four values keep
        // type 2, so type 2 comes up four times in six.
        int rad = random.nextInt(6);
        if (rad == 1) {
            ret = 1;
        }
        if (rad == 5) {
            ret = 3;
        }
        return ret;
    }

    /**
     * Builds the tiles that will 'compose' the ground.
     */
    private void buildTiles() {
        // Enough tiles to span the view plus two spare, so no gap shows while the first tile
        // slides out; e.g. width 1080 and tile width 240 give 4 + 2 = 6 tiles.
        int numTiles = (viewWidth / tileLand1.getWidth()) + 2;
        tiles = new ArrayList<Tile>();
        for (int i = 0; i < numTiles; i++) {
            Tile tile = new Tile(pickTileBitmap(), groundY);
            tile.setX(i * tileLand1.getWidth());
            tiles.add(tile);
        }
    }

    private Bitmap pickTileBitmap() {
        int rad = randomTileType();
        // Type 1 maps to tileLand1, type 3 to tileLand2, and the common type 2 to tileLand3.
        if (rad == 1) {
            return tileLand1;
        } else if (rad == 3) {
            return tileLand2;
        }
        return tileLand3;
    }

    /**
     * Scrolls the ground at the given speedX.
     */
    public void scroll(int speedX) {

        Iterator<Tile> iterator = tiles.iterator();
        // Only the first tile is shifted; every later tile is then placed flush after its
        // predecessor, which keeps the row gapless.
        Tile firstTile = iterator.next();
        firstTile.shift(speedX);

        float prevTileX = firstTile.getX();
        while (iterator.hasNext()) {
            Tile tile = iterator.next();
            tile.setX((int) (prevTileX + tileLand1.getWidth()));
            prevTileX = tile.getX();
        }

        // Strict test: with tile width 240, a tile at -240 stays, while one at -250 is moved
        // behind the last tile with a fresh random image, so the tile count never changes.
        if (firstTile.getX() < -tileLand1.getWidth()) { // Tile is out of view.
            tiles.remove(firstTile);
            firstTile.setX((int) (prevTileX + tileLand1.getWidth()));
            firstTile.setBitmap(pickTileBitmap());
            tiles.add(firstTile);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        for (Tile tile : tiles) {
            canvas.drawBitmap(tile.bitmap, null, tile.bounds, new Paint());
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        viewWidth = width;
        // For example, a height of 1000 puts the top of the ground at 735.
        groundY = (int) (((double) height) * .735); // Compute ground Y as percentage of screen height
        buildTiles();   // Rebuild tiles to fill new size
    }

    @Override
    RectF getBounds() {
        return null;
    }

    /**
     * Tile is a wrapper for the tiles bitmap and it's destination bounds on the canvas.
     */
    private class Tile {

        Bitmap bitmap;
        RectF bounds = new RectF();

        /**
         * Height comes from the bitmap; the horizontal edges stay at 0 until setX is called.
         */
        Tile(Bitmap bitmap, int y) {
            this.bitmap = bitmap;
            bounds.top = y;
            bounds.bottom = bounds.top + bitmap.getHeight();
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * The right edge follows the current bitmap's width, so the tile is drawn at its natural
         * size.
         */
        void setX(int x) {
            bounds.left = x;
            bounds.right = x + bitmap.getWidth();
        }

        float getX() {
            return bounds.left;
        }

        /**
         * A positive shift moves the tile to the left.
         */
        void shift(int shift) {
            bounds.left -= shift;
            bounds.right -= shift;
        }
    }
}
