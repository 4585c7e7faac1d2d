/*
 * Runnable that sets a goal item's count from the LevelState.bonusMap value under its key.
 * GoalBoard uses it for current-obstacle tiles.
 */
package game.board.hud;

import app.levels.LevelState;

public final class GemCountTask implements Runnable {
   public final GoalItem board;
   public final int index;
   @Override
   public void run() {
      this.board.setCount(LevelState.bonusMap.get(this.index).intValue());
   }
   public GemCountTask(GoalItem board, int index) {
      this.board = board;
      this.index = index;
   }
}
