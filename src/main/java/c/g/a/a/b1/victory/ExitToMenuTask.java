/*
 * A shared singleton Runnable that tells the current BoardScreen its phase changed.
 * FinishLevelTask posts it.
 */
package c.g.a.a.b1.victory;

import app.game.board.BoardScreen;

public final class ExitToMenuTask implements Runnable {
   public static final ExitToMenuTask INSTANCE = new ExitToMenuTask();

   @Override
   public final void run() {
      int replayButtonId = ReplayPopup.REPLAY_BUTTON_ID;
      BoardScreen.current.onPhaseChange();
   }
}
