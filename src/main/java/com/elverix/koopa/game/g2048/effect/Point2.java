/*
 * A mutable integer point whose equality depends on both coordinates.
 */
package com.elverix.koopa.game.g2048.effect;

public class Point2 {
    private int posX, posY;

    public Point2(int x, int y) {
        posX = x;
        posY = y;
    }

    public int getPosX() {
        return posX;
    }

    public int getPosY() {
        return posY;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Comparing exact classes keeps an instance of a subclass from ever equaling a plain
        // point.
        if (getClass() != obj.getClass()) return false;
        Point2 other = (Point2) obj;
        if (other.posX != posX || other.posY != posY) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Example: (3, 7) hashes to 307. Equal points always get equal hashes, but distinct points
        // can collide, such as (1, 0) and (0, 100).
        return posX * 100 + posY;
    }

    @Override
    public String toString() {
        return "Pt(" + posX + "," + posY + ")";
    }

    public void setPosY(int posY) {
        this.posY = posY;
    }

    public void setPos(int originX, int originY) {
        this.posX = originX;
        this.posY = originY;
    }
}
