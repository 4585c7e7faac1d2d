/*
 * Empties the gem's board cell by setting its occupant to null, so the cell must be non-null.
 */
package com.game.match.app.play.effects.collect;

import game.gem.Gem;

public final class ClearBoardPanelRunnable implements Runnable {
   public final Gem gem;

   public ClearBoardPanelRunnable(Gem gem) {
      this.gem = gem;
   }

   @Override
   public final void run() {
      this.gem.cell.setOccupant(null);
   }
}
