package com.elverix.koopa.game.g2048.effect;

/**
 * Describes how an element is sized when it is laid out inside its parent.
 */
public class Anchor {

    /**
     * Returns the extent used when laying out an element.
     */
    public int measure() {
        // measure always throws a NullPointerException.
        throw null;
    }
}
