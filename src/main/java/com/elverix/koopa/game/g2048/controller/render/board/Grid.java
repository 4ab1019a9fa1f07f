/*
 * Holds the board as a square array indexed [x][y] and applies moves to it. move clears the
 * previous move's merge flags and effects, then slides each tile as far as it can in the chosen
 * direction. On the way a tile merges into an equal neighbour that has not merged yet this move,
 * and each tile starts move or merge effects. A move that changed something adds a random tile,
 * records score and serialized grid in GameController's state, and asks the controller to check
 * for the end. startNewGame restores the saved grid.
 */
package com.elverix.koopa.game.g2048.controller.render.board;

import com.elverix.koopa.game.g2048.controller.GameController;
import com.elverix.koopa.game.g2048.controller.GameLayout.GridSize;
import com.elverix.koopa.game.g2048.effect.Point2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Grid {
    /**
     * Column-major: cells[x][y], null for an empty cell.
     */
    private final Tile[][] cells;

    Grid() {
        this.cells = new Tile[GridSize.size][GridSize.size];
    }

    /**
     * Prints one line per y so the log matches the screen; relies on the grid being square.
     */
    private void dumpGrid() {
        log("------dump grid begin-------");
        for (int i = 0; i < cells.length; i++) {
            StringBuilder line = new StringBuilder();
            for (int j = 0; j < cells[i].length; j++) {
                if (cells[j][i] != null) {
                    line.append(cells[j][i].getValue()).append(",");
                } else {
                    line.append("-,");
                }
            }
            log(line.toString());
        }
        log("------dump grid end-------");
    }

    private boolean hasEmptyCell() {
        for (Tile[] row: cells) {
            for (Tile cell: row) {
                if (cell == null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Out-of-range neighbours come back null from getTile, so edge cells need no special case;
     * each adjacent pair is compared from both sides.
     */
    private boolean canMerge() {
        for (int x = 0; x < cells.length; x++) {
            for (int y = 0; y < cells[x].length; y++) {
                // 非空格子则进一步检查是否可合并
                if (cells[x][y] != null) {
                    // 向四个方向依次检查
                    for (int d = 0; d < 4; d++) {
                        Point2 off = getDirectionOffset(d);
                        Tile neighbor = getTile(x + off.getPosX(), y + off.getPosY());
                        // 邻位为同值则可合并
                        if (neighbor != null && neighbor.getValue() == cells[x][y].getValue()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public boolean canMove() {
        return hasEmptyCell() || canMerge();
    }

    // 在空格子上随机生成一个合并块
    private void addRandomTile() {
        List<Point2> vacantCells = new ArrayList<>();
        for (int x = 0; x < cells.length; x++) {
            for (int y = 0; y < cells[x].length; y++) {
                if (cells[x][y] == null) {
                    vacantCells.add(new Point2(x, y));
                }
            }
        }
        // 随机选择一个格子
        if (vacantCells.size() >= 1) {
            // floor(random * n) gives an index from 0 to n - 1; with no empty cell nothing is
            // added.
            Point2 pos = vacantCells.get((int)Math.floor(Math.random() * vacantCells.size()));
            // 90% 为 2, 10% 为 4
            int value = Math.random() < 0.9 ? 2 : 4;
            Tile newTile = new Tile(pos, value);
            placeTile(newTile);
            log("random add " + newTile.getPosition() + ", value=" + value);
        }
    }

    /**
     * Also empties each tile's effect list, so during a move the list holds only that move's
     * effects, which BoardView relies on when it treats a list with more than one effect as a
     * merge.
     */
    private void clearMergeFlags() {
        for (Tile[] row: cells) {
            for (Tile cell: row) {
                if (cell != null) {
                    cell.setMerged(false);
                    cell.clearAnimations();
                }
            }
        }
    }

    Tile getTile(int x, int y) {
        // 范围内则返回格子块，未初始化的格子使用null表示
        return isInBounds(x, y) ? cells[x][y] : null;
    }

    public int getMaxValue() {
        int max = 0;
        for (Tile[] row: cells) {
            for (Tile cell: row) {
                if (cell != null) {
                    max = Math.max(max, cell.getValue());
                }
            }
        }
        return max;
    }

    /**
     * A null saved grid leaves the cells as they are; two tiles are added only when no cell holds
     * a value, such as a save of all zeros.
     */
    public void startNewGame() {
        loadState(GameController.getInstance().getState().getCurGrid(), cells);

        if (getMaxValue() == 0) {
            // 开局
            for (int i = 0; i < 2; i++) {
                addRandomTile();
            }
        }
    }

    private void removeTile(Tile tile) {
        cells[tile.getPosition().getPosX()][tile.getPosition().getPosY()] = null;
    }

    /**
     * Traversal starts from the side the tiles move toward, so front tiles settle first. Row
     * [2,2,2,2] moved left: column 1 merges into 0 making 4, column 2 slides to 1, column 3 merges
     * into it, giving [4,4,-,-]. The merged flag keeps [2,2,4] from reaching 8, as the 4 meets an
     * already merged 4.
     */
    void move(int dirIdx) {
        log("GridController move " + dirIdx);

        long score= GameController.getInstance().getState().getCurScore();

        // 构建遍历顺序：从移动方向一侧开始遍历
        List<Integer> xOrder = buildTraversalOrder(dirIdx);
        List<Integer> yOrder = buildTraversalOrder(dirIdx);
        boolean moved = false;

        // 清空合并标记
        clearMergeFlags();

        // 遍历每个格子
        for (int x : xOrder) {
            for (int y : yOrder) {
                Point2 pos = new Point2(x, y);
                Tile tile = getTileAt(pos);
                if (tile != null) {
                    // positions[0] is the last free cell on the path and positions[1] the first
                    // blocked cell, which may lie outside the grid and then reads as null.
                    Point2[] positions = findFarthestPositions(pos, dirIdx);
                    Tile neighbor = getTileAt(positions[1]);

                    if (neighbor != null && neighbor.getValue() == tile.getValue() && !neighbor.isMerged()) {
                        // 合并移动
                        removeTile(tile);

                        // The moving tile vanishes and the neighbour doubles in place; its move
                        // effect starts from the removed tile's cell, so the drawing slides in
                        // from there.
                        neighbor.setValue(neighbor.getValue() * 2);
                        neighbor.setMerged(true);
                        neighbor.startMoveAnimation(pos);
                        neighbor.startMergeAnimation();

                        score += neighbor.getValue();
                        if (!pos.equals(positions[1])) {
                            moved = true;
                        }
                    } else {
                        // 非合并移动
                        removeTile(tile);

                        // removeTile must run before setPosition, since it clears the cell at the
                        // current position; the move effect is started even when the tile stays
                        // put.
                        tile.setPosition(positions[0]);
                        placeTile(tile);
                        tile.startMoveAnimation(pos);
                        if (!pos.equals(positions[0])) {
                            moved = true;
                        }
                    }
                }
            }
        }
        // A move that changed nothing spawns no tile and records nothing.
        if (moved) {
            addRandomTile();
            GameController.getInstance().getState().recordMove(score, serialize(cells));
            GameController.getInstance().checkEnd();
        }
        dumpGrid();
    }

    /**
     * 判断位置p是否为空
     * @param p 位置
     * @return true为空格子，否则false
     */
    private boolean isEmptyAt(Point2 p) {
        return getTileAt(p) == null;
    }

    /**
     * 判断是否位于可移动范围内
     * @param p 待判断的位置
     * @return 属于可移动范围，则为true，否则为false
     */
    private boolean isValidPosition(Point2 p) {
        return p != null && isInBounds(p.getPosX(), p.getPosY());
    }

    private boolean isInBounds(int x, int y) {
        return x >= 0 && x < GridSize.size
                && y >= 0 && y < GridSize.size;
    }

    /**
     * 根据方向返回Offset位置，向上、向右、向下、向左
     * 0-3分别代表这四个方向
     */
    private Point2 getDirectionOffset(int dirIdx) {
        Point2[] offsets = {new Point2(0, -1), new Point2(1, 0), new Point2(0, 1), new Point2(-1, 0)};
        // Index 0 up, 1 right, 2 down, 3 left, with y growing downward; any other index throws
        // ArrayIndexOutOfBoundsException.
        return offsets[dirIdx];
    }

    private List<Integer> buildTraversalOrder(int dirIdx) {
        List<Integer> res = new ArrayList<>();
        for (int i = 0; i < GridSize.size; i++) {
            res.add(i);
        }

        // Right and down run from the high end, e.g. [3,2,1,0] for size 4; the order also applies
        // to the other axis, where it does not change the result.
        if (dirIdx == 1 || dirIdx == 2) {
            Collections.reverse(res);
        }
        return res;
    }

    private Tile getTileAt(Point2 pos) {
        return pos != null ? getTile(pos.getPosX(), pos.getPosY()) : null;
    }

    private void placeTile(Tile tile) {
        cells[tile.getPosition().getPosX()][tile.getPosition().getPosY()] = tile;
    }

    /**
     * Steps while the next cell is inside and empty, which must end on a finite grid: moving left
     * from (3,1) with only (0,1) occupied returns [(1,1), (0,1)].
     */
    private Point2[] findFarthestPositions(Point2 pos, int dirIdx) {
        Point2 offset = getDirectionOffset(dirIdx);
        Point2 farthest = new Point2(pos.getPosX(), pos.getPosY());
        while (true) {
            Point2 nextCheck = new Point2(farthest.getPosX() + offset.getPosX(), farthest.getPosY() + offset.getPosY());
            if (isValidPosition(nextCheck) && isEmptyAt(nextCheck)) {
                farthest = nextCheck;
            } else {
                return new Point2[] {farthest, nextCheck};
            }
        }
    }

    // 空实现，不输出日志
    private static void log(String msg) {
    }

    /**
     * Writes values in x-then-y order, 0 for empty, each followed by a comma, the order loadState
     * reads back; a 4 by 4 grid gives 16 entries.
     */
    private static String serialize(Tile[][] cells) {
        StringBuilder builder = new StringBuilder();
        for (Tile[] row : cells) {
            for (Tile tile : row) {
                builder.append(tile != null ? tile.getValue() : 0).append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Missing or unparsable entries count as 0, values of 0 or below leave the cell null, and
     * extra entries are ignored; every restored tile starts its spawn effect.
     */
    private static void loadState(String s, Tile[][] cells) {
        if (s == null) {
            return;
        }
        String[] values = s.split(",");
        int index = 0;
        for (int x = 0; x < cells.length; x++) {
            for (int y = 0; y < cells[x].length; y++) {
                int tileValue = 0;
                if (index < values.length) {
                    try {
                        tileValue = Integer.valueOf(values[index]);
                    } catch (NumberFormatException e) {
                        tileValue = 0;
                    }
                }
                cells[x][y] = tileValue > 0 ? new Tile(x, y, tileValue) : null;
                index++;
            }
        }
    }

}
