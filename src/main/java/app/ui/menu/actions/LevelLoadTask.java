package app.ui.menu.actions;

import app.core.GameApp;
import app.core.GameConstants;
import app.game.board.TutorialScreen;
import c.g.a.a.d1.loading.LoadingScreen;

/**
 * Indices up to GameConstants.rowCount load through the loading screen. Any higher index opens the
 * tutorial screen instead.
 */
public final /* synthetic */ class LevelLoadTask implements Runnable {
  public final /* synthetic */ int mode;

  public /* synthetic */ LevelLoadTask(int i) {
    this.mode = i;
  }

  @Override
  public final void run() {
    int mode = this.mode;
    if (mode <= GameConstants.rowCount) {
      LoadingScreen.open(new FirstOpenTask(mode));
    } else {
      TutorialScreen.openTutorial();
      GameApp.requestGc();
    }
  }
}
