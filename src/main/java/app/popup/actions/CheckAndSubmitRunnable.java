/*
 * Runs a SubmitScoreRunnable for the given LosePopup only when a BoardScreen is current and the
 * popup's rewardTarget is non-zero; with a target of 0, or no current screen, it does nothing.
 */
package app.popup.actions;

import app.game.board.BoardScreen;

public final class CheckAndSubmitRunnable implements Runnable {
  public final LosePopup level;

  public CheckAndSubmitRunnable(LosePopup popup) {
    level = popup;
  }

  @Override
  public final void run() {
    final LosePopup popup = level;
    final boolean canSubmit = BoardScreen.current != null && level.rewardTarget != 0;
    final SubmitScoreRunnable task = new SubmitScoreRunnable(popup);
    if (canSubmit) {
      task.run();
    }
  }
}
