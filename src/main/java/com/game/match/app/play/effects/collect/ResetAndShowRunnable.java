/*
 * Calls release on the gem, and only afterwards sets its popping flag to true.
 */
package com.game.match.app.play.effects.collect;

import game.gem.Gem;

public final class ResetAndShowRunnable implements Runnable {
   public final Gem gem;

   public ResetAndShowRunnable(Gem gem) {
      this.gem = gem;
   }

   @Override
   public final void run() {
      Gem gem = this.gem;
      gem.release();
      gem.setPopping(true);
   }
}
