/*
 * Builds and drives one 2048 screen: it inflates the layout, puts a GameView and a hidden result
 * overlay into its frame, then builds a Scene holding the background, logo, score panel, undo and
 * restart buttons and the board. Game data lives in a GameState, and the grid taken from BoardView
 * reports whether moves remain and the largest tile, which checkEnd turns into a loss (state -1)
 * or a reached target (state 1). Sprites reach the controller through the static instance that
 * open sets and close clears, and undo, restart and redraw each refresh the grid and invalidate
 * the scene.
 */
package com.elverix.koopa.game.g2048.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elverix.koopa.game.GameCallbackHolder;
import com.elverix.koopa.game.GameModeCallback;
import com.elverix.koopa.game.GameScoreStore;
import com.elverix.koopa.game.g2048.G2048TitleBar;
import com.elverix.koopa.game.g2048.render.GridBackground;
import com.elverix.koopa.game.g2048.render.LogoView;
import com.elverix.koopa.game.g2048.render.RestartButton;
import com.elverix.koopa.game.g2048.render.ScorePanel;
import com.elverix.koopa.game.g2048.render.UndoButton;
import com.elverix.koopa.game.g2048.render.WinOverlay;
import com.elverix.koopa.game.g2048.controller.render.board.BoardView;
import com.elverix.koopa.game.g2048.controller.render.board.Grid;
import com.elverix.koopa.game.g2048.effect.GameView;
import com.elverix.koopa.game.g2048.effect.Scene;
import com.elverix.koopa.game.g2048.effect.TouchRegion;
import com.elverix.koopa.game.g2048.effect.util.AppContext;
import com.elverix.koopa.game.result.GameResultView;

import com.aajachat.R;

public class GameController {

  /**
   * Set by the constructor and by open, and cleared by close; ScorePanel reads it on every draw
   * and draws nothing while it is null.
   */
  private static GameController instance;
  private Grid winChecker;
  private GameState state;
  private GameView board;
  private Scene scene;

  private GameResultView gameOverView;

  @SuppressLint("ClickableViewAccessibility")
  private GameController(Activity activity) {
    // Assigned first, so getInstance already returns this object during the rest of the
    // constructor.
    instance = this;
    buildView(activity);
    state = new GameState();
    // GameState's constructor loads the saved scores and grids, and reset then clears all of them
    // except the high score, so each open starts a fresh game.
    state.reset();
    setupRenderer();
    // checkEnd uses both state and winChecker, so it must run after setupRenderer.
    checkEnd();
  }

  private void spawnTile() {
    // State 2 means playing on after the target, and checkEnd's target branch needs a state below
    // 1, so the win is not reported again.
    state.setCurState(2);
    scene.invalidateView();
  }

  public static GameController getInstance() {
    return instance;
  }

  private void setupRenderer() {

    BoardView bv = new BoardView();
    // This grid answers checkEnd's move and max-tile queries and receives the refresh calls.
    winChecker = bv.getGrid();

    scene = new Scene();
    scene.attach(board);
    // The hint flag comes from the run counter, which advances each time a controller is built.
    scene.addSprite(new GridBackground(state.consumeRunCount()));
    scene.addSprite(new LogoView());
    scene.addSprite(new ScorePanel());

    TouchRegion undo = new UndoButton();
    undo.setCallback(() -> undoMove());
    scene.addSprite(undo);

    TouchRegion restart = new RestartButton();
    restart.setCallback(() -> restart());
    scene.addSprite(restart);

    scene.addSprite(bv);
  }

  private void restart() {

    state.reset();
    redraw();
  }

  private void undoMove(){
    // Undo is single-step: it clears the previous grid, so a second undo with no move in between
    // does nothing.
    if(state.canUndo()){

      state.undo();
      winChecker.startNewGame();
      scene.invalidateView();
    }
  }

  private void showGameOver() {
    // The stored best is read before it is updated, so the result view shows the old best beside a
    // new record.
    long bestScore = GameScoreStore.getBest2048Score(board.getContext());

    gameOverView.setVisibility(View.VISIBLE);
    gameOverView.setScores(state.getCurScore(), bestScore);
    if (bestScore < state.getCurScore()) {
      GameScoreStore.saveBest2048Score(board.getContext(), state.getCurScore());
    }
    GameCallbackHolder.dispatchReset();
  }

  public static void open(Activity activity) {
    AppContext.init(activity);
    instance = new GameController(activity);
    instance.redraw();
  }

  public void close() {
    AppContext.release();
    instance = null;
  }

  public GameState getState() {
    return state;
  }

  public void redraw() {
    winChecker.startNewGame();
    scene.invalidateView();
  }

  private void buildView(Activity activity) {
    LayoutInflater inflater = LayoutInflater.from(activity);
    View container = inflater.inflate(R.layout.activity_g2048, null);
    G2048TitleBar title = container.findViewById(R.id.title_bar);
    title.setTitle("2048");
    title.setBackListener( (View v) -> {
      AppContext.finishActivity(board);
    });
    board = new GameView(activity);

    FrameLayout frame = container.findViewById(R.id.layout_container);
    frame.addView(board);

    activity.setContentView(container);

    attachOverlay(activity, frame);
  }

  public void checkEnd(){

    // Loss is checked first, so a locked grid ends as lost even if it also holds the target tile.
    // Example: a full board with no merges that contains 2048 gives state -1.
    if(state.getCurState()!=-1 && !winChecker.canMove()){
      state.setCurState(-1);
      finishRound(false);
    }
    else if ( state.getCurState()<1 &&  winChecker.getMaxValue() >= GameLayout.GridSize.target) {
      state.setCurState(1);
      finishRound(true);
    }
    scene.invalidateView();
  }

  private void showResult(boolean win) {
    final WinOverlay fx = new WinOverlay(win);
    // Tapping the overlay either continues after a win or restarts, and then removes the overlay
    // from the scene.
    fx.setCallback(() -> {

      if(win){
        spawnTile();
      }else{
        restart();
      }
      scene.removeSprite(fx);
    });
    scene.addSprite(fx);
  }

  private void attachOverlay(Activity activity, FrameLayout frame) {

    // onRestart hides the result view before restarting; onShare passes the current score with a
    // fixed argument of 1.
    gameOverView = new GameResultView(activity, new GameResultView.GameResultListener() {
      @Override
      public void onRestart() {
        gameOverView.setVisibility(View.GONE);
        restart();
      }

      @Override
      public void onShare() {
        GameCallbackHolder.dispatchScoreEvent(board.getContext(), 1,
            state.getCurScore());
      }
    });
    frame.addView(gameOverView, FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT);
    gameOverView.setVisibility(View.GONE);
  }

  private void finishRound(boolean win) {
    if (win) {
      showResult(win);
    } else {
      showGameOver();
    }
    // The score is reported for both outcomes, after the overlay or result view is shown.
    GameModeCallback.dispatchScore(GameModeCallback.MODE_FIRST, state.getCurScore());
  }
}
