/*
 * Sets the occupant of the gem's cell to null, so gem.cell must be set before it runs.
 */
package com.game.match.app.play.effects.collect;

import game.gem.Gem;

public final class ClearBoardStageRunnable implements Runnable {
   public final Gem gem;

   public ClearBoardStageRunnable(Gem gem) {
      this.gem = gem;
   }

   @Override
   public final void run() {
      this.gem.cell.setOccupant(null);
   }
}
