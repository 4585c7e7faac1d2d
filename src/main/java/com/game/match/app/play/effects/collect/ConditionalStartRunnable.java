/*
 * Runs ClearBoardRunnable only if the gem has a cell, which meets that runnable's non-null cell
 * precondition. Gems without a cell are skipped silently.
 */
package com.game.match.app.play.effects.collect;

import game.gem.Gem;

public final class ConditionalStartRunnable implements Runnable {
   public final Gem gem;

   public ConditionalStartRunnable(Gem gem) {
      this.gem = gem;
   }

   @Override
   public final void run() {
      Gem gem = this.gem;
      boolean hasCell;
      if (gem.cell != null) {
         hasCell = true;
      } else {
         hasCell = false;
      }

      Runnable clear = new ClearBoardRunnable(gem);
      if (hasCell) {
         clear.run();
      }
   }
}
