/*
 * Clears the gem's cell occupant to null, so the gem must have a cell.
 */
package com.game.match.app.play.effects.collect;

import game.gem.Gem;

public final class ClearBoardRunnable implements Runnable {
   public final Gem gem;

   public ClearBoardRunnable(Gem gem) {
      this.gem = gem;
   }

   @Override
   public final void run() {
      this.gem.cell.setOccupant(null);
   }
}
