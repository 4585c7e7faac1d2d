/*
 * Plays sound 81, then asks EffectManager to launch the stored effect type with a null first
 * argument, 0 and false.
 */
package com.game.match.app.play.effects.collect;

import app.audio.SoundBank;
import app.effects.actions.EffectManager;

public final class PoolFreeRunnable implements Runnable {
   public final int type;

   public PoolFreeRunnable(int type) {
      this.type = type;
   }

   @Override
   public final void run() {
      int type = this.type;
      SoundBank.play(81);
      EffectManager.getInstance().launchEffect(null, type, 0, false);
   }
}
