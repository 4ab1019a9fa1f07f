/*
 * Activity whose screen is driven by a GameListPresenter created with this activity as its
 * context.
 */
package com.elverix.aajachat.business.offline.game;

import com.elverix.aajachat.base.BasePresenterActivity;

public class GameListActivity extends BasePresenterActivity<GameListPresenter> {

  @Override
  protected GameListPresenter createPresenter() {
    return new GameListPresenter(this);
  }
}
