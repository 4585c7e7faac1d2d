/*
 * Passes the given LosePopup's rewardTarget to unlockInput on the current BoardScreen.
 * CheckAndSubmitRunnable runs it only after confirming that a screen is current and the target is
 * non-zero.
 */
package app.popup.actions;

import app.game.board.BoardScreen;

public final class SubmitScoreRunnable implements Runnable {
  public final LosePopup level;

  public SubmitScoreRunnable(LosePopup popup) {
    level = popup;
  }

  @Override
  public final void run() {
    final LosePopup poopup = level;
    final BoardScreen screen = BoardScreen.current;
    final int rewardId = poopup.rewardTarget;
    screen.unlockInput(rewardId);
  }
}
