/*
 * A board tile: value, cell position, a per-move merged flag and the list of effects drawn for it.
 * Each effect is registered with EffectScheduler, added to the list, and removes itself from the
 * list when it finishes. BoardView draws from this list, so a tile whose list is empty shows as a
 * plain image.
 */
package com.elverix.koopa.game.g2048.controller.render.board;

import com.elverix.koopa.game.g2048.controller.GameLayout.Dimens;
import com.elverix.koopa.game.g2048.effect.EffectItem;
import com.elverix.koopa.game.g2048.effect.EffectScheduler;
import com.elverix.koopa.game.g2048.effect.Point2;

import java.util.ArrayList;
import java.util.List;

class Tile {
    private int value;
    private Point2 position;
    // 是否已进行合并标记
    private boolean merged = false;
    // 从属的动画列表
    private List<EffectItem> animations = new ArrayList<>();

    /**
     * Every tile, including those restored from a saved grid, starts with a spawn effect.
     */
    Tile(int x, int y, int value) {
        this.position = new Point2(x, y);
        setValue(value);

        startSpawnAnimation();
    }

    Tile(Point2 pos, int value) {
        this(pos.getPosX(), pos.getPosY(), value);
    }

    private void startSpawnAnimation() {
        EffectItem item = new EffectItem(100000000L, 100000000L);
        // 1: 出现动画
        item.setType(1);
        item.setBounds(Dimens.gridRect);
        item.setOnFinish(() -> {
            removeAnimation(item);
        });
        EffectScheduler.add(item);
        animations.add(item);
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setPosition(Point2 position) {
        this.position = position;
    }

    public Point2 getPosition() {
        return position;
    }

    public int getValue() {
        return value;
    }

    public boolean isMerged() {
        return merged;
    }

    /**
     * Called after layout so pending effects use the new grid rectangle.
     */
    void resetAnimations() {
        for (EffectItem item : animations) {
            item.setBounds(Dimens.gridRect);
        }
    }

    void startMergeAnimation() {
        EffectItem item = new EffectItem(100000000L, 100000000L);
        // 3: 合并动画
        item.setType(3);
        item.setBounds(Dimens.gridRect);
        item.setOnFinish(() -> {
            removeAnimation(item);
        });
        EffectScheduler.add(item);
        animations.add(item);
    }

    void startMoveAnimation(Point2 fromPos) {
        // Differs from the spawn and merge effects in type, source cell and its second constructor
        // argument.
        EffectItem item = new EffectItem(100000000L, 0L);
        // 2: 移动动画
        item.setType(2);
        item.setBounds(Dimens.gridRect);
        item.setPosition(fromPos);
        item.setOnFinish(() -> {
            removeAnimation(item);
        });
        EffectScheduler.add(item);
        animations.add(item);
    }

    private void removeAnimation(EffectItem item) {
        animations.remove(item);
    }

    public void setMerged(boolean merged) {
        this.merged = merged;
    }

    /**
     * Returns the live list, which BoardView walks while drawing.
     */
    public List<EffectItem> getAnimations() {
        return animations;
    }

    /**
     * Empties only this list; it does not touch EffectScheduler.
     */
    void clearAnimations() {
        animations.clear();
    }
}
