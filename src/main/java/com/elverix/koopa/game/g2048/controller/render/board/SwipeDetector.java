/*
 * Turns pointer events into at most one swipe per press, reporting 0 up, 1 right, 2 down or 3 left
 * to the listener. Type 1 starts a gesture, type 2 is a move and type 3 ends it. A swipe fires
 * when one step moves 25 pixels along its dominant axis or the pointer has travelled 250 pixels
 * from the start point. A step that reverses along an axis by more than 10 pixels moves the start
 * point to the current position.
 */
package com.elverix.koopa.game.g2048.controller.render.board;

import com.elverix.koopa.game.g2048.effect.PointerEvent;

class SwipeDetector {
    public interface OnSwipeListener {
        void onSwipe(int dir);
    }
    // 当前滑动位置
    private float x;
    private float y;
    // 开始滑动位置
    private float startX;
    private float startY;
    // 上次滑动位置
    private float lastX;
    private float lastY;
    /**
     * Hold the first non-zero step on each axis, replaced by the step at a reversal; they are not
     * summed.
     */
    private float totalDx;
    private float totalDy;
    // 滑动系数
    private int multiplier = 1;
    // 上次系数
    private int lastFactor = 1;
    // 是否已触发滑动
    private boolean swiped = false;

    /**
     * Each direction has a prime: down 2, up 3, right 5, left 7. A direction fires only if its
     * prime does not divide multiplier, and firing multiplies it in; release resets multiplier to
     * 1, and a reversal sets it to lastFactor, the last fired prime.
     */
    void handleEvent(PointerEvent event, OnSwipeListener listener) {
        this.x = event.getPoint().getPosX();
        this.y = event.getPoint().getPosY();
        switch(event.getType()) {
            case 1:
                // 按下
                startX = x;
                startY = y;
                lastX = x;
                lastY = y;
                totalDx = 0;
                totalDy = 0;
                // 重置为未滑动
                swiped = false;
                break;
            case 3:
                // 抬起
                multiplier = 1;
                lastFactor = 1;
                break;
            case 2:
                // 处理方向变化
                float dx = x - lastX;
                // True exactly when totalDx and dx are non-zero with opposite signs: totalDx 30
                // and dx -15 give 15 < 45, and since |dx| > 10 the start point is reset.
                if (Math.abs(totalDx + dx) < Math.abs(totalDx) + Math.abs(dx)) {
                    if (Math.abs(dx) > 10 && Math.abs(x - startX) > 0) {
                        startX = x;
                        startY = y;
                        totalDx = dx;
                        multiplier = lastFactor;
                    }
                }
                if (totalDx == 0) {
                    totalDx = dx;
                }
                float dy = y - lastY;
                if (Math.abs(totalDy + dy) < Math.abs(totalDy) + Math.abs(dy)) {
                    if (Math.abs(dy) > 10 && Math.abs(y - startY) > 0) {
                        startX = x;
                        startY = y;
                        totalDy = dy;
                        multiplier = lastFactor;
                    }
                }
                if (totalDy == 0) {
                    totalDy = dy;
                }
                // 确认滑动
                if (squaredDistance() > 0 && !swiped) {
                    boolean gestureAccepted = false;
                    // Checks run down, up, right, left, so a diagonal step with dx = dy = 30
                    // reports down.
                    if ((dy >= 25 && Math.abs(dy) >= Math.abs(dx) || (y - startY) >= 250) && multiplier % 2 != 0) {
                        multiplier *= 2;
                        lastFactor = 2;
                        listener.onSwipe(2);
                        gestureAccepted = true;
                    } else if (((dy <= -25 && Math.abs(dy) >= Math.abs(dx)) || (y - startY) <= -250) && multiplier % 3 != 0) {
                        multiplier *= 3;
                        lastFactor = 3;
                        listener.onSwipe(0);
                        gestureAccepted = true;
                    } else if (((dx >= 25 && Math.abs(dx) >= Math.abs(dy)) || (x - startX) >= 250) && multiplier % 5 != 0) {
                        multiplier *= 5;
                        lastFactor = 5;
                        listener.onSwipe(1);
                        gestureAccepted = true;
                    } else if ((dx <= -25 && Math.abs(dx) >= Math.abs(dy)) || (x - startX) <= -250) {
                        if (multiplier % 7 != 0) {
                            multiplier *= 7;
                            lastFactor = 7;
                            listener.onSwipe(3);
                            gestureAccepted = true;
                        }
                    }
                    // Accepting blocks further swipes until the next press and restarts distance
                    // measurement from here.
                    if (gestureAccepted) {
                        swiped = true;
                        startX = x;
                        startY = y;
                    }
                }
                lastX = x;
                lastY = y;
                break;
        }
    }

    private float squaredDistance() {
        float dx = x - startX;
        float dy = y - startY;
        return dx * dx + dy * dy;
    }
}
