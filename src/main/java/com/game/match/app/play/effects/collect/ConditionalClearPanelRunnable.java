/*
 * Clears the gem's cell through ClearBoardPanelRunnable only when the gem still has a cell. A gem
 * with a null cell is left untouched and nothing is thrown.
 */
package com.game.match.app.play.effects.collect;

import game.gem.Gem;

public final class ConditionalClearPanelRunnable implements Runnable {
   public final Gem gem;

   public ConditionalClearPanelRunnable(Gem gem) {
      this.gem = gem;
   }

   @Override
   public final void run() {
      Gem gem = this.gem;
      boolean hasCell;
      if(gem.cell != null) {
         hasCell = true;
      } else {
         hasCell = false;
      }

      Runnable clear = new ClearBoardPanelRunnable(gem);
      if(hasCell) {
         clear.run();
      }

   }
}
