/*
 * Keeps the score, high score, encoded grid and game status for the current step and the one
 * before it. It loads them from a preference store on construction and writes them back in save,
 * while recordMove shifts current values into the previous slot, which undo restores once.
 */
package com.elverix.koopa.game.g2048.controller;

import com.elverix.koopa.game.g2048.effect.util.PreferenceStore;

public class GameState {

  private PreferenceStore store;

  private long highScore = 0;
  private long curScore = 0;
  private long preScore = 0;

  private String curGrid = "";
  private String preGrid = "";

  private int curState = 0; // -1 lost, 0 playing, 1 target reached, 2 playing on after the target
  private int preState = 0;

  GameState() {
    load();
  }

  public void recordMove(long score, String strGrid) {
    preScore = curScore;

    curScore = score;
    // The high score only rises, and reset does not clear it.
    if (curScore > highScore) {
      highScore = curScore;
    }

    preGrid = curGrid;
    curGrid = strGrid;

    preState = curState;
  }

  public String getCurGrid() {
    return curGrid;
  }

  public long getCurScore() {
    return curScore;
  }

  public int getCurState() {
    return curState;
  }

  public long getHighScore() {
    return highScore;
  }

  void load() {
    store = new PreferenceStore("G2k");
    highScore = store.getLong("high_score", 0);
    curScore = store.getLong("cur_score", 0);
    preScore = store.getLong("pre_score", 0);

    curGrid = store.getString("cur_grid", "");
    preGrid = store.getString("pre_grid", "");

    curState = store.getInt("cur_state", 0);
    preState = store.getInt("pre_state", 0);
  }

  void reset() {
    curScore = 0;
    preScore = 0;

    curGrid = "";
    preGrid = "";

    curState = 0;
    preState = 0;
  }

  void undo(){
    if(canUndo()){

      // Clearing the previous grid makes canUndo false, so only one step can be undone.
      curScore = preScore; preScore = 0;
      curGrid = preGrid; preGrid = "";
      curState = preState;
    }
  }

  public void save() {

    store.putLong("high_score", highScore);
    store.putLong("cur_score", curScore);
    store.putLong("pre_score", preScore);
    store.putString("cur_grid", curGrid);
    store.putString("pre_grid", preGrid);
    store.putInt("cur_state", curState);
    store.putInt("pre_state", preState);
  }

  // Increments the stored run counter; true for the first three runs.
  boolean consumeRunCount() {

    final String K = "run_count";
    final int C = 3;

    int cnt = store.getInt(K, 0);
    store.putInt(K, cnt + 1);

    return cnt < C;
  }

  void setCurState(int state) {
    // Keeps the previous status, so an undo across a status change restores it.
    preState = curState;
    curState = state;
  }

  boolean canUndo(){
    // An empty previous grid, as after reset or an undo, means there is nothing to undo.
    return preGrid != null && preGrid.length()>0;
  }
}
