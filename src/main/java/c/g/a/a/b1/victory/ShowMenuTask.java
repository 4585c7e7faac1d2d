/*
 * A shared singleton Runnable that tells the current BoardScreen its phase changed.
 * LevelProgressGroup.advanceOrFinish posts it.
 */
package c.g.a.a.b1.victory;

import app.game.board.BoardScreen;

public final class ShowMenuTask implements Runnable {
   public static final ShowMenuTask INSTANCE = new ShowMenuTask();

   @Override
   public final void run() {
      int initial = LevelProgressGroup.INITIAL;
      BoardScreen.current.onPhaseChange();
   }
}
