package app.tutorial;

import app.game.board.BoardScreen;
import app.ui.boost.BaseBoost;
import app.ui.panel.MainPanelGroup;

import java.util.Objects;

public final class TutorialHintRunnable implements Runnable {
  public final BaseBoost button;

  public TutorialHintRunnable(BaseBoost button) {
    this.button = button;
  }

  @Override
  public final void run() {
    BaseBoost button = this.button;
    int layer = MainPanelGroup.DEFAULT_LAYER;
    Objects.requireNonNull(button);
    // Hands back the lock that TutorialSetup took with lockInput when the tutorial was shown.
    BoardScreen.current.unlockInput(TutorialSetup.lockId);
  }
}
