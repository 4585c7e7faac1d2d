/*
 * Dismisses the given LosePopup through PopupManager, signals a phase change to the current
 * BoardScreen, then activates the popup's progress bar, in that order.
 */
package app.popup.actions;

import app.game.board.BoardScreen;
import app.ui.popup.PopupManager;

public final class ActivateLevelRunnable implements Runnable {
  public final LosePopup level;

  public ActivateLevelRunnable(LosePopup popup) {
    level = popup;
  }

  @Override
  public final void run() {
    PopupManager.getInstance().dismiss(level);
    BoardScreen.current.onPhaseChange();
    level.progressBar.activate();
  }
}
