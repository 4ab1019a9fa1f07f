package com.elverix.koopa.game.g2048;

import static com.elverix.aajachat.ScreenUi.all;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.res.StringIds;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.koopa.game.GameScoreStore;
import com.elverix.koopa.game.g2048.controller.GameController;
import com.elverix.koopa.game.g2048.controller.GameLayout;
import com.elverix.koopa.game.g2048.controller.GameState;
import com.elverix.koopa.game.g2048.effect.GameView;
import com.elverix.koopa.game.result.GameResultView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** Plays 2048 on G2kActivity with swipes and taps on the board view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class G2kPlayTest {

    private ActivityController<G2kActivity> controller;
    private G2kActivity activity;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(G2kActivity.class).setup();
        activity = controller.get();
        // Runs the work posted during setup so the board view is laid out and the game started
        // before a test touches it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        // lets the app's delayed log flush run while the application is still up
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Then drains every looper, so nothing queued by this test runs in the next one.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }

    /** The board a saved game holds (x-major, as the grid stores it), shown again by a restart. */
    private static void board(long score, String grid) {
        GameController.getInstance().getState().recordMove(score, grid);
        GameController.getInstance().redraw();
    }

    /**
     * Drags 300 px left from the board's centre over 30 ms, then runs the main looper so the move
     * and the new tile are applied before any assert.
     */
    private void swipeLeft() {
        GameView view = all(activity.getWindow().getDecorView(), GameView.class).get(0);
        int x = view.getWidth() / 2;
        int y = view.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - 100, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 300, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x - 300, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int[] cells(GameState state) {
        // split drops the trailing empty string, so parts holds exactly the 16 cells.
        String[] parts = state.getCurGrid().split(",");
        int[] values = new int[16];
        for (int i = 0; i < 16; i++) {
            values[i] = Integer.parseInt(parts[i]);
        }
        return values;
    }

    @Test
    public void swipeMovesAndMergesTilesAndScores() {
        // cells[x][y]: column x=1 and x=2 hold two 2s in row 0, column 3 a 4 in row 1
        board(0, "0,0,0,0," + "2,0,0,0," + "2,0,0,0," + "0,4,0,0,");
        swipeLeft();

        GameState state = GameController.getInstance().getState();
        int[] cells = cells(state);
        assertEquals(4, cells[0]);   // the two 2s merged at the left edge of row 0
        assertEquals(4, cells[1]);   // the 4 slid to the left edge of row 1
        int sum = 0;
        for (int v : cells) {
            sum += v;
        }
        // Before the swipe the tiles sum to 2 + 2 + 4 = 8; a merge keeps the sum, so only the new
        // tile (2 or 4) makes it 10 or 12.
        assertTrue(sum == 10 || sum == 12); // plus the one new tile, 2 or 4
        // The score grows by the merged tile's value: 2 + 2 = 4.
        assertEquals(4, state.getCurScore());
    }

    @Test
    public void lastMoveWithoutMergesEndsTheGameWithTheScoreCardToShare() {
        // The best score is reset to 0, so 36 must become the new best.
        GameScoreStore.putScore(activity, "game_score_2048", 0);
        // rows (y) before the swipe: 0 4 2 8 / 2 4 2 16 / 4 2 4 2 / 2 4 2 4; the new tile at
        // x=3,y=0 (2 or 4) then borders only 8 and 16, so no move is left
        board(36, "0,2,4,2," + "4,4,2,4," + "2,2,4,2," + "8,16,2,4,");
        swipeLeft();

        GameState state = GameController.getInstance().getState();
        // -1 is the state after the last move, when no move is left.
        assertEquals(-1, state.getCurState());
        GameResultView card = all(activity.getWindow().getDecorView(), GameResultView.class).get(0);
        assertEquals(View.VISIBLE, card.getVisibility());
        // The card's texts are the failure message, so a miss shows what the card held.
        assertTrue(texts(card).toString(), texts(card).toString().contains("36"));
        assertEquals(36, GameScoreStore.getBest2048Score(activity));

        // Share on the card opens the app's share panel
        for (TextView t : all(card, TextView.class)) {
            if (activity.getString(StringIds.game_result_share).contentEquals(t.getText())) {
                t.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reachingTheTargetWinsOnceAndPlayContinues() {
        // two 1024s side by side in row 0
        board(0, "1024,0,0,0," + "1024,0,0,0," + "0,0,0,0," + "0,0,0,0,");
        swipeLeft();
        GameState state = GameController.getInstance().getState();
        // 1024 + 1024 = 2048, the target, so the state turns to 1 and the score to 2048.
        assertEquals(1, state.getCurState());
        assertEquals(2048, state.getCurScore());

        // a tap on the win overlay (over the board) continues the game
        Rect grid = GameLayout.Dimens.gridRect;
        tap(grid.centerX(), grid.centerY());
        assertEquals(2, state.getCurState());
        swipeLeft();
        // Once play continues, a further move leaves the state at 2 rather than winning again.
        assertEquals(2, state.getCurState());
    }

    @Test
    public void undoTakesBackOneMove() {
        String before = "0,0,0,0," + "2,0,0,0," + "2,0,0,0," + "0,0,0,0,";
        board(8, before);
        // the saved board becomes the step that undo goes back to
        board(8, before);
        swipeLeft();
        GameState state = GameController.getInstance().getState();
        // 8 + 4 from merging the two 2s gives 12.
        assertEquals(12, state.getCurScore());

        // The undo button's area is a square of side titleMargin at buttonRowY, whose right edge
        // sits 1.5 titleMargin inside the grid's right edge; the tap goes to its centre.
        Rect undo = new Rect();
        undo.top = GameLayout.Dimens.buttonRowY;
        undo.right = (int) (GameLayout.Dimens.gridRect.right - GameLayout.Dimens.titleMargin * 1.5f);
        undo.left = undo.right - GameLayout.Dimens.titleMargin;
        undo.bottom = undo.top + GameLayout.Dimens.titleMargin;
        tap(undo.centerX(), undo.centerY());
        assertEquals(8, state.getCurScore());
        assertEquals(before, state.getCurGrid());
    }

    /**
     * Down and up at the same point 10 ms apart, with no move between, so the board takes it as a
     * tap, not a swipe.
     */
    private void tap(int x, int y) {
        GameView view = all(activity.getWindow().getDecorView(), GameView.class).get(0);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView t : all(root, TextView.class)) {
            out.add(t.getText().toString());
        }
        return out;
    }
}
