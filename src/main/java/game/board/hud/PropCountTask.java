/*
 * Runnable that sets a goal item's count from the LevelState.timeMap value under its key.
 * GoalBoard uses it for initial-obstacle tiles.
 */
package game.board.hud;

import app.levels.LevelState;

public final class PropCountTask implements Runnable {
   public final GoalItem board;
   public final int index;
   @Override
   public void run() {
      this.board.setCount(LevelState.timeMap.get(this.index).intValue());
   }
   public PropCountTask(GoalItem board, int index) {
      this.board = board;
      this.index = index;
   }
}
