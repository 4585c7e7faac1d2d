/*
 * Frees the input lock taken in TutorialSetup, then arms the button with a one-shot
 * TutorialClickListener.
 */
package app.tutorial;

import app.game.board.BoardScreen;
import app.ui.boost.BaseBoost;
import app.ui.panel.MainPanelGroup;

import java.util.Objects;

public final class TutorialListenerRunnable implements Runnable {
  public final BaseBoost button;

  public TutorialListenerRunnable(BaseBoost button) {
    this.button = button;
  }

  @Override
  public final void run() {
    BaseBoost button = this.button;
    int layer = MainPanelGroup.DEFAULT_LAYER;
    Objects.requireNonNull(button);
    // Hands back the lock that TutorialSetup took with lockInput.
    BoardScreen.current.unlockInput(TutorialSetup.lockId);

    // Added only after unlocking; the listener removes itself on its first click.
    button.addListener(new TutorialClickListener(button));
  }
}
