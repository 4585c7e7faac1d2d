/*
 * Removes the gem's actor through the EffectManager singleton, with false as the flag, when run as
 * a deferred step.
 */
package com.game.match.app.play.effects.collect;

import app.effects.actions.EffectManager;
import game.gem.Gem;

public final class HideBoardRunnable implements Runnable {
   public final Gem gem;

   public HideBoardRunnable(Gem gem) {
      this.gem = gem;
   }

   @Override
   public final void run() {
      Gem gem = this.gem;
      EffectManager.getInstance().removeActor(gem, false);
   }
}
