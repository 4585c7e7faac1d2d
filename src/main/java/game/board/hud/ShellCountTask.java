/*
 * Runnable that sets a goal item's count from the LevelState.scoreMap value under its key.
 * GoalBoard uses it for current-goal tiles.
 */
package game.board.hud;

import app.levels.LevelState;

public final class ShellCountTask implements Runnable {
   public final GoalItem board;
   public final int index;
   @Override
   public void run() {
      this.board.setCount(LevelState.scoreMap.get(this.index).intValue());
   }
   public ShellCountTask(GoalItem board, int index) {
      this.board = board;
      this.index = index;
   }
}
