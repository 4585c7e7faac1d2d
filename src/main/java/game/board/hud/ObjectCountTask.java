/*
 * Runnable that sets a goal item's count from the LevelState.moveCounts value under its key.
 * GoalBoard uses it for initial-goal tiles.
 */
package game.board.hud;

import app.levels.LevelState;

public final class ObjectCountTask implements Runnable {
   public final GoalItem board;
   public final int index;
   @Override
   public void run() {
      this.board.setCount(LevelState.moveCounts.get(this.index).intValue());
   }
   public ObjectCountTask(GoalItem board, int index) {
      this.board = board;
      this.index = index;
   }
}
